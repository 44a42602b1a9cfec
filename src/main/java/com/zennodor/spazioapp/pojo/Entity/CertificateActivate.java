/*
 * Request body pairing a user token with a gift certificate id.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificateActivate {

    @SerializedName("user_token")
    @Expose
    private String userToken;
    /**
     * The id is sent as a string under gift_certificate_id, and this class does no conversion on
     * it.
     */
    @SerializedName("gift_certificate_id")
    @Expose
    private String giftCertificateID;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGiftCertificateID(String giftCertificateID) {
        this.giftCertificateID = giftCertificateID;
    }
}
