/*
 * Read-only Gson holder for a link target with category, parent category, category name,
 * subcategory flag, product and brand, all boxed. It is identical in keys to FirstLinkData, so
 * edits to one usually belong in both.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainLinkData {

    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("parent_category")
    @Expose
    private Integer parentCategory;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * Null, not false, when the key is missing.
     */
    @SerializedName("has_subcategories")
    @Expose
    private Boolean hasSubcategories;
    /**
     * Either id can be null independently; unboxing a null one throws NullPointerException.
     */
    @SerializedName("product")
    @Expose
    private Integer product;
    @SerializedName("brand")
    @Expose
    private Integer brand;

    public Integer getCategory() {
        return category;
    }

    public Integer getParentCategory() {
        return parentCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Boolean getHasSubcategories() {
        return hasSubcategories;
    }

    public Integer getProduct() {
        return product;
    }

    public Integer getBrand() {
        return brand;
    }
}
