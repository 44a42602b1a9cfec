/*
 * Stand-in for com.google.android.gms.wallet.PaymentDataRequest of Google Pay
 * (play-services-wallet), written for this project: no registry here serves that library, and
 * Google Pay is a billing service not used here. The JSON of a loadPaymentData request.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
