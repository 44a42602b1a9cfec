/*
 * Sugar ORM record of one basket line: a product id, the chosen size and an amount. Only the
 * amount can change after construction.
 */
package com.zennodor.spazioapp.ui.other;

import com.orm.SugarRecord;

public class Basket extends SugarRecord {

    String productid;
    String size;
    int amount;

    public Basket() {
    }

    public Basket(String productid, String size, int amount) {
        this.productid = productid;
        this.size = size;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
