/*
 * Gson-mapped branch reply: success flag, branch list, and untyped error, warning, info and code
 * lists.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Response_NP_Branches {

    @Expose
    public boolean success;
    @Expose
    public List<NP_Branch_Item> data = null;
    /**
     * Elements typed Object become Gson maps, strings, Doubles or booleans, depending on the JSON
     * value.
     */
    @Expose
    public List<Object> errors = null;
    @Expose
    public List<Object> warnings = null;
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
