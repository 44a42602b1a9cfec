/*
 * One ordered product: id, shop_id and size as strings, amount as a long.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Checkout_item {
    @Expose
    public String id;
    @Expose
    public String shop_id;
    @Expose
    public String size;
    @Expose
    public long amount;
}
