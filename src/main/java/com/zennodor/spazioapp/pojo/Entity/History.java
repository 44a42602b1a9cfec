/*
 * Keeps a process-wide navigation stack of (Key, Value, Parent) string triples, reached through
 * getInstance. Add pushes a triple and bumps pointer; GetBack drops the top triple and returns the
 * one beneath it, so pointer matches the list size. getInstance(true) swaps in a fresh empty
 * stack.
 */
package com.zennodor.spazioapp.pojo.Entity;

import android.util.Log;

import java.util.ArrayList;

public class History {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile History sSoleInstance;

    private ArrayList<KeyValue<String,String,String>> history;
    /**
     * pointer counts entries pushed minus entries popped; pointerparent is only ever set to zero.
     */
    private Integer pointer = 0, pointerparent = 0;
    private String idUuid, categoriesid, parent_category, brend_cod;
    public String Id;


    public History() {
        history = new ArrayList<>();
        pointerparent = pointer = 0;
    }

    /**
     * Starts with one entry, leaving pointer at 1.
     */
    public History(String type, String type1, String type2) {
        history = new ArrayList<>();
        history.add(new KeyValue<>(type, type1, type2));
        pointer = pointer + 1;
    }

    public String getParent_category() {
        return parent_category;
    }

    public void setParent_category(String parent_category) {
        this.parent_category = parent_category;
    }

    public  String getIdUuid() {
        return idUuid;
    }

    public void setIdUuid(String idUuid) {
        this.idUuid = idUuid;
    }

    public  String getCategoriesid() {
        return categoriesid;
    }

    public void setCategoriesid(String categoriesid) {
        this.categoriesid = categoriesid;
    }

    public  String getBrend_cod() {
        return brend_cod;
    }

    public void setBrend_cod(String brend_cod) {
        this.brend_cod = brend_cod;
    }

    public void Add(String type, String type1, String type2) {

        Log.e("aaaid=", type);
        Log.e("aaaid=", type1);
        Log.e("aaaid=", type2);
        pointer = pointer + 1;
        history.add(new KeyValue<>(type, type1, type2));
    }

    public KeyValue<String,String,String> GetBack() {
        KeyValue<String,String,String> temp = null;
        // Needs at least two entries. Example: after three Adds pointer is 3, so it returns index
        // 1, removes index 2 and leaves pointer at 2; with one entry it returns null and changes
        // nothing.
        if (!history.isEmpty() && pointer >= 2) {
            temp = history.get(pointer - 2);
            history.remove(pointer - 1);
            pointer = pointer - 1;
        }
        return temp;
    }

    /**
     * The outer check skips the lock once an instance exists; the inner check stops two threads
     * that both passed it from each creating one.
     */
    public static History getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (History.class) {
                if (sSoleInstance == null) sSoleInstance = new History();
            }
        }
        return sSoleInstance;
    }

    /**
     * With true it replaces the instance without locking, and the inner getInstance call then
     * finds it set; with false it returns the field as is, which is null if no instance was made
     * yet.
     */
    public static History getInstance(boolean refresh) {
        if (refresh) {
            sSoleInstance = new History();
            getInstance();

        }
        return sSoleInstance;
    }

}
