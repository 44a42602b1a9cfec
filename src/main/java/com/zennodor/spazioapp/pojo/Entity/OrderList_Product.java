/*
 * Gson-mapped line of a past order: product identifiers, descriptive text, size, shop, a boxed
 * amount, price as a String and any attached gift certificates.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.GiftCertificate;

import java.util.List;

public class OrderList_Product {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String brand;
    @Expose
    public String img_url;
    @Expose
    public String code;
    @Expose
    public String article;
    @Expose
    public String material;
    @Expose
    public String size;
    @Expose
    public String shop_id;
    /**
     * Boxed, so null when the key is missing, while price stays text.
     */
    @Expose
    public Integer amount;
    @Expose
    public String price;
    @Expose
    public String colour;
    @Expose
    public String model_size;
    /**
     * Null when the line carries no giftCertificate key.
     */
    @Expose
    public List<GiftCertificate> giftCertificate;
}
