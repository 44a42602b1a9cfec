/*
 * Gson-mapped envelope with status code, success flag, message and user_token, plus a list of
 * entries each holding an id, name_ru and name_ua.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class API_NP_Cities_v2 {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String user_token;
    @Expose
    public ArrayList<NP_Responce_Cities> data = null;

    public class NP_Responce_Cities {
        @Expose
        public String id;
        @Expose
        public String name_ru;
        @Expose
        public String name_ua;
    }

}
