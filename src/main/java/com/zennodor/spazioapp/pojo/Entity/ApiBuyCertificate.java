/*
 * Request body for buying a gift certificate. It carries the buyer's token and device, the price,
 * a self-order flag, sender and recipient contact details, a date and a comment, all written by
 * Gson under snake_case keys.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiBuyCertificate {

    @SerializedName("user_token")
    @Expose
    private String userToken;
    /**
     * device_id keeps its JSON spelling as its Java name, unlike the other fields.
     */
    @SerializedName("device_id")
    @Expose
    private String device_id;
    /**
     * The price travels as a string, so this class leaves any formatting to the caller.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Boolean wrapper: if left null, the self_order key is omitted under Gson defaults rather than
     * sent as false.
     */
    @SerializedName("self_order")
    @Expose
    private Boolean selfOrder;
    /**
     * Each sender and recipient field has its own setter, and nothing here ties them to selfOrder.
     */
    @SerializedName("sender_name")
    @Expose
    private String senderName;
    @SerializedName("sender_phone_number")
    @Expose
    private String senderPhoneNumber;
    @SerializedName("recipient_name")
    @Expose
    private String recipientName;
    @SerializedName("recipient_email")
    @Expose
    private String recipientEmail;
    @SerializedName("recipient_phone_number")
    @Expose
    private String recipientPhoneNumber;
    /**
     * The date is an unformatted string, and this class imposes no pattern on it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("comment")
    @Expose
    private String comment;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelfOrder(Boolean selfOrder) {
        this.selfOrder = selfOrder;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoneNumber(String senderPhoneNumber) {
        this.senderPhoneNumber = senderPhoneNumber;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public void setRecipientPhoneNumber(String recipientPhoneNumber) {
        this.recipientPhoneNumber = recipientPhoneNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
