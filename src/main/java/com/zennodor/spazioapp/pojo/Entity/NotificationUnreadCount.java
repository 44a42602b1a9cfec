/*
 * Response wrapper holding a nested count object, read as getData().getCount().
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationUnreadCount {

    @SerializedName("data")
    @Expose
    private CountData data;

    public CountData getData() {
        return data;
    }

    public static class CountData {

        /**
         * Boxed Integer, so the count is null, not 0, when absent.
         */
        @SerializedName("count")
        @Expose
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
