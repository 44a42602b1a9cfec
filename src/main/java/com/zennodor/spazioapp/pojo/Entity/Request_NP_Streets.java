/*
 * Street lookup body with a city reference and a boxed page number, left out of default Gson
 * output when null.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Request_NP_Streets {
    @Expose
    public String CityRef;
    @Expose
    public Integer Page;
}
