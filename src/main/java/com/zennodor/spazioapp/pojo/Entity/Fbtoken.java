/*
 * Request body holding a language, an instance id and a user token. Callers fill it through
 * setters and Gson serializes it, leaving out any field that is still null under default settings.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fbtoken {

    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("instance_id")
    @Expose
    private String instanceId;
    @SerializedName("user_token")
    @Expose
    private String userToken;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
