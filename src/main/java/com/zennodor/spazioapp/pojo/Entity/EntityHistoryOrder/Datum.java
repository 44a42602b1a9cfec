/*
 * One past order: its number, shop, date, item count and total, a numeric status, canceled and
 * refund flags, and lists of gift certificates and items.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Nothing here ties items_count to the size of the items list.
     */
    @SerializedName("items_count")
    @Expose
    private Integer itemsCount;
    @SerializedName("total_price")
    @Expose
    private Integer totalPrice;
    /**
     * The status is a raw Integer, and this class gives no meaning to its values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * canceled and refund are Boolean wrappers that are null when absent, so unboxing them needs a
     * null check.
     */
    @SerializedName("canceled")
    @Expose
    private Boolean canceled;
    @SerializedName("refund")
    @Expose
    private Boolean refund;
    /**
     * Either list is null rather than empty when its key is missing.
     */
    @SerializedName("gift_certificate")
    @Expose
    private List<GiftCertificate> giftCertificate = null;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public Integer getNumber() {
        return number;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getDate() {
        return date;
    }

    public Integer getItemsCount() {
        return itemsCount;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public Boolean getRefund() {
        return refund;
    }

    public List<GiftCertificate> getGiftCertificate() {
        return giftCertificate;
    }

    public List<Item> getItems() {
        return items;
    }
}
