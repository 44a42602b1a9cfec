/*
 * Callback for a tap on a list item, giving the view and its position.
 */
package com.zennodor.spazioapp.interfaceall;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
