/*
 * Serves as both request and response: the public token, password and code fields sit beside a
 * success flag and an EditUserData payload.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiEditPass {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("password")
    @Expose
    public String password;
    /**
     * A public int, so it is always serialized, as 0 if unset.
     */
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private EditUserData data;

    public Boolean getSuccess() {
        return success;
    }

    public EditUserData getData() {
        return data;
    }
}
