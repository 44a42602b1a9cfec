/*
 * Carries a public email and code for the request, alongside the success flag and message read
 * back from the response.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Api_pass_recovery {

    @SerializedName("email")
    @Expose
    public String email;
    /**
     * The int code is written as 0 when not set.
     */
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
