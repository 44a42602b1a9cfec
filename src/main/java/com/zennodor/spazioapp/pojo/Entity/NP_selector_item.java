/*
 * Plain description-and-reference pair without Gson annotations, with both fields set in the
 * constructor.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class NP_selector_item {
    public String description;
    public String ref;

    public NP_selector_item(String description, String ref) {
        this.description = description;
        this.ref = ref;
    }
}
