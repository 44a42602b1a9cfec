/*
 * Stand-in for CharacterPickerView of the cn.jeesoft pickerview library, written for this project
 * (no registry here serves that library). A one-wheel picker of strings: a FrameLayout around an
 * android.widget.NumberPicker that shows the given list; usable from XML layouts.
 */
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

public class CharacterPickerView extends FrameLayout {

    private final NumberPicker wheel;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows these strings on the wheel and selects the first. */
    public void setPicker(List<String> options) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (options == null || options.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setValue(0);
            return;
        }
        wheel.setMaxValue(options.size() - 1);
        wheel.setDisplayedValues(options.toArray(new String[0]));
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    /** Text size of the wheel's items, in sp. */
    public void setMaxTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    /** The selected position of each wheel (this picker has one). */
    public int[] getCurrentPositions() {
        return new int[]{wheel.getValue()};
    }
}
