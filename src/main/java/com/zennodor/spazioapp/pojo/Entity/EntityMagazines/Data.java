/*
 * Gson target with two string fields, filled from the spazio_url and the_icon_url JSON keys; each
 * stays null when its key is missing, and the setters overwrite the value without any checks.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMagazines;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("spazio_url")
    @Expose
    private String spazioUrl;
    @SerializedName("the_icon_url")
    @Expose
    private String theIconUrl;

    public String getSpazioUrl() {
        return spazioUrl;
    }

    public void setSpazioUrl(String spazioUrl) {
        this.spazioUrl = spazioUrl;
    }

    public String getTheIconUrl() {
        return theIconUrl;
    }

    public void setTheIconUrl(String theIconUrl) {
        this.theIconUrl = theIconUrl;
    }
}
