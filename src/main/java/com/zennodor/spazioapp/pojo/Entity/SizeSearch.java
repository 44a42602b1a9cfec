/*
 * Gson model of one size entry: an int availability value and a name, both marked @Expose.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class SizeSearch {

    @Expose
    private int available;
    @Expose
    private String name;

}
