/*
 * Gson-mapped city reply: success flag, city list, and untyped error, warning, info and code
 * lists.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Response_NP_Cities {
    @Expose
    public boolean success;
    @Expose
    public List<NP_City_Item> data = null;
    @Expose
    public List<Object> errors = null;
    @Expose
    public List<Object> warnings = null;
    /**
     * Typed Object, so a JSON object here arrives as a Gson map.
     */
    @Expose
    public Object info = null;
    @Expose
    public List<Object> messageCodes = null;
    @Expose
    public List<Object> errorCodes = null;
    @Expose
    public List<Object> warningCodes = null;
    @Expose
    public List<Object> infoCodes = null;
}
