/*
 * One bonus history entry; every value, bonus and buy_price included, is a String callers must
 * parse.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class BonusHistory_item {
    @Expose
    public String id;
    @Expose
    public String date1;
    @Expose
    public String date2;
    @Expose
    public String shop_id;
    @Expose
    public String bonus;
    @Expose
    public String buy_price;
}
