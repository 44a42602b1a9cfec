/*
 * One filter group with a name, a code and its selectable values, each value being another name
 * and code pair.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DatumFilter {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Null when the values key is missing.
     */
    @SerializedName("values")
    @Expose
    private List<Value> values = null;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<Value> getValues() {
        return values;
    }

    /**
     * Static nested, so Gson can build it without an enclosing DatumFilter instance.
     */
    public static class Value {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
