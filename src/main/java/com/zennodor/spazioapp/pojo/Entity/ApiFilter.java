/*
 * Response carrying a success flag and a list of DatumFilter groups, each of which names a filter
 * and its values.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiFilter {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<DatumFilter> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<DatumFilter> getData() {
        return data;
    }
}
