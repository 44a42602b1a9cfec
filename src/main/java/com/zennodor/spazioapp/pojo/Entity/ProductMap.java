/*
 * Response wrapper whose only content is a nested data object parsed into DataProductMap.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductMap {

    @SerializedName("data")
    @Expose
    private DataProductMap data;

    public DataProductMap getData() {
        return data;
    }
}
