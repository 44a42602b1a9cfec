/*
 * Street entry whose constructor sets Description and Ref; StreetsType and StreetsTypeRef are
 * filled only by deserialization or direct assignment.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class NP_Street_Item {
    public NP_Street_Item(String name, String ref) {
        Description = name;
        Ref = ref;
    }

    @Expose
    public String Description;
    @Expose
    public String Ref;
    @Expose
    public  String StreetsType;
    @Expose
    public  String StreetsTypeRef;
}
