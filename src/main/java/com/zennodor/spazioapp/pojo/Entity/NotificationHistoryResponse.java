/*
 * Response wrapper for notification history: a success flag and a list of NotificationInfo
 * entries.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationHistoryResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null, not empty, when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<NotificationInfo> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<NotificationInfo> getData() {
        return data;
    }
}
