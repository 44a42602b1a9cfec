/*
 * Callback contract that reports the int position of an item the user selected.
 */
package com.zennodor.spazioapp.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
