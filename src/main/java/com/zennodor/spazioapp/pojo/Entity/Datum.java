/*
 * Gson-mapped page of address results: a total count plus a list of city items.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Datum {

    @Expose
    public Integer TotalCount;
    @Expose
    public List<NP_City_Item> Addresses = null;

}
