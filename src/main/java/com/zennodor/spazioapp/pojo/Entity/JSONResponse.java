/*
 * Holds an array of Shop objects read from the JSON key data; getShops returns it, null when
 * absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class JSONResponse {
    private Shop[] data;

    public Shop[] getShops() {
        return data;
    }
}
