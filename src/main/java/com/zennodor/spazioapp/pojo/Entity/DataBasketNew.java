/*
 * Gson-mapped basket summary: price totals, bonus counts, discounts, the item list and the
 * bonus-usage block settings, each reached through a getter and a setter. It only stores what the
 * JSON supplies; no total, subtotal or discount is computed or cross-checked here.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataBasketNew {

    /**
     * Each Integer here is boxed and becomes null when its key is missing, so unboxing it into an
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("total_price")
    private Integer total_price;
    @Expose
    @SerializedName("user_bonuses")
    private Integer user_bonuses;
    @Expose
    @SerializedName("order_bonuses")
    private Integer order_bonuses;
    @Expose
    @SerializedName("promocodes_discount")
    private Integer promocodes_discount;
    @Expose
    @SerializedName("items_discount")
    private Integer items_discount;
    @Expose
    @SerializedName("subtotal_price")
    private Integer subtotal_price;
    /**
     * Null when the JSON lacks items; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("items")
    private List<ItemBasketNew> items = null;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @Expose
    @SerializedName("show_use_bonuses_block")
    private boolean show_use_bonuses_block;
    /**
     * Paired with the text field below, but each is read and written on its own, so nothing keeps
     * the number and its text consistent.
     */
    @Expose
    @SerializedName("user_bonuses_maximum_to_use")
    private Integer user_bonuses_maximum_to_use;
    @Expose
    @SerializedName("user_bonuses_maximum_to_use_text")
    private String user_bonuses_maximum_to_use_text;

    public boolean isShow_use_bonuses_block() {
        return show_use_bonuses_block;
    }

    public void setShow_use_bonuses_block(boolean show_use_bonuses_block) {
        this.show_use_bonuses_block = show_use_bonuses_block;
    }

    /**
     * May be null, and nothing here clamps it against user_bonuses; callers compare the two
     * themselves.
     */
    public Integer getUser_bonuses_maximum_to_use() {
        return user_bonuses_maximum_to_use;
    }

    public String getUser_bonuses_maximum_to_use_text() {
        return user_bonuses_maximum_to_use_text;
    }

    public void setUser_bonuses_maximum_to_use(Integer user_bonuses_maximum_to_use) {
        this.user_bonuses_maximum_to_use = user_bonuses_maximum_to_use;
    }

    public void setUser_bonuses_maximum_to_use_text(String user_bonuses_maximum_to_use_text) {
        this.user_bonuses_maximum_to_use_text = user_bonuses_maximum_to_use_text;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this basket.
     */
    public List<ItemBasketNew> getItems() {
        return items;
    }

    public void setItems(List<ItemBasketNew> items) {
        this.items = items;
    }

    public Integer getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Integer total_price) {
        this.total_price = total_price;
    }

    public Integer getUser_bonuses() {
        return user_bonuses;
    }

    public void setUser_bonuses(Integer user_bonuses) {
        this.user_bonuses = user_bonuses;
    }

    public Integer getOrder_bonuses() {
        return order_bonuses;
    }

    public void setOrder_bonuses(Integer order_bonuses) {
        this.order_bonuses = order_bonuses;
    }

    /**
     * items_discount and promocodes_discount are separate fields; nothing here adds them together.
     */
    public Integer getItems_discount() {
        return items_discount;
    }

    public void setItems_discount(Integer items_discount) {
        this.items_discount = items_discount;
    }

    public Integer getPromocodes_discount() {
        return promocodes_discount;
    }

    public void setPromocodes_discount(Integer promocodes_discount) {
        this.promocodes_discount = promocodes_discount;
    }

    public Integer getSubtotal_price() {
        return subtotal_price;
    }

    public void setSubtotal_price(Integer subtotal_price) {
        this.subtotal_price = subtotal_price;
    }
}
