/*
 * Gson-mapped verification envelope with token, phone_number and verification_code fields; its
 * data nests the same UserData type the login response uses.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class API_sms_Check {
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
    @Expose
    public String verification_code;
    @Expose
    public CheckData data = null;

    public class CheckData {
        @Expose
        public API_User_Login.UserData user = null;
    }

}
