/*
 * Gson-mapped search reply: a boxed success flag and a list of search hits, both null when
 * missing.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ProductSearch {
    @Expose
    public Boolean success;
    @Expose
    public List<DatumSearch> data = null;


}
