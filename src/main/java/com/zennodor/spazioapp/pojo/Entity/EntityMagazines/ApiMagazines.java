/*
 * Response carrying a success flag and a Data payload from this package.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMagazines;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMagazines {

    /**
     * Null when the key is missing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
