/*
 * Response whose data key is a list of DatumFavorites. Absent data yields null rather than an
 * empty list.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiDataFavoritesNew {

    @SerializedName("data")
    @Expose
    private List<DatumFavorites> data = null;

    public List<DatumFavorites> getData() {
        return data;
    }
}
