/*
 * Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest of Google Pay
 * (play-services-wallet), written for this project: no registry here serves that library, and
 * Google Pay is a billing service not used here. The JSON of an isReadyToPay request.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
