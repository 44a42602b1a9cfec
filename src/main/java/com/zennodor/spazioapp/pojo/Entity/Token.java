/*
 * Request body with a single user_token key, set through its setter before Gson serializes it.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("user_token")
    @Expose
    private String user_token;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
