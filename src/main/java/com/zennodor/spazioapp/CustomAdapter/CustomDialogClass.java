package com.zennodor.spazioapp.CustomAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

/**
 * Shown once a refund request has been accepted. Its button closes the refund screen, and
 * Activity_Home then opens the catalogue tab (return code 1).
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

    public Activity c;
    public Button yes;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_return);
        setCancelable(false);
        yes = (Button) findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            SingletonClassApp.getInstance().setReturn_order(1);
            dismiss();
            c.finish();
        }
    }
}
