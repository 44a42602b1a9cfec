/*
 * Response wrapper pairing a success flag with a DataBasketNew payload.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiDataBasketNew {

    /**
     * Boolean is a wrapper, so this is null when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private DataBasketNew data;

    public Boolean getSuccess() {
        return success;
    }

    public DataBasketNew getData() {
        return data;
    }
}
