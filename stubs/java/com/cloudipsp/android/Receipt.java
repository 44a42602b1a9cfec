/*
 * Stand-in for com.cloudipsp.android.Receipt of the Fondy (Cloudipsp) payment SDK, written for this
 * project: the SDK is a billing service's client that no registry here serves. The result of an
 * approved payment: its payment id and status, with the order it paid.
 */
package com.cloudipsp.android;

public class Receipt {

    public enum Status {
        approved
    }

    public final int paymentId;
    public final Status status;
    public final int amount;
    public final Currency currency;
    public final String orderId;

    Receipt(int paymentId, Status status, Order order) {
        this.paymentId = paymentId;
        this.status = status;
        this.amount = order.amount;
        this.currency = order.currency;
        this.orderId = order.id;
    }
}
