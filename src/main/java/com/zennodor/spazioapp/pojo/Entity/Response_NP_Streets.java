/*
 * Gson-mapped street reply: success flag, street list, untyped diagnostic lists, and info typed as
 * Response_Info_Count.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Response_NP_Streets {
    @Expose
    public boolean success;
    @Expose
    public List<NP_Street_Item> data = null;
    @Expose
    public List<Object> errors = null;
    @Expose
    public List<Object> warnings = null;
    /**
     * Typed unlike the other replies' info field, so the total count is readable as
     * info.totalCount.
     */
    @Expose
    public Response_Info_Count info = null;
    @Expose
    public List<Object> messageCodes = null;
    @Expose
    public List<Object> errorCodes = null;
    @Expose
    public List<Object> warningCodes = null;
    @Expose
    public List<Object> infoCodes = null;
}
