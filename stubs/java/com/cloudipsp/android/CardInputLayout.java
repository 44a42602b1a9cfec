/*
 * Stand-in for com.cloudipsp.android.CardInputLayout of the Fondy (Cloudipsp) payment SDK, written
 * for this project: the SDK is a billing service's client that no registry here serves. A
 * LinearLayout that holds (at any depth) a CardNumberEdit, CardExpMmEdit, CardExpYyEdit and
 * CardCvvEdit; confirm() checks them in that order and gives the Card, or reports the first
 * invalid field to the handler and gives null.
 */
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardInputLayout extends LinearLayout {

    public interface ConfirmationErrorHandler {
        void onCardInputErrorCatched(CardInputLayout cardInputLayout, EditText relatedField, String errorMessage);

        void onCardInputErrorClear(CardInputLayout cardInputLayout, EditText relatedField);
    }

    public CardInputLayout(Context context) {
        super(context);
    }

    public CardInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Card confirm(ConfirmationErrorHandler handler) {
        CardNumberEdit numberEdit = find(this, CardNumberEdit.class);
        CardExpMmEdit mmEdit = find(this, CardExpMmEdit.class);
        CardExpYyEdit yyEdit = find(this, CardExpYyEdit.class);
        CardCvvEdit cvvEdit = find(this, CardCvvEdit.class);
        if (numberEdit == null || mmEdit == null || yyEdit == null || cvvEdit == null) {
            throw new IllegalStateException("CardInputLayout must contain CardNumberEdit, "
                    + "CardExpMmEdit, CardExpYyEdit and CardCvvEdit");
        }

        String number = Card.digits(numberEdit.getText());
        if (number.isEmpty()) {
            return error(handler, numberEdit, "Введите номер карты");
        }
        if (!Card.isValidCardNumber(number)) {
            return error(handler, numberEdit, "Неверный номер карты");
        }
        clear(handler, numberEdit);

        String mm = Card.digits(mmEdit.getText());
        if (!Card.isValidMonth(mm)) {
            return error(handler, mmEdit, "Неверный месяц");
        }
        clear(handler, mmEdit);

        String yy = Card.digits(yyEdit.getText());
        if (!Card.isValidYear(yy)) {
            return error(handler, yyEdit, "Неверный год");
        }
        if (!Card.isNotExpired(Integer.parseInt(mm), Integer.parseInt(yy))) {
            return error(handler, mmEdit, "Срок действия карты истёк");
        }
        clear(handler, yyEdit);

        String cvv = Card.digits(cvvEdit.getText());
        if (!Card.isValidCvv(cvv, number)) {
            return error(handler, cvvEdit, "Неверный CVV");
        }
        clear(handler, cvvEdit);

        return new Card(number, Integer.parseInt(mm), Integer.parseInt(yy), cvv);
    }

    private Card error(ConfirmationErrorHandler handler, EditText field, String message) {
        if (handler != null) {
            handler.onCardInputErrorCatched(this, field, message);
        }
        return null;
    }

    private void clear(ConfirmationErrorHandler handler, EditText field) {
        if (handler != null) {
            handler.onCardInputErrorClear(this, field);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
