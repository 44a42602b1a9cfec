/*
 * Response wrapper whose data object holds a list of Brand entries under brands.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiBrand {

    @SerializedName("data")
    @Expose
    private BrandData data;

    public BrandData getData() {
        return data;
    }

    public static class BrandData {

        @SerializedName("brands")
        @Expose
        private List<Brand> brands = null;

        public List<Brand> getBrands() {
            return brands;
        }
    }
}
