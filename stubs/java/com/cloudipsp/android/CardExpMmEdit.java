/*
 * Stand-in for com.cloudipsp.android.CardExpMmEdit of the Fondy (Cloudipsp) payment SDK, written for
 * this project: the SDK is a billing service's client that no registry here serves.
 * The expiry month field (MM). An EditText usable from XML layouts, inside a CardInputLayout.
 */
package com.cloudipsp.android;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardExpMmEdit extends EditText {

    public CardExpMmEdit(Context context) {
        super(context);
        init();
    }

    public CardExpMmEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardExpMmEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
    }
}
