/*
 * Request body holding only device_id and user_token. The fields keep their JSON names, which is
 * why the setters are underscored.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiBasketCount {

    @SerializedName("device_id")
    @Expose
    private String device_id;
    @SerializedName("user_token")
    @Expose
    private String user_token;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
