/*
 * Gson-mapped registration envelope: code, success and message beside the email, phone_number,
 * name, surname and password fields, with no nested data.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class API_User_Register {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String email;
    @Expose
    public String phone_number;
    @Expose
    public String name;
    @Expose
    public String surname;
    @Expose
    public String password;

}
