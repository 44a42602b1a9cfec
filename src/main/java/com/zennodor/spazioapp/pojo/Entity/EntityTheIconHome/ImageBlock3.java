/*
 * Read-only Gson holder for an image tile: an image URL with category, parent category, category
 * name, subcategory flag, product and brand. Its keys are identical to ImageBlock1, ImageBlock2
 * and ImageBlock5 of this package. Being boxed, every value is null whenever its JSON key is
 * missing.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageBlock3 {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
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
     * Null rather than false when has_subcategories is absent.
     */
    @SerializedName("has_subcategories")
    @Expose
    private Boolean hasSubcategories;
    /**
     * Both ids can be null independently; unboxing a null one throws NullPointerException.
     */
    @SerializedName("product")
    @Expose
    private Integer product;
    @SerializedName("brand")
    @Expose
    private Integer brand;

    public String getImageUrl() {
        return imageUrl;
    }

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
