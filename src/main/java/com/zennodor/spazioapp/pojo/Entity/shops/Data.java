/*
 * Gson-mapped payload of the information banner: whether to show it and its text. Both are null
 * when the JSON leaves them out.
 */
package com.zennodor.spazioapp.pojo.Entity.shops;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("show")
    @Expose
    private Boolean show;
    @SerializedName("text")
    @Expose
    private String text;

    public Boolean getShow() {
        return show;
    }

    public String getText() {
        return text;
    }
}
