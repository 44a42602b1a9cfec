/*
 * Response wrapper holding a nested PushData, read as getData().getCount().
 */
package com.zennodor.spazioapp.pojo.Entity.PushEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushCount {

    @SerializedName("data")
    @Expose
    private PushData data;

    public PushData getData() {
        return data;
    }
}
