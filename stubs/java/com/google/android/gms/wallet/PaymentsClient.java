/*
 * Stand-in for com.google.android.gms.wallet.PaymentsClient of Google Pay (play-services-wallet),
 * written for this project: no registry here serves that library, and Google Pay is a billing
 * service not used here. Whether the device can pay comes from PaymentsClient.readiness, which by
 * default says NOT ready: isReadyToPay completes with false and loadPaymentData fails. Only test
 * code may put a ready Readiness there; then the payment sheet answers with the device's one card.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {

    /** Whether this device can pay with Google Pay. */
    public interface Readiness {
        boolean isReadyToPay(Context context);
    }

    /** The default answer: Google Pay is not available. */
    public static final Readiness NOT_READY = context -> false;

    /** Consulted by isReadyToPay and loadPaymentData; tests may replace it (and put NOT_READY back). */
    public static volatile Readiness readiness = NOT_READY;

    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readiness.isReadyToPay(activity));
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!readiness.isReadyToPay(activity)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                    "Google Pay is not available on this device")));
        }
        try {
            JSONObject tokenization = new JSONObject(request.toJson())
                    .getJSONArray("allowedPaymentMethods").getJSONObject(0)
                    .getJSONObject("tokenizationSpecification");
            JSONObject paymentData = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("paymentMethodData", new JSONObject()
                            .put("type", "CARD")
                            .put("description", "Visa •••• 1111")
                            .put("info", new JSONObject()
                                    .put("cardNetwork", "VISA")
                                    .put("cardDetails", "1111"))
                            .put("tokenizationData", new JSONObject()
                                    .put("type", tokenization.getString("type"))
                                    .put("token", "token-" + System.currentTimeMillis())));
            return Tasks.forResult(new PaymentData(paymentData.toString()));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                    "Invalid PaymentDataRequest: " + e.getMessage())));
        }
    }
}
