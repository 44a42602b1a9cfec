/*
 * Stand-in for com.cloudipsp.android.Currency of the Fondy (Cloudipsp) payment SDK, written for this
 * project: the SDK is a billing service's client that no registry here serves. The order currency.
 */
package com.cloudipsp.android;

public enum Currency {
    UAH
}
