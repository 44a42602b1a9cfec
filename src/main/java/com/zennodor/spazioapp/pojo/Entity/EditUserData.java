/*
 * Gson-mapped reply pairing an edited user object with a token string; accessors only read or
 * replace the two fields.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditUserData {

    @SerializedName("user")
    @Expose
    private EditUser user;
    /**
     * Public while also having accessors, so direct writes and setToken change the same value.
     */
    @SerializedName("token")
    @Expose
    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public EditUser getUser() {
        return user;
    }

    public void setUser(EditUser user) {
        this.user = user;
    }

}
