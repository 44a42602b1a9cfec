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

import java.util.Calendar;

/**
 * Bottom popup with 24-hour hour and minute wheels. Confirm reports the hour (0-23), the minute,
 * "AM" or "PM", and the time as "HH:mm", e.g. (21, 5, "PM", "21:05").
 */
public class TimePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final OnTimePickListener mListener;
    private final String textConfirm;
    private final String textCancel;
    private final int btnTextSize;
    private final int viewTextSize;
    private final int colorCancel;
    private final int colorConfirm;

    private View contentView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public static class Builder {
        private final Context context;
        private final OnTimePickListener listener;
        private String textConfirm = "Готово";
        private String textCancel = "Отмена";
        private int btnTextSize = 16;
        private int viewTextSize = 20;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#111111");

        public Builder(Context context, OnTimePickListener listener) {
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

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }

    public TimePickerPopWin(Builder builder) {
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.textConfirm = builder.textConfirm;
        this.textCancel = builder.textCancel;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_time_picker, null);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        hourPicker = contentView.findViewById(R.id.picker_hour);
        minutePicker = contentView.findViewById(R.id.picker_minute);

        cancelBtn.setText(textCancel);
        confirmBtn.setText(textConfirm);
        cancelBtn.setTextSize(btnTextSize);
        confirmBtn.setTextSize(btnTextSize);
        cancelBtn.setTextColor(colorCancel);
        confirmBtn.setTextColor(colorConfirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Starts on the current time.
        Calendar now = Calendar.getInstance();

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        hourPicker.setFormatter(value -> twoDigits(value));

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(now.get(Calendar.MINUTE));
        minutePicker.setFormatter(value -> twoDigits(value));

        for (NumberPicker picker : new NumberPicker[]{hourPicker, minutePicker}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewTextSize,
                        mContext.getResources().getDisplayMetrics()));
            }
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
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
            int hour = hourPicker.getValue();
            int minute = minutePicker.getValue();
            String amPm = hour < 12 ? "AM" : "PM";
            mListener.onTimePickCompleted(hour, minute, amPm, twoDigits(hour) + ":" + twoDigits(minute));
        }
        dismiss();
    }

    public interface OnTimePickListener {
        void onTimePickCompleted(int hour, int minute, String AM_PM, String time);
    }
}
