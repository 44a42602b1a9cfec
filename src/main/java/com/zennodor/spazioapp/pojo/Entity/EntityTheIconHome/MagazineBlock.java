/*
 * Read-only Gson holder for one magazine entry: an image, a name, details, a date and a web-view
 * URL. All of them are kept as strings exactly as the JSON sends them.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MagazineBlock {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * The date stays an unparsed string; callers must parse any format themselves.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Read from web_view_url; null when the key is absent.
     */
    @SerializedName("web_view_url")
    @Expose
    private String webViewUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }
}
