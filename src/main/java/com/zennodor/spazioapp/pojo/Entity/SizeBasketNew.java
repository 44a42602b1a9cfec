/*
 * Size entry inside ProductBasketNew.sizes: a name, and a boxed available value that is null when
 * the key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeBasketNew {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("available")
    @Expose
    private Integer available;

    public String getName() {
        return name;
    }

    public Integer getAvailable() {
        return available;
    }
}
