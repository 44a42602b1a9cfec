/*
 * One basket line: a nested product, the chosen size as text, and an amount.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemBasketNew {

    /**
     * Nested ProductBasketNew, null when the product key is absent.
     */
    @SerializedName("product")
    @Expose
    private ProductBasketNew product;
    @SerializedName("size")
    @Expose
    private String size;
    /**
     * Primitive int, so a missing amount reads as 0.
     */
    @SerializedName("amount")
    @Expose
    private int amount;

    public ProductBasketNew getProduct() {
        return product;
    }

    public String getSize() {
        return size;
    }

    public int getAmount() {
        return amount;
    }
}
