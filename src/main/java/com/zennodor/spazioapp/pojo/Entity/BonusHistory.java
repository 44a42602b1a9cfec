/*
 * Gson-mapped wrapper for a list of bonus history entries, null when absent.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BonusHistory {
    @Expose
    public List<BonusHistory_item> items = null;

}
