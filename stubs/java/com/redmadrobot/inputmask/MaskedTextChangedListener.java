/*
 * Stand-in for MaskedTextChangedListener of redmadrobot's input-mask-android library, written for
 * this project (no registry here serves that library). A TextWatcher and focus listener that keeps
 * an EditText's text in the shape of a mask such as "+38([000])[000]-[00]-[00]": characters in
 * square brackets are slots ('0' a digit, 'A' a letter, '_' a letter or digit), all others are
 * literal characters that the listener writes itself. It reports the characters typed into the
 * slots (the extracted value) and whether every slot is filled.
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final List<Character> mask = new ArrayList<>();
    private final List<Boolean> slot = new ArrayList<>();
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;

    private boolean formatting;
    private boolean deleting;
    private int caret;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        boolean inSlot = false;
        for (char c : format.toCharArray()) {
            if (c == '[' && !inSlot) {
                inSlot = true;
            } else if (c == ']' && inSlot) {
                inSlot = false;
            } else if (inSlot) {
                if (c != '0' && c != 'A' && c != '_') {
                    throw new IllegalArgumentException("Unknown slot '" + c + "' in mask " + format);
                }
                mask.add(c);
                slot.add(true);
            } else {
                mask.add(c);
                slot.add(false);
            }
        }
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    /** The mask with each slot shown by its own symbol, e.g. "+38(000)000-00-00". */
    public String placeholder() {
        StringBuilder sb = new StringBuilder();
        for (char c : mask) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) return;
        deleting = count < before;
        caret = start + count;
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String text = s.toString();
        Result result = apply(text, autocomplete && !deleting);
        int end = Math.min(Math.max(caret, 0), text.length());
        int newCaret = Math.min(apply(text.substring(0, end), autocomplete && !deleting).text.length(),
                result.text.length());
        formatting = true;
        try {
            if (!result.text.equals(text)) {
                s.replace(0, s.length(), result.text);
            }
            if (field != null && field.getText() == s) {
                field.setSelection(Math.min(newCaret, field.length()));
            }
        } finally {
            formatting = false;
        }
        if (listener != null) listener.afterTextChanged(s);
        if (valueListener != null) valueListener.onTextChanged(result.complete, result.value);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!autocomplete || !hasFocus || field == null) return;
        Result result = apply(field.getText().toString(), true);
        formatting = true;
        try {
            if (!result.text.equals(field.getText().toString())) {
                field.setText(result.text);
            }
            field.setSelection(field.length());
        } finally {
            formatting = false;
        }
        if (valueListener != null) valueListener.onTextChanged(result.complete, result.value);
    }

    private static boolean accepts(char slotKind, char c) {
        switch (slotKind) {
            case '0': return Character.isDigit(c);
            case 'A': return Character.isLetter(c);
            default: return Character.isLetterOrDigit(c);
        }
    }

    /**
     * Lays the text into the mask: a literal of the mask takes the input character when it is the
     * same character and is inserted otherwise; a slot takes the next input character it accepts,
     * skipping the others. Input left after the last slot is dropped. With autocomplete, literals
     * that follow the last filled slot are appended too.
     */
    private Result apply(String text, boolean autocomplete) {
        StringBuilder out = new StringBuilder();
        StringBuilder value = new StringBuilder();
        int i = 0;
        int m = 0;
        while (m < mask.size()) {
            char c = mask.get(m);
            if (!slot.get(m)) {
                if (i < text.length()) {
                    if (text.charAt(i) == c) i++;
                } else if (!autocomplete) {
                    break;
                }
                out.append(c);
                m++;
            } else {
                if (i >= text.length()) break;
                char in = text.charAt(i++);
                if (accepts(c, in)) {
                    out.append(in);
                    value.append(in);
                    m++;
                }
            }
        }
        boolean complete = true;
        for (int k = m; k < mask.size(); k++) {
            if (slot.get(k)) {
                complete = false;
                break;
            }
        }
        return new Result(out.toString(), value.toString(), complete);
    }

    private static final class Result {
        final String text;
        final String value;
        final boolean complete;

        Result(String text, String value, boolean complete) {
            this.text = text;
            this.value = value;
            this.complete = complete;
        }
    }
}
