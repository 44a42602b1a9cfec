/*
 * Gson-mapped envelope with status code, success flag, message, city_id and user_token, plus a
 * list of entries each holding an id, name_ru and name_ua.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class API_NP_Branches_v2 {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String city_id;
    @Expose
    public String user_token;
    @Expose
    public ArrayList<NP_Responce_Branches> data = null;

    public class NP_Responce_Branches {
        @Expose
        public String id;
        @Expose
        public String name_ru;
        @Expose
        public String name_ua;
    }

}
