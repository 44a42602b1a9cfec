/*
 * Response wrapper whose data object, a Data from this package, holds the bonus history list.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiBonusHistory {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
