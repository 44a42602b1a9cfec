/*
 * Gson mapping for one slider entry: an image URL, numeric shop, brand, parent_category and
 * category values, a category name and a has_subcategories flag. All the numbers and the flag are
 * boxed types, so each is null whenever its JSON key is absent or null.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderBlock {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * This is a boxed Integer, so unboxing a missing value, as in int s = getShop(), throws
     * NullPointerException. Compare two values with equals, since == on Integer objects compares
     * references outside the cached range of -128 to 127.
     */
    @SerializedName("shop")
    @Expose
    private Integer shop;
    @SerializedName("brand")
    @Expose
    private Integer brand;
    @SerializedName("parent_category")
    @Expose
    private Integer parentCategory;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * The flag has three states: true, false or null. A plain if (getHasSubcategories()) throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("has_subcategories")
    @Expose
    private Boolean hasSubcategories;
    @SerializedName("category")
    @Expose
    private Integer category;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getShop() {
        return shop;
    }

    public void setShop(Integer shop) {
        this.shop = shop;
    }

    public Integer getBrand() {
        return brand;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public Integer getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Integer parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Boolean getHasSubcategories() {
        return hasSubcategories;
    }

    public void setHasSubcategories(Boolean hasSubcategories) {
        this.hasSubcategories = hasSubcategories;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

}
