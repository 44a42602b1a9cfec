/*
 * Response carrying an int code and a CertificateDataResponse payload.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiBuyCertificateResponse {

    /**
     * A missing code parses as 0, and missing data leaves getData() returning null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private CertificateDataResponse data;

    public int getCode() {
        return code;
    }

    public CertificateDataResponse getData() {
        return data;
    }
}
