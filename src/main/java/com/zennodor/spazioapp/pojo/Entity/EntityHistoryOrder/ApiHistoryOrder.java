/*
 * Used both to send a token and language and to read back a success flag and a list of Datum
 * orders.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiHistoryOrder {

    /**
     * The public token and code are set and read directly, and code is written as 0 when unset.
     */
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }
}
