/*
 * Stand-in for com.cloudipsp.android.Order of the Fondy (Cloudipsp) payment SDK, written for this
 * project: the SDK is a billing service's client that no registry here serves. What is to be paid:
 * amount in minor units, currency, the merchant's order id, description and payer e-mail.
 */
package com.cloudipsp.android;

public class Order {

    public enum Lang {
        ru
    }

    public final int amount;
    public final Currency currency;
    public final String id;
    public final String description;
    public final String email;

    String merchantData;
    String serverCallbackUrl;
    Lang lang;

    public Order(int amount, Currency currency, String id, String description, String email) {
        this.amount = amount;
        this.currency = currency;
        this.id = id;
        this.description = description;
        this.email = email;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public void setServerCallbackUrl(String serverCallbackUrl) {
        this.serverCallbackUrl = serverCallbackUrl;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
