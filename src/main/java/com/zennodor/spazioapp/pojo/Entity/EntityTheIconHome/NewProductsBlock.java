/*
 * Read-only Gson holder for one product card in a new-products list: ids, name, brand name, image,
 * previous and current price, and the favourite and new flags. All fields are boxed, so absent
 * keys read as null rather than 0 or false.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewProductsBlock {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Brand is a string name here, while the image blocks carry brand as an Integer id.
     */
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Prices arrive as integers; unboxing a null price throws NullPointerException.
     */
    @SerializedName("previous_price")
    @Expose
    private Integer previousPrice;
    @SerializedName("current_price")
    @Expose
    private Integer currentPrice;
    /**
     * Boxed flags, null when missing, unlike the primitive booleans of RelatedProduct.
     */
    @SerializedName("in_favourites")
    @Expose
    private Boolean inFavourites;
    @SerializedName("is_new")
    @Expose
    private Boolean is_new;

    public Integer getId() {
        return id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getPreviousPrice() {
        return previousPrice;
    }

    public Integer getCurrentPrice() {
        return currentPrice;
    }

    public Boolean getInFavourites() {
        return inFavourites;
    }

    public Boolean getIs_new() {
        return is_new;
    }
}
