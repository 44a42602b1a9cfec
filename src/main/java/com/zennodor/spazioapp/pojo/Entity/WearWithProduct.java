/*
 * Read-only Gson holder for one product card: id, shop id, name, brand, image, prices, and the
 * favourite and new flags. It matches RelatedProduct field for field, so JSON changes apply to
 * both.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WearWithProduct {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Shop id is held as text, unlike the Integer shopId of NewProductsBlock.
     */
    @SerializedName("shop_id")
    @Expose
    private String shop_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Boxed prices are null when absent; unboxing them then throws NullPointerException.
     */
    @SerializedName("previous_price")
    @Expose
    private Integer previousPrice;
    @SerializedName("current_price")
    @Expose
    private Integer currentPrice;
    /**
     * Primitive booleans default to false when the key is missing.
     */
    @SerializedName("in_favourites")
    @Expose
    private boolean in_favourites;
    @SerializedName("is_new")
    @Expose
    private boolean is_new;

    public Integer getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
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

    public boolean getIn_favourites() {
        return in_favourites;
    }

    public boolean getIs_new() {
        return is_new;
    }
}
