/*
 * Gson-mapped past order with date, number, status, totals as Strings, its product lines, URLs and
 * gift certificates.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.GiftCertificate;

import java.util.List;

public class OrderList_item {

    @Expose
    public String date;
    /**
     * Stays null rather than empty when the order has no items key.
     */
    @Expose
    public List<OrderList_Product> items = null;
    @Expose
    public String total_price;
    @Expose
    public String refund;
    @Expose
    public String status;
    @Expose
    public List<String> url = null;
    /**
     * Boxed count, null when absent and never computed from items here.
     */
    @Expose
    public Integer item_count;
    @Expose
    public String number;
    @Expose
    public List<GiftCertificate> giftCertificate;
    @Expose
    public String canceled;
}
