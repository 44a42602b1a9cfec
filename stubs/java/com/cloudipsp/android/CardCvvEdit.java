/*
 * Stand-in for com.cloudipsp.android.CardCvvEdit of the Fondy (Cloudipsp) payment SDK, written for
 * this project: the SDK is a billing service's client that no registry here serves.
 * The CVV field (3 or 4 digits, hidden). An EditText usable from XML layouts, inside a CardInputLayout.
 */
package com.cloudipsp.android;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardCvvEdit extends EditText {

    public CardCvvEdit(Context context) {
        super(context);
        init();
    }

    public CardCvvEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardCvvEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }
}
