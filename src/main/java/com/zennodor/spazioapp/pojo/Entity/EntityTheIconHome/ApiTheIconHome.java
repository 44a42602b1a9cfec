/*
 * Top-level response wrapper: a success flag, a numeric code and a nested data object parsed into
 * the Data type.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiTheIconHome {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Public int with no getter; an absent key leaves it 0.
     */
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when success is missing, so callers check it before unboxing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
