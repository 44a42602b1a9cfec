/*
 * Refund and checkout record: contact and bank details, shipping choice with delivery ids, payment
 * data, returned products, bonus use and gift wrapping, plus the reply fields code and success.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Refund {



    @Expose
    public String email;
    @Expose
    public String phone_number;
    @Expose
    public String message;
    @Expose
    public String device_token;
    @Expose
    public String surname;
    @Expose
    public String name;
    @Expose
    public String middlename;
    @Expose
    public String recipient_inn;
    @Expose
    public String mfi_bank;
    @Expose
    public String iban;
    @Expose
    public String shipping_type;
    @Expose
    public String nova_poshta_city_id;
    public String nova_poshta_city_name;
    @Expose
    public String nova_poshta_office_id;
    public String nova_poshta_office_name;
    @Expose
    public String nova_poshta_street_id;
    public String nova_poshta_street_name;
    @Expose
    public String nova_poshta_building;
    @Expose
    public String nova_poshta_room;
    @Expose
    public String shipping_address;
    @Expose
    public String payment_type;
    public int payment_id;
    @Expose
    public String bank_name;
    @Expose
    public String card_number;
    @Expose
    public String user_token;
    @Expose
    public String comment;
    /**
     * Boxed, so when it is null Gson's default output leaves the key out.
     */
    @Expose
    public Integer checkout_amount;
    @Expose
    public List<Refund_item> products = null;
    @Expose
    public Checkout_data data = null;
    @Expose
    public String order_number;
    /**
     * Primitive int, so it is always written, as 0 unless set.
     */
    @Expose
    public int use_bonuses;
    @Expose
    public boolean gift_wrapped;

    @Expose
    public int code;
    @Expose
    public boolean success;

}
