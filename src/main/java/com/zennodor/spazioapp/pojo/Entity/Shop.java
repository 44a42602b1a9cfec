/*
 * Gson-mapped body for a shop request: the constructor sets lang and shop to send, and success is
 * read back from the JSON through getsuccess.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.SerializedName;

public class Shop {

    @SerializedName("lang")
    public String lang;
    @SerializedName("shop")
    public String shop;
    @SerializedName("success")
    public String success;

    public Shop(String lang, String shop) {
        this.lang = lang;
        this.shop = shop;
    }
    public String getsuccess() {
        return this.success;
    }

}
