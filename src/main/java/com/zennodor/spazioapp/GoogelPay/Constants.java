/*
 * Fixed Google Pay settings that PaymentsUtil copies into its JSON requests: the card networks and
 * authentication methods offered, the country and currency for transactions and shipping, and the
 * gateway and direct tokenization parameters.
 */
package com.zennodor.spazioapp.GoogelPay;

import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Constants {
    private Constants() {}

    public static final int PAYMENTS_ENVIRONMENT = 1;


    public static final String CURRENCY_CODE = "UAH";
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "fondyeu";

    /**
     * These strings go unchanged into the allowedCardNetworks array of every card payment method
     * that PaymentsUtil builds.
     */
    public static final List<String> SUPPORTED_NETWORKS = Arrays.asList(
            "AMEX",
            "DISCOVER",
            "JCB",
            "MASTERCARD",
            "VISA"
    );

    public static final List<String> SUPPORTED_METHODS = Arrays.asList(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS"
    );

    public static final String COUNTRY_CODE = "UA";



    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES = Arrays.asList("UA");

    /**
     * This map is built once, when the class is first initialized, so the merchant id is whatever
     * the checkout singleton holds at that moment. The checkout and data fields must be non-null
     * then, or class initialization fails.
     */
    public static final HashMap<String, String> PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS =

            new HashMap<String, String>() {{
                put("gateway", PAYMENT_GATEWAY_TOKENIZATION_NAME);
                put("gatewayMerchantId", String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_id));
            }};

    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "PAYMENT_GATEWAY";

    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {{
                put("protocolVersion", "ECv2");
                put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
            }};
}
