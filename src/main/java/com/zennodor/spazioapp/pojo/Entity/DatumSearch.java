/*
 * Gson-mapped search hit with product id, name, brand, boxed prices, image URL, sizes and shop id;
 * boxed fields stay null when their key is absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DatumSearch {

    @Expose
    public Integer id;
    @Expose
    public String name;
    @Expose
    public String brand;
    @Expose
    public Integer previous_price;
    @Expose
    public Integer current_price;
    @Expose
    public String image_url;
    @Expose
    public List<SizeSearch> sizes = null;
    @Expose
    public Integer shop_id;
    /**
     * Primitive, so a missing key leaves it false.
     */
    @Expose
    public boolean in_favourites;

}
