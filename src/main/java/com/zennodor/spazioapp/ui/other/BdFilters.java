/*
 * Sugar ORM record that pairs a filter id with a size string. SugarRecord stores these fields as
 * table columns and supplies the save and query methods.
 */
package com.zennodor.spazioapp.ui.other;

import com.orm.SugarRecord;

public class BdFilters extends SugarRecord {

    String filterid;
    String filtersize;
    long amount;



    /**
     * Sugar ORM needs this no-argument constructor to build instances from stored rows.
     */
    public BdFilters(){}

    public BdFilters(String filterid, String filtersize){
        this.filterid=filterid;
        this.filtersize=filtersize;


    }

    public String getFilteridid() {
        return filterid;
    }
    public void setFilterid(String filterid) {
        this.filterid = filterid;
    }

    public void setFiltersize(String filtersize){
        this.filtersize = filtersize;}

    public String getFiltersize() {
        return filtersize;
    }



}
