/*
 * Request body with one user_token key, set through setUserToken. It uses the same JSON key as
 * Token, but with a camel-case field and setter.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserToken {

    @SerializedName("user_token")
    @Expose
    private String userToken;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
