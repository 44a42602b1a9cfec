/*
 * Request body for size monitoring: tokens, shop and product ids, selected size, comment, phone
 * number and user name, filled through setters and serialized by Gson. Getters exist only for the
 * shop id, product id and selected size, so only those three can be read back before sending.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeMonitoring {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    /**
     * Boxed ids. A value that is never set is null and, under default Gson settings, is left out
     * of the JSON rather than sent as 0.
     */
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("selected_size")
    @Expose
    private String selectedSize;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("user_name")
    @Expose
    private String userName;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * Returns null until setSelectedSize has been called.
     */
    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
