/*
 * Stand-in for com.google.android.gms.wallet.PaymentData of Google Pay (play-services-wallet),
 * written for this project: no registry here serves that library, and Google Pay is a billing
 * service not used here. The payment sheet's answer as JSON; it travels in the result Intent.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    void putIntoIntent(Intent data) {
        data.putExtra(EXTRA_PAYMENT_DATA, json);
    }
}
