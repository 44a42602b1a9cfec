/*
 * Top-level response wrapper: a success flag and a list of Datum entries under data.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Newhomapi {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null rather than empty when data is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }
}
