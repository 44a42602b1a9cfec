/*
 * A plain NumberPicker; the two-argument constructor lets layout XML inflate it with attributes.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class DataPicker extends NumberPicker {

    public DataPicker(Context context) {
        super(context);
    }

    public DataPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
