/*
 * Response carrying a success flag, a public int code and a MainData payload.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMainPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMainPage {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Public and primitive, so a missing code reads as 0.
     */
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("data")
    @Expose
    private MainData data;

    public Boolean getSuccess() {
        return success;
    }

    public MainData getData() {
        return data;
    }
}
