/*
 * Name/value pair for one size-table entry, set once through the constructor.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class SizeTable_item {
    public String name;
    public String value;
    public SizeTable_item(String name, String value) {
        this.name = name;
        this.value = value;

    }
}
