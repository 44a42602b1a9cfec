/*
 * Subclasses pass their layout to the constructor, which inflates it into contentView and styles
 * the cancel and confirm buttons from the builder. It also sets the popup to full width and
 * content height. Subclasses then build their wheels through wheel(), which searches that same
 * contentView, and implement confirm(). showPopWin anchors the window to the bottom of an
 * activity.
 */
package com.zennodor.spazioapp.lib.pickerpopwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennodor.spazioapp.R;

/**
 * Bottom popup of number wheels with cancel and confirm buttons, shared by DatePickerPopWin and
 * TimePickerPopWin. Either button closes it; confirm first reports the picked values.
 */
public abstract class PickerPopWin extends PopupWindow implements View.OnClickListener {

    final Context mContext;
    final View contentView;
    private final TextView confirmBtn;
    private final int viewTextSize;

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final Context context;
        String textConfirm = "Готово";
        String textCancel = "Отмена";
        /**
         * Button text size; TextView.setTextSize reads this number as sp.
         */
        int btnTextSize = 16;
        /**
         * Wheel text size in sp, converted to pixels in wheel().
         */
        int viewTextSize = 20;
        int colorCancel = Color.parseColor("#999999");
        int colorConfirm = Color.parseColor("#111111");

        Builder(Context context) {
            this.context = context;
        }

        public B textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return (B) this;
        }

        public B textCancel(String textCancel) {
            this.textCancel = textCancel;
            return (B) this;
        }

        public B btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return (B) this;
        }

        public B viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return (B) this;
        }

        public B colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return (B) this;
        }

        public B colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return (B) this;
        }
    }

    PickerPopWin(Builder<?> builder, int layout) {
        mContext = builder.context;
        viewTextSize = builder.viewTextSize;
        // Inflated without a parent, so the root's own layout size is not applied; the popup's
        // width and height below decide it.
        contentView = LayoutInflater.from(mContext).inflate(layout, null);
        TextView cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);

        cancelBtn.setText(builder.textCancel);
        confirmBtn.setText(builder.textConfirm);
        cancelBtn.setTextSize(builder.btnTextSize);
        confirmBtn.setTextSize(builder.btnTextSize);
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow needs a background drawable before outside
        // touches and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** A wheel of values from min to max showing value, in the builder's text size. */
    NumberPicker wheel(int id, int min, int max, int value) {
        NumberPicker picker = contentView.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Stops the wheel's inner text field from taking focus, so tapping a value does not open
        // the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize exists only from API 29 and takes pixels; older versions keep
        // the default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewTextSize,
                    mContext.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    static String twoDigits(int value) {
        // Pads values below 10 with one zero: 7 gives "07", and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void showPopWin(Activity activity) {
        // A null activity shows nothing.
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            confirm();
        }
        dismiss();
    }

    /** Reports the picked values to the listener. */
    abstract void confirm();
}
