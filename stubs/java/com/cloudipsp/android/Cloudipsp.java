/*
 * Stand-in for com.cloudipsp.android.Cloudipsp of the Fondy (Cloudipsp) payment SDK, written for this
 * project: the SDK is a billing service's client that no registry here serves, and no payment is
 * made here. It checks a request as the service would (a valid card, an order), then asks
 * Cloudipsp.decision, which by default DECLINES every payment: the callback's onPaidFailure gets
 * an Exception.Failure. Only test code may put an approving Decision there. Google Pay is offered
 * only when the device's Google Pay (com.google.android.gms.wallet.PaymentsClient.readiness) is
 * ready. Callbacks run on the main looper.
 */
package com.cloudipsp.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class Cloudipsp {

    /** The payment service's answer to a well-formed payment request. */
    public interface Decision {
        boolean approves(Order order);
    }

    /** The default answer: every payment is declined. */
    public static final Decision DECLINE_ALL = order -> false;

    /** Consulted for each valid payment; tests may replace it (and put DECLINE_ALL back). */
    public static volatile Decision decision = DECLINE_ALL;

    public interface PayCallback {
        void onPaidProcessed(Receipt receipt);

        void onPaidFailure(Cloudipsp.Exception e);
    }

    public interface GooglePayCallback extends PayCallback {
        void onGooglePayInitialized(GooglePayCall result);
    }

    public static class Exception extends java.lang.Exception {
        Exception(String message) {
            super(message);
        }

        public static final class Failure extends Cloudipsp.Exception {
            public final int errorCode;
            public final String requestId;

            Failure(String message, int errorCode, String requestId) {
                super(message);
                this.errorCode = errorCode;
                this.requestId = requestId;
            }
        }

        public static final class NetworkSecurity extends Cloudipsp.Exception {
            NetworkSecurity(String message) {
                super(message);
            }
        }

        public static final class ServerInternalError extends Cloudipsp.Exception {
            ServerInternalError(String message) {
                super(message);
            }
        }

        public static final class NetworkAccess extends Cloudipsp.Exception {
            NetworkAccess(String message) {
                super(message);
            }
        }
    }

    static final int ERROR_DECLINED = 1001;
    static final int ERROR_INVALID_REQUEST = 1002;
    static final int ERROR_GOOGLE_PAY = 1003;

    private static final AtomicInteger lastPaymentId = new AtomicInteger(100000);
    private static final AtomicInteger lastRequestId = new AtomicInteger(0);

    private final int merchantId;
    private final CloudipspWebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Cloudipsp(int merchantId, CloudipspWebView webView) {
        this.merchantId = merchantId;
        this.webView = webView;
    }

    public void pay(final Card card, final Order order, final PayCallback callback) {
        main.post(() -> {
            if (card == null || !card.isValid()) {
                callback.onPaidFailure(new Exception.Failure("Неверные данные карты",
                        ERROR_INVALID_REQUEST, nextRequestId()));
                return;
            }
            process(order, callback);
        });
    }

    /** True when the device can pay with Google Pay. */
    public static boolean supportsGooglePay(Context context) {
        return PaymentsClient.readiness.isReadyToPay(context);
    }

    /**
     * Opens Google Pay's payment sheet for the order; its answer comes to the activity's
     * onActivityResult with this request code, to be passed on to googlePayComplete together
     * with the GooglePayCall that callback.onGooglePayInitialized receives first.
     */
    public void googlePayInitialize(final Order order, final Activity activity, final int requestCode,
                                    final GooglePayCallback callback) {
        if (!supportsGooglePay(activity)) {
            main.post(() -> callback.onPaidFailure(new Exception.Failure("Google Pay недоступен",
                    ERROR_GOOGLE_PAY, nextRequestId())));
            return;
        }
        final PaymentDataRequest request;
        try {
            request = PaymentDataRequest.fromJson(googlePayRequest(order).toString());
        } catch (JSONException e) {
            main.post(() -> callback.onPaidFailure(new Exception.Failure(e.getMessage(),
                    ERROR_INVALID_REQUEST, nextRequestId())));
            return;
        }
        final GooglePayCall call = new GooglePayCall(order);
        main.post(() -> {
            callback.onGooglePayInitialized(call);
            PaymentsClient client = Wallet.getPaymentsClient(activity,
                    new Wallet.WalletOptions.Builder().build());
            AutoResolveHelper.resolveTask(client.loadPaymentData(request), activity, requestCode);
        });
    }

    /**
     * Takes Google Pay's answer (from onActivityResult) and pays the call's order with it. False
     * when there is nothing to pay: the user closed the sheet, or no call is given.
     */
    public boolean googlePayComplete(int resultCode, Intent data, GooglePayCall call, final PayCallback callback) {
        if (call == null || resultCode == Activity.RESULT_CANCELED) {
            return false;
        }
        final Order order = call.order;
        final PaymentData paymentData = resultCode == Activity.RESULT_OK && data != null
                ? PaymentData.getFromIntent(data) : null;
        main.post(() -> {
            if (paymentData == null) {
                callback.onPaidFailure(new Exception.Failure("Google Pay не передал данные оплаты",
                        ERROR_GOOGLE_PAY, nextRequestId()));
                return;
            }
            process(order, callback);
        });
        return true;
    }

    private void process(Order order, PayCallback callback) {
        if (order == null || order.amount <= 0 || order.currency == null) {
            callback.onPaidFailure(new Exception.Failure("Неверный заказ", ERROR_INVALID_REQUEST,
                    nextRequestId()));
        } else if (decision.approves(order)) {
            callback.onPaidProcessed(new Receipt(lastPaymentId.incrementAndGet(),
                    Receipt.Status.approved, order));
        } else {
            callback.onPaidFailure(new Exception.Failure("Платёж отклонён", ERROR_DECLINED,
                    nextRequestId()));
        }
    }

    private static String nextRequestId() {
        return "req" + lastRequestId.incrementAndGet();
    }

    private JSONObject googlePayRequest(Order order) throws JSONException {
        JSONObject tokenization = new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "fondy")
                        .put("gatewayMerchantId", String.valueOf(merchantId)));
        JSONObject card = new JSONObject()
                .put("type", "CARD")
                .put("parameters", new JSONObject()
                        .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                        .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA")))
                .put("tokenizationSpecification", tokenization);
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(card))
                .put("transactionInfo", new JSONObject()
                        .put("totalPriceStatus", "FINAL")
                        .put("totalPrice", String.format(java.util.Locale.US, "%.2f", order.amount / 100.0))
                        .put("currencyCode", order.currency.name()))
                .put("merchantInfo", new JSONObject().put("merchantName", order.description));
    }
}
