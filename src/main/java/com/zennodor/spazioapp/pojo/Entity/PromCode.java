/*
 * Request body carrying a promo code with user and device tokens. It is filled through setters and
 * serialized by Gson; any token never set is left out under default Gson settings.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromCode {

    @SerializedName("promocode")
    @Expose
    private String promocode;
    @SerializedName("user_token")
    @Expose
    private String userToken;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
