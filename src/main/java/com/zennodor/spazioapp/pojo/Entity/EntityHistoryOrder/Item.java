/*
 * One product line of an order, exposed through getters only. It holds ids, descriptive strings
 * (name, brand, code, article, colour and material), a model size and a size, an image URL, an
 * amount and a price.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    /**
     * id and shop_id are Integer wrappers that stay null when their keys are missing.
     */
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
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("article")
    @Expose
    private String article;
    @SerializedName("colour")
    @Expose
    private String colour;
    @SerializedName("material")
    @Expose
    private String material;
    /**
     * model_size and size are stored separately, and nothing here relates them.
     */
    @SerializedName("model_size")
    @Expose
    private String modelSize;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * The price is an Integer wrapper that is null when absent, and nothing here multiplies it by
     * amount.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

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

    public String getArticle() {
        return article;
    }

    public String getColour() {
        return colour;
    }

    public String getMaterial() {
        return material;
    }

    public String getModelSize() {
        return modelSize;
    }

    public String getSize() {
        return size;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getPrice() {
        return price;
    }
}
