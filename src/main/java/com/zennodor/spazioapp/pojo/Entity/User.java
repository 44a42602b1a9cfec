/*
 * Read-only holder for a user's name and nick; each is null when its JSON key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nick")
    @Expose
    private String nick;

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }
}
