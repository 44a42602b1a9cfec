/*
 * Payment data of a checkout reply; its int fields read 0 when a key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Checkout_data {
    @Expose
    public int order_number;
    @Expose
    public String order_date;
    @Expose
    public int merchant_id;
    @Expose
    public String callback_url;
    @Expose
    public String merchant_data;

}
