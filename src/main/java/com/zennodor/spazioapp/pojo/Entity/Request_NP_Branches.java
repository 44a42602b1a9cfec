/*
 * Branch lookup body: a city reference plus Language, which starts as "ru" unless reassigned.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class Request_NP_Branches {
    @Expose
    public String CityRef;
    @Expose
    public String Language = "ru";

}
