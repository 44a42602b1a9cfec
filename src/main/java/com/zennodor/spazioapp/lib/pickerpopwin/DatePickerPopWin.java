/*
 * Adds three wheels to the shared picker popup, set up by the constructor from the builder's year
 * range and today's date. Year and month changes share one listener that resizes the day wheel, so
 * a day past the month's length cannot be confirmed. confirm() reads the three wheel values only
 * when the confirm button is pressed.
 */
package com.zennodor.spazioapp.lib.pickerpopwin;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zennodor.spazioapp.R;

import java.util.Calendar;

/**
 * Bottom popup with year, month and day wheels. Confirm reports the picked date with the month
 * counted from 1, e.g. 5 March 2024 gives (2024, 3, 5, "05.03.2024") when the wheels are shown as
 * day, month, year, and "2024-03-05" otherwise.
 */
public class DatePickerPopWin extends PickerPopWin {

    private final OnDatePickedListener mListener;
    private final boolean showDayMonthYear;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public static class Builder extends PickerPopWin.Builder<Builder> {
        private final OnDatePickedListener listener;
        private int minYear = 1900;
        /**
         * The default range ends one year after the current one.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private boolean showDayMonthYear = false;

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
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
        super(builder, R.layout.layout_date_picker);
        this.mListener = builder.listener;
        this.showDayMonthYear = builder.showDayMonthYear;

        // Starts on today's date, kept inside the year range.
        Calendar today = Calendar.getInstance();
        // Today's year is clamped into the range: if maxYear is below the current year the wheel
        // starts on maxYear, and if minYear is above it the wheel starts on minYear.
        int year = Math.min(Math.max(today.get(Calendar.YEAR), builder.minYear), builder.maxYear);

        yearPicker = wheel(R.id.picker_year, builder.minYear, builder.maxYear, year);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker = wheel(R.id.picker_month, 1, 12, today.get(Calendar.MONTH) + 1);
        monthPicker.setFormatter(value -> twoDigits(value));
        // The starting day is capped by the length of the starting month in the clamped year, e.g.
        // day 29 of month 2 becomes 28 when that year is not a leap year.
        int days = daysInMonth(year, monthPicker.getValue());
        dayPicker = wheel(R.id.picker_day, 1, days, Math.min(today.get(Calendar.DAY_OF_MONTH), days));
        dayPicker.setFormatter(value -> twoDigits(value));

        // setMaxValue also lowers the current value when it is above the new maximum, so day 31
        // becomes 30 when the month moves to 4.
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);

        if (showDayMonthYear) {
            // The same picker instances, with their values and listeners, are removed and added
            // back in day, month, year order.
            LinearLayout container = contentView.findViewById(R.id.container_picker);
            container.removeAllViews();
            container.addView(dayPicker);
            container.addView(monthPicker);
            container.addView(yearPicker);
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, hence month - 1. clear() drops the current time fields,
        // and day 1 keeps the date valid before the month's last day is read.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    void confirm() {
        // With no listener nothing is reported, but the base onClick still dismisses the popup.
        if (mListener != null) {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            String dateDesc = showDayMonthYear
                    ? twoDigits(day) + "." + twoDigits(month) + "." + year
                    : year + "-" + twoDigits(month) + "-" + twoDigits(day);
            mListener.onDatePickCompleted(year, month, day, dateDesc);
        }
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
