/*
 * One favourite product as parsed from JSON, with only getters: its ids, name, brand, code, image
 * URL, two prices and a list of SizeFavorites.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DatumFavorites {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("brand")
    @Expose
    private String brand;
    /**
     * code is a string kept separately from the numeric id.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * The prices are Integer wrappers, so a missing price comes back as null rather than 0, and
     * unboxing it unchecked would throw.
     */
    @SerializedName("previous_price")
    @Expose
    private Integer previousPrice;
    @SerializedName("current_price")
    @Expose
    private Integer currentPrice;
    /**
     * The sizes list is null, not empty, when the key is absent.
     */
    @SerializedName("sizes")
    @Expose
    private List<SizeFavorites> sizes = null;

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

    public String getCode() {
        return code;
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

    public List<SizeFavorites> getSizes() {
        return sizes;
    }
}
