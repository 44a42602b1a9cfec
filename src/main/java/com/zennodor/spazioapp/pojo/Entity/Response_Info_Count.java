/*
 * Info block of the street reply, holding the total count as a String.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Response_Info_Count {
    @Expose
    public String totalCount;
}
