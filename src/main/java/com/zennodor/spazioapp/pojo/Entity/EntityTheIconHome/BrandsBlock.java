/*
 * Read-only Gson holder for one brand entry: an id, a name, a details text and an image URL, each
 * taken from the matching JSON key.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandsBlock {

    /**
     * Boxed Integer, null when brand_id is absent; unboxing it then throws NullPointerException.
     */
    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
