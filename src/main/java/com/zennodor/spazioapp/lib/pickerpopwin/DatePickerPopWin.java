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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennodor.spazioapp.R;

import java.util.Calendar;

/**
 * Bottom popup with year, month and day wheels. Confirm reports the picked date with the month
 * counted from 1, e.g. 5 March 2024 gives (2024, 3, 5, "05.03.2024") when the wheels are shown as
 * day, month, year, and "2024-03-05" otherwise.
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final OnDatePickedListener mListener;
    private final String textConfirm;
    private final String textCancel;
    private final int btnTextSize;
    private final int viewTextSize;
    private final int colorCancel;
    private final int colorConfirm;
    private final int minYear;
    private final int maxYear;
    private final boolean showDayMonthYear;

    private View contentView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "Готово";
        private String textCancel = "Отмена";
        private int btnTextSize = 16;
        private int viewTextSize = 20;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#111111");
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private boolean showDayMonthYear = false;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder showDayMonthYear(boolean showDayMonthYear) {
            this.showDayMonthYear = showDayMonthYear;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public DatePickerPopWin(Builder builder) {
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.textConfirm = builder.textConfirm;
        this.textCancel = builder.textCancel;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.minYear = builder.minYear;
        this.maxYear = builder.maxYear;
        this.showDayMonthYear = builder.showDayMonthYear;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_date_picker, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        yearPicker = contentView.findViewById(R.id.picker_year);
        monthPicker = contentView.findViewById(R.id.picker_month);
        dayPicker = contentView.findViewById(R.id.picker_day);

        cancelBtn.setText(textCancel);
        confirmBtn.setText(textConfirm);
        cancelBtn.setTextSize(btnTextSize);
        confirmBtn.setTextSize(btnTextSize);
        cancelBtn.setTextColor(colorCancel);
        confirmBtn.setTextColor(colorConfirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Starts on today's date, kept inside the year range.
        Calendar today = Calendar.getInstance();
        int year = Math.min(Math.max(today.get(Calendar.YEAR), minYear), maxYear);

        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(today.get(Calendar.MONTH) + 1);
        monthPicker.setFormatter(value -> twoDigits(value));

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(daysInMonth(year, monthPicker.getValue()));
        dayPicker.setValue(Math.min(today.get(Calendar.DAY_OF_MONTH), dayPicker.getMaxValue()));
        dayPicker.setFormatter(value -> twoDigits(value));

        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);

        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewTextSize,
                        mContext.getResources().getDisplayMetrics()));
            }
        }

        if (showDayMonthYear) {
            LinearLayout container = contentView.findViewById(R.id.container_picker);
            container.removeAllViews();
            container.addView(dayPicker);
            container.addView(monthPicker);
            container.addView(yearPicker);
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void showPopWin(Activity activity) {
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn && mListener != null) {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            String dateDesc = showDayMonthYear
                    ? twoDigits(day) + "." + twoDigits(month) + "." + year
                    : year + "-" + twoDigits(month) + "-" + twoDigits(day);
            mListener.onDatePickCompleted(year, month, day, dateDesc);
        }
        dismiss();
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
