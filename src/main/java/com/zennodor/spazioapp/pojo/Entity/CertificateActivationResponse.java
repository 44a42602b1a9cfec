/*
 * Response read only for its int code, which is 0 when the key is missing.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificateActivationResponse {

    @SerializedName("code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }
}
