/*
 * A gift certificate line in an order, with a string price and an Integer amount.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCertificate {

    /**
     * The price is a string here, unlike the Integer price of Item.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public String getPrice() {
        return price;
    }

    public Integer getAmount() {
        return amount;
    }
}
