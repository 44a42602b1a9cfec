/*
 * Shows a one-column choice in a dialog that sits at the bottom of the screen, built from the
 * pickerview_options layout. The constructor finds the views and wires cancel and submit.
 * setPicker loads the strings into the NumberPicker, and the setters change the title, button
 * texts, wrapping and the preselected index. show opens the dialog and then makes it full width.
 * Submit closes the dialog and passes the picker's current index to the listener.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennodor.spazioapp.R;

import java.util.ArrayList;

/**
 * Bottom dialog with one wheel of options, a title, cancel and submit buttons. When a size table
 * code is given, a "size chart" link opens Activity_Size_Table for it.
 */
public class MyOptionsPickerView {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private Button btnSubmit, btnCancel;
    private NumberPicker wvOption;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        /**
         * Only options1 carries data here: it is the zero-based index into the list given to
         * setPicker, and this class always passes 0 for option2 and options3.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public MyOptionsPickerView(Context context) {
        this(context, null);
    }

    public MyOptionsPickerView(Context context, final String sizeTable) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_options);

        tvTitle = (TextView) dialog.findViewById(R.id.picker_title);
        btnSubmit = (Button) dialog.findViewById(R.id.picker_submit);
        btnCancel = (Button) dialog.findViewById(R.id.picker_cancel);
        wvOption = (NumberPicker) dialog.findViewById(R.id.picker_options);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel is scrolled rather than typed into.
        wvOption.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        TextView tvSizeTable = (TextView) dialog.findViewById(R.id.picker_size_table);
        if (sizeTable == null) {
            tvSizeTable.setVisibility(View.GONE);
        } else {
            tvSizeTable.setVisibility(View.VISIBLE);
            tvSizeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyOptionsPickerView.this.context, Activity_Size_Table.class);
                    intent.putExtra("size_table", sizeTable);
                    MyOptionsPickerView.this.context.startActivity(intent);
                }
            });
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed.
                dialog.dismiss();
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wvOption.getValue(), 0, 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<String> optionsItems) {
        // The old labels are cleared first, so the previous list is not matched to the new range
        // while min and max change.
        wvOption.setDisplayedValues(null);
        wvOption.setMinValue(0);
        // Three items give the range 0..2. An empty list gives 0..0, and that single slot keeps no
        // labels because setDisplayedValues is skipped.
        wvOption.setMaxValue(Math.max(optionsItems.size() - 1, 0));
        if (optionsItems.size() > 0) {
            wvOption.setDisplayedValues(optionsItems.toArray(new String[0]));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubmitButtonText(String text) {
        btnSubmit.setText(text);
    }

    public void setSubmitButtonText(int resId) {
        btnSubmit.setText(resId);
    }

    public void setCancelButtonText(int resId) {
        btnCancel.setText(resId);
    }

    public void setCyclic(boolean cyclic) {
        wvOption.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option) {
        // The option is an index into the list from setPicker. Call this after setPicker, since
        // the range is set there.
        wvOption.setValue(option);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        // The window is resized and moved to the bottom after show; the null check covers a dialog
        // that has no window.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
