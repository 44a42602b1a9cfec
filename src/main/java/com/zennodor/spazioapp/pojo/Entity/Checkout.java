/*
 * Gson-mapped checkout envelope: buyer details, amount, payment and shipping choices with
 * nova_poshta ids, gift wrapping, bonus and callback flags, the product list, and a Checkout_data
 * reply.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Checkout {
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
     * Boxed Integer, so null is possible here, whereas use_bonuses below is a plain int that
     * defaults to 0.
     */
    @Expose
    public Integer checkout_amount;
    @Expose
    public String payment_type;
    @Expose
    public String shipping_type;
    @Expose
    public String nova_poshta_city_id;
    @Expose
    public String nova_poshta_office_id;
    @Expose
    public String nova_poshta_street_id;
    @Expose
    public String nova_poshta_building;
    @Expose
    public String nova_poshta_room;
    @Expose
    public boolean gift_wrapped;
    @Expose
    public int use_bonuses;
    @Expose
    public boolean callback;
    @Expose
    public List<Checkout_item> products = null;
    @Expose
    public Checkout_data data = null;

    public String nova_poshta_city_name;
    public String nova_poshta_office_name;
    public String nova_poshta_street_name;
    public int payment_id;


}
