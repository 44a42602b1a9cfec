/*
 * Gson-mapped order envelope with buyer details, amount, payment type, gift wrapping and bonus
 * use, a Checkout_item product list and a Checkout_data reply. It has the same fields as Checkout
 * except the shipping and callback ones.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CertificateOrder {
    @Expose
    public int code;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String device_token;
    @Expose
    public String user_token;
    @Expose
    public String name;
    @Expose
    public String surname;
    @Expose
    public String phone_number;
    @Expose
    public String email;
    @Expose
    public String shipping_address;
    @Expose
    public String comment;
    /**
     * Boxed, so it can be null when unset, unlike use_bonuses, which defaults to 0.
     */
    @Expose
    public Integer checkout_amount;
    @Expose
    public String payment_type;
    @Expose
    public boolean gift_wrapped;
    @Expose
    public int use_bonuses;
    @Expose
    public List<Checkout_item> products = null;
    @Expose
    public Checkout_data data = null;


}
