/*
 * Carries an order-cancel exchange. The token, order number and shop id are public fields that
 * callers set directly, while code and success are read back from JSON.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityOrdercancel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiCancelOrde {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("order_number")
    @Expose
    public String order_number;
    @SerializedName("shop_id")
    @Expose
    public String shop_id;
    /**
     * Public primitive int, so a missing code reads as 0.
     */
    @SerializedName("code")
    @Expose
    public int code;
    /**
     * Boxed Boolean, null when success is absent.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
