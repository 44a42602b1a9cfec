/*
 * Gson-mapped login envelope: email and password fields sit beside code, success, message and
 * token, and data nests a LoginData whose user is a UserData profile. The profile carries a
 * UserCard and a list of GiftCard entries, and API_sms_Check reuses UserData, so a change to
 * UserData changes both payload shapes.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class API_User_Login {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String email;
    @Expose
    public String password;
    @Expose
    public String token;
    /**
     * Stays null when the JSON has no data key, and user inside it can be null too, so both levels
     * need a null check.
     */
    @Expose
    public LoginData data = null;

    public class LoginData {
        @Expose
        public String token;
        @Expose
        public UserData user = null;
    }

    public class UserData {
        @Expose
        public String name;
        @Expose
        public String email;
        @Expose
        public String surname;
        @Expose
        public String gender;
        @Expose
        public String birthdate;
        @Expose
        public String subscription;
        @Expose
        public String shipping_address;
        @Expose
        public String phone_number;
        @Expose
        public boolean phone_number_verified;
        @Expose
        public UserCard card = null;
        @Expose
        public ArrayList<GiftCard> gift_certificates;

    }

    public class UserCard {
        @Expose
        public String code;
        @Expose
        public String goal;
        @Expose
        public String sum;
        @Expose
        public String status;
    }

    /**
     * Both id and amount are strings, so callers parse amount before doing arithmetic.
     */
    public class GiftCard {
        @Expose
        public String id;
        @Expose
        public String amount;

    }


}
