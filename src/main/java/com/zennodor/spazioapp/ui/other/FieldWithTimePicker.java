/*
 * Turns a TextView in an Activity's layout into a time field: a tap opens a 24-hour
 * TimePickerDialog preset to the current time in the default time zone, and the chosen hour and
 * minute are stored and shown as HH:mm. The object is both the click listener and the time
 * listener. onClick builds the dialog with its own buttons, onTimeSet receives the result, and
 * updateDisplay formats it.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.TimeZone;

public class FieldWithTimePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    TextView _editText;
    private int _hour;
    private int _minute;
    private Context _context;

    /**
     * Requires an Activity context whose layout already holds the view with this id.
     */
    public FieldWithTimePicker(Context context, int EditTextId) {
        Activity activity = (Activity) context;
        _editText = (TextView) activity.findViewById(EditTextId);
        _editText.setOnClickListener(this);
        _context = context;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        _minute = minute;
        _hour = hour;
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        TimePickerDialog dialog = new TimePickerDialog(_context, this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        // The negative button does nothing beyond the dialog's own dismissal, so the field keeps
        // its previous text.
        dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE,"Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // A custom positive listener replaces the dialog's default one, so the click is forwarded
        // to TimePickerDialog.onClick. That method reports the picker's time to onTimeSet, and
        // without this forward the field would never update.
        dialog.setButton(TimePickerDialog.BUTTON_POSITIVE,"Принять", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((TimePickerDialog) dialogInterface).onClick(dialogInterface, i);
            }
        });
        dialog.show();
    }

    private void updateDisplay() {
        String str_hour=String.valueOf(_hour);
        // for getting string length without whitespace
        // will return trimmLength value
        int trimmLength_hour = str_hour.trim().length();

        String str_minute=String.valueOf(_minute);
        // for getting string length without whitespace
        // will return trimmLength value
        int trimmLength_minute = str_minute.trim().length();
        // Hour and minute are padded to two digits independently: hour 9 and minute 5 give 09:05,
        // while 14 and 30 stay 14:30.
        if(trimmLength_hour == 1) {
            str_hour= "0"+_hour;
        }else str_hour= String.valueOf(_hour);

        if(trimmLength_minute == 1) {
            str_minute= "0"+_minute;
        }else str_minute= String.valueOf(_minute);

        Log.e("XXXX", String.valueOf(_hour) );

        _editText.setText(str_hour + ":" + str_minute);
    }
}
