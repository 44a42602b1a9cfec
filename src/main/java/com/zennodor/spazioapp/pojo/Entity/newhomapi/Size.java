/*
 * Gson-mapped size option of a product, holding a name, an available count and a status string,
 * all read-only.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Size {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("available")
    @Expose
    private Integer available;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    /**
     * Boxed, so it is null when available is absent rather than 0.
     */
    public Integer getAvailable() {
        return available;
    }

    public String getStatus() {
        return status;
    }
}
