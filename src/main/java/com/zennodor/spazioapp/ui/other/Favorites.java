/*
 * Sugar ORM record of one favorite, which stores only a product id.
 */
package com.zennodor.spazioapp.ui.other;

import com.orm.SugarRecord;

public class Favorites extends SugarRecord {

    String productid;

    public Favorites() {
    }

    public Favorites(String productid) {
        this.productid = productid;
    }

    public String getProductid() {
        return productid;
    }
}
