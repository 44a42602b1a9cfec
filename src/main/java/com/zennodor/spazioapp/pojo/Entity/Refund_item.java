/*
 * Returned product line: ids, code, size, reason, price as a String and amount as a long.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Refund_item {

    @Expose
    public String id;
    @Expose
    public String shop_id;
    @Expose
    public String code;
    @Expose
    public String size;
    @Expose
    public String reason;
    @Expose
    public String price;
    @Expose
    public long amount;
}
