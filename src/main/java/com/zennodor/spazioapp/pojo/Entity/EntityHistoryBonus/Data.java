/*
 * Holds the list of History entries, which is null, not empty, when the key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("history")
    @Expose
    private List<History> history = null;

    public List<History> getHistory() {
        return history;
    }
}
