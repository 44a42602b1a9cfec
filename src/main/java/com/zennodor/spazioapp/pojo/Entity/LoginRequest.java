/*
 * Login body carrying nickname and password under the keys userNick and password; the constructor
 * fills both fields.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("userNick")
    public String userNick;
    @SerializedName("password")
    public String password;

    public LoginRequest(String userNick, String password) {
        this.userNick = userNick;
        this.password = password;
    }
}
