/*
 * Branch entry with Description, Ref and DescriptionRu; the constructor sets the first two and
 * leaves DescriptionRu null.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

public class NP_Branch_Item {
    public NP_Branch_Item(String name, String ref) {
        Description = name;
        Ref = ref;
    }

    @Expose
    public String Description;
    @Expose
    public String Ref;

    @Expose
    public String DescriptionRu;
}
