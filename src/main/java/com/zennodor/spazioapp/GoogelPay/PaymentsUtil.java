/*
 * Builds the JSON request bodies for Google Pay API version 2.0 and the client that sends them.
 * Both public request builders start from the same apiVersion header and a CARD payment method
 * that requires a full billing address. The readiness request stops there. The payment data
 * request adds gateway tokenization, transaction and merchant info, and a required shipping
 * address. A JSONException becomes an empty Optional instead of propagating.
 */
package com.zennodor.spazioapp.GoogelPay;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsUtil {

    /**
     * Micro-units are millionths of a currency unit. Dividing by a power of ten always gives a
     * terminating decimal, so the divide in microsToString, which passes no MathContext, cannot
     * throw.
     */
    private static final BigDecimal MICROS = new BigDecimal(1000000d);
    private PaymentsUtil() {
    }

    private static JSONObject getBaseRequest() throws JSONException {
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
    }

    /**
     * The client is bound to the given activity and to the environment value set in Constants.
     */
    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(Constants.PAYMENTS_ENVIRONMENT)
                        .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    /**
     * Reads the merchant id from the checkout singleton on every call, while
     * Constants.PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS captured it only once. The anonymous
     * JSONObject subclasses run put inside instance initializers, and any JSONException they raise
     * propagates through this method's throws clause.
     */
    private static JSONObject getGatewayTokenizationSpecification() throws JSONException {
        return new JSONObject() {{
            put("type", "PAYMENT_GATEWAY");
            put("parameters", new JSONObject() {{
                put("gateway", Constants.PAYMENT_GATEWAY_TOKENIZATION_NAME);
                put("gatewayMerchantId",String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_id));
            }});
        }};
    }

    private static JSONObject getDirectTokenizationSpecification()
            throws JSONException, RuntimeException {
        if (Constants.DIRECT_TOKENIZATION_PARAMETERS.isEmpty()) {
            throw new RuntimeException("Please edit the Constants.java file to add protocol " +
                    "version & public key.");
        }

        JSONObject tokenizationSpecification = new JSONObject();
        tokenizationSpecification.put("type", "DIRECT");
        tokenizationSpecification.put(
                "parameters",
                new JSONObject(Constants.DIRECT_TOKENIZATION_PARAMETERS));

        return tokenizationSpecification;
    }

    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray(Constants.SUPPORTED_NETWORKS);
    }

    private static JSONArray getAllowedCardAuthMethods() {
        return new JSONArray(Constants.SUPPORTED_METHODS);
    }

    /**
     * Each call returns a new object, so the tokenization specification that getCardPaymentMethod
     * adds never leaks into the readiness request.
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
        parameters.put("allowedCardNetworks", getAllowedCardNetworks());
        parameters.put("billingAddressRequired", true);

        JSONObject billingAddressParameters = new JSONObject();
        billingAddressParameters.put("format", "FULL");

        parameters.put("billingAddressParameters", billingAddressParameters);

        cardPaymentMethod.put("parameters", parameters);

        return cardPaymentMethod;
    }

    private static JSONObject getCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = getBaseCardPaymentMethod();
        cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification());

        return cardPaymentMethod;
    }

    /**
     * Sends only the base card method, with no tokenization, transaction or shipping details.
     */
    public static Optional<JSONObject> getIsReadyToPayRequest() {
        try {
            JSONObject isReadyToPayRequest = getBaseRequest();
            isReadyToPayRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()));

            return Optional.of(isReadyToPayRequest);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    /**
     * The price is stored exactly as given, with no formatting or checks. A caller can pass
     * microsToString output such as "12.34". FINAL marks the total as not changing.
     */
    private static JSONObject getTransactionInfo(String price) throws JSONException {
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put("totalPrice", price);
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("countryCode", Constants.COUNTRY_CODE);
        transactionInfo.put("currencyCode", Constants.CURRENCY_CODE);
        return transactionInfo;
    }

    private static JSONObject getMerchantInfo() throws JSONException {
        return new JSONObject().put("merchantName", "fondyeu");
    }

    /**
     * Callers must check the Optional before use. It is empty when building any of the nested
     * parts throws a JSONException.
     */
    public static Optional<JSONObject> getPaymentDataRequest(String price) {
        try {
            JSONObject paymentDataRequest = getBaseRequest();
            paymentDataRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod()));
            paymentDataRequest.put("transactionInfo", getTransactionInfo(price));
            paymentDataRequest.put("merchantInfo", getMerchantInfo());

            // The shipping address is required, limited to SHIPPING_SUPPORTED_COUNTRIES, and
            // collected without a phone number.
            paymentDataRequest.put("shippingAddressRequired", true);

            JSONObject shippingAddressParameters = new JSONObject();
            shippingAddressParameters.put("phoneNumberRequired", false);

            JSONArray allowedCountryCodes = new JSONArray(Constants.SHIPPING_SUPPORTED_COUNTRIES);

            shippingAddressParameters.put("allowedCountryCodes", allowedCountryCodes);
            paymentDataRequest.put("shippingAddressParameters", shippingAddressParameters);
            return Optional.of(paymentDataRequest);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    /**
     * Example: 12345000 micros divides to exactly 12.345. HALF_EVEN rounds that tie toward the
     * even digit, giving "12.34". 12355000 gives "12.36". Negative amounts keep their sign.
     */
    public static String microsToString(long micros) {
        return new BigDecimal(micros).divide(MICROS).setScale(2, RoundingMode.HALF_EVEN).toString();
    }
}
