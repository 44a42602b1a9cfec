/*
 * Shows a popup built from the time picker layout, with hour and minute wheels that open on the
 * device's current time, and reports the chosen time to a listener when the base class calls
 * confirm. The Builder carries the context and listener into the constructor, so the listener is
 * fixed for the life of the popup.
 */
package com.zennodor.spazioapp.lib.pickerpopwin;

import android.content.Context;
import android.widget.NumberPicker;

import com.zennodor.spazioapp.R;

import java.util.Calendar;

/**
 * Bottom popup with 24-hour hour and minute wheels. Confirm reports the hour (0-23), the minute,
 * "AM" or "PM", and the time as "HH:mm", e.g. (21, 5, "PM", "21:05").
 */
public class TimePickerPopWin extends PickerPopWin {

    /**
     * May be null, in which case confirm reports nothing.
     */
    private final OnTimePickListener mListener;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public static class Builder extends PickerPopWin.Builder<Builder> {
        private final OnTimePickListener listener;

        public Builder(Context context, OnTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }

    public TimePickerPopWin(Builder builder) {
        super(builder, R.layout.layout_time_picker);
        this.mListener = builder.listener;

        // Starts on the current time.
        Calendar now = Calendar.getInstance();
        // The hour wheel spans 0 to 23 and opens on HOUR_OF_DAY, so at 9 PM it starts on 21. Both
        // wheels display values through the same twoDigits formatter that confirm uses for the
        // time string.
        hourPicker = wheel(R.id.picker_hour, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        hourPicker.setFormatter(value -> twoDigits(value));
        minutePicker = wheel(R.id.picker_minute, 0, 59, now.get(Calendar.MINUTE));
        minutePicker.setFormatter(value -> twoDigits(value));
    }

    @Override
    void confirm() {
        if (mListener != null) {
            int hour = hourPicker.getValue();
            int minute = minutePicker.getValue();
            // AM or PM comes only from the 24-hour value, and the hour itself is never converted:
            // hour 12 is reported as 12 with "PM", and hour 0 as 0 with "AM".
            String amPm = hour < 12 ? "AM" : "PM";
            mListener.onTimePickCompleted(hour, minute, amPm, twoDigits(hour) + ":" + twoDigits(minute));
        }
    }

    public interface OnTimePickListener {
        void onTimePickCompleted(int hour, int minute, String AM_PM, String time);
    }
}
