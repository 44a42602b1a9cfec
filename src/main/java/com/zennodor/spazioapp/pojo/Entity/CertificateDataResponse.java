/*
 * Gson-mapped payment data returned for an order: order number, order date, merchant id, callback
 * URL and merchant data. It carries the same keys as Checkout_data but uses boxed Integer, so a
 * missing order_number or merchant_id reads as null rather than 0.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificateDataResponse {


    /**
     * Unboxing getOrderNumber() into an int throws NullPointerException when the key was absent.
     */
    @SerializedName("order_number")
    @Expose
    private Integer orderNumber;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantID;
    @SerializedName("callback_url")
    @Expose
    private String callbackUrl;
    /**
     * Held as an opaque string; nothing here parses it.
     */
    @SerializedName("merchant_data")
    @Expose
    private String merchantData;

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public Integer getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(Integer merchantID) {
        this.merchantID = merchantID;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getMerchantData() {
        return merchantData;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

}
