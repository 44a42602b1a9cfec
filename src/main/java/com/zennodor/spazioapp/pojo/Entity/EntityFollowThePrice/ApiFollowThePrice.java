/*
 * Request body with a token, shop and product ids, a type, a gender and an ignore_gender flag. Its
 * public success and code fields also take values when a response is parsed into it.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityFollowThePrice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFollowThePrice {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("shop_id")
    @Expose
    private String shopId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * A primitive boolean, so it is always sent, as false unless set.
     */
    @SerializedName("ignore_gender")
    @Expose
    private boolean ignore_gender;
    @SerializedName("success")
    @Expose
    public boolean success;
    /**
     * A missing code parses as 0, and a missing success as false.
     */
    @SerializedName("code")
    @Expose
    public int code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIgnore_gender(boolean ignore_gender) {
        this.ignore_gender = ignore_gender;
    }
}
