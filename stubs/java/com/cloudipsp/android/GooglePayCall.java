/*
 * Stand-in for com.cloudipsp.android.GooglePayCall of the Fondy (Cloudipsp) payment SDK, written for
 * this project: the SDK is a billing service's client that no registry here serves. One Google Pay
 * payment between Cloudipsp.googlePayInitialize and googlePayComplete: the order it pays. A
 * Parcelable, so an activity can keep it across recreation.
 */
package com.cloudipsp.android;

import android.os.Parcel;
import android.os.Parcelable;

public class GooglePayCall implements Parcelable {

    final Order order;

    GooglePayCall(Order order) {
        this.order = order;
    }

    private GooglePayCall(Parcel in) {
        order = new Order(in.readInt(), Currency.valueOf(in.readString()), in.readString(),
                in.readString(), in.readString());
        order.merchantData = in.readString();
        order.serverCallbackUrl = in.readString();
        String lang = in.readString();
        order.lang = lang == null ? null : Order.Lang.valueOf(lang);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order.amount);
        dest.writeString(order.currency.name());
        dest.writeString(order.id);
        dest.writeString(order.description);
        dest.writeString(order.email);
        dest.writeString(order.merchantData);
        dest.writeString(order.serverCallbackUrl);
        dest.writeString(order.lang == null ? null : order.lang.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GooglePayCall> CREATOR = new Creator<GooglePayCall>() {
        @Override
        public GooglePayCall createFromParcel(Parcel in) {
            return new GooglePayCall(in);
        }

        @Override
        public GooglePayCall[] newArray(int size) {
            return new GooglePayCall[size];
        }
    };
}
