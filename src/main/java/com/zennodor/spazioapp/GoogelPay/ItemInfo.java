/*
 * Immutable name, price and drawable id, set once in the constructor; only the price has a getter.
 */
package com.zennodor.spazioapp.GoogelPay;

public class ItemInfo {
    private final String name;
    private final long priceMicros;
    private final int imageResourceId;

    public ItemInfo(String name, long priceMicros, int imageResourceId) {
        this.name = name;
        this.priceMicros = priceMicros;
        this.imageResourceId = imageResourceId;
    }

    public long getPriceMicros() {
        return priceMicros;
    }
}
