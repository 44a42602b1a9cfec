/*
 * One bonus history entry. The shop, date, expiry and price are strings, the bonus earned is an
 * Integer and the bonus spent is a string.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class History {

    @SerializedName("shop")
    @Expose
    private String shop;
    /**
     * Dates stay as unparsed strings, in whatever format the JSON carries.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("expire")
    @Expose
    private String expire;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * bonus is numeric while bonus_spent is a string, so combining the two needs parsing first.
     */
    @SerializedName("bonus")
    @Expose
    private Integer bonus;
    @SerializedName("bonus_spent")
    @Expose
    private String bonusSpent;

    public String getShop() {
        return shop;
    }

    public String getDate() {
        return date;
    }

    public String getExpire() {
        return expire;
    }

    public String getPrice() {
        return price;
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getBonusSpent() {
        return bonusSpent;
    }
}
