/*
 * Turns a TextView already in an Activity's layout into a date field: a tap opens a
 * DatePickerDialog preset to today in the default time zone, and the picked date is stored and
 * written back as day.month.year. The object registers itself as both click listener and date
 * listener, so constructing it is the only setup needed.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class EditTextWithDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    TextView _editText;
    private int _birthYear;
    private int _month;
    private int _day;
    private Context _context;
    /**
     * The context must be an Activity whose layout already contains the view with this id,
     * otherwise the cast or the setOnClickListener call fails.
     */
    public EditTextWithDatePicker(Context context, int EditTextId) {
        Activity activity = (Activity) context;
        _editText = (TextView) activity.findViewById(EditTextId);
        _editText.setOnClickListener(this);
        _context = context;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        _birthYear = year;
        _month = monthOfYear;
        _day = dayOfMonth;
        updateDisplay();
    }
    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // The dialog always opens at the current date, not at the date picked last time.
        DatePickerDialog dialog = new DatePickerDialog(_context,this,c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    private void updateDisplay() {
        String str_day=String.valueOf(_day);

// for getting string length without whitespace
// will return trimmLength value
        int trimmLength = str_day.trim().length();
        // Only the day is padded: day 5 with monthOfYear 2 is shown as 05.3.<year>, because
        // DatePicker months start at zero and are displayed plus one.
        if(trimmLength == 1) {
            str_day= "0"+_day;
        }else str_day= String.valueOf(_day);
        // {day}.{month}.{year}
        _editText.setText(str_day + "." + String.valueOf(_month + 1) + "." + String.valueOf(_birthYear) + "");

    }
}
