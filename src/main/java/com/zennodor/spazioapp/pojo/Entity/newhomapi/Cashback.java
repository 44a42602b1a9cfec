/*
 * Holds one is_show flag. It is boxed, so it is null, not false, when absent.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cashback {

    @SerializedName("is_show")
    @Expose
    private Boolean isShow;

    public Boolean getIsShow() {
        return isShow;
    }
}
