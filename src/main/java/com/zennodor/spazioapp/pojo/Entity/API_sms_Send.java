/*
 * Gson-mapped SMS envelope holding code, success, message, token and phone_number.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class API_sms_Send {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String token;
    @Expose
    public String phone_number;
}
