/*
 * Holds one count from JSON. It is a primitive int, so a missing count reads as 0.
 */
package com.zennodor.spazioapp.pojo.Entity.PushEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushData {

    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }
}
