/*
 * Stand-in for com.cloudipsp.android.CardExpYyEdit of the Fondy (Cloudipsp) payment SDK, written for
 * this project: the SDK is a billing service's client that no registry here serves.
 * The expiry year field (YY). An EditText usable from XML layouts, inside a CardInputLayout.
 */
package com.cloudipsp.android;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardExpYyEdit extends EditText {

    public CardExpYyEdit(Context context) {
        super(context);
        init();
    }

    public CardExpYyEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardExpYyEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
    }
}
