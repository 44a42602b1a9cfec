/*
 * Response whose data is a plain list of strings, returned as the ArrayList Gson built, or null if
 * the key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AvailableCertificationResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<String> data = null;

    public ArrayList<String> getData() {
        return data;
    }
}
