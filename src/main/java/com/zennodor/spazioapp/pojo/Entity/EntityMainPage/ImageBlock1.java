/*
 * One image block of the main page: an image URL plus a category, a parent category, a category
 * name, a subcategory flag, a product and a brand, all held as nullable wrappers.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMainPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageBlock1 {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * The Integer fields are null when their key is absent, so a caller can tell which of
     * category, product or brand the JSON actually set.
     */
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("parent_category")
    @Expose
    private Integer parentCategory;
    /**
     * category_name and has_subcategories keep their JSON spelling as Java names, unlike the
     * camelCase fields.
     */
    @SerializedName("category_name")
    @Expose
    private String category_name;
    /**
     * A Boolean wrapper, so unboxing it when the key is absent throws.
     */
    @SerializedName("has_subcategories")
    @Expose
    private Boolean has_subcategories;
    /**
     * product and brand are Integer ids that are null when their key is missing, as is each other
     * Integer here.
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

    public String getCategory_name() {
        return category_name;
    }

    public Boolean getHas_subcategories() {
        return has_subcategories;
    }

    public Integer getProduct() {
        return product;
    }

    public Integer getBrand() {
        return brand;
    }
}
