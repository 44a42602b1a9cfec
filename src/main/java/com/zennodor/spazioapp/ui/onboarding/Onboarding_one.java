/*
 * First onboarding screen: it whitens the status bar on newer devices, and when Click fires it
 * opens Onboarding_tow and finishes itself, so Back on the next screen has to recreate it
 * explicitly.
 */
package com.zennodor.spazioapp.ui.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;

public class Onboarding_one extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_one);

        // Runs only above API 23 (VERSION_CODES.M), that is from API 24 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set statusbar color
            window.setStatusBarColor(Color.WHITE);
        }


    }

    /**
     * Public with a single View parameter so that a layout android:onClick attribute can bind it.
     */
    public void Click(View view){
        Intent activityIntent = new Intent(Onboarding_one.this, Onboarding_tow.class);
        Onboarding_one.this.startActivity(activityIntent);
       finish();

    }


    @Override
    public void onBackPressed() {
        // Default back handling, so Back on this page simply closes the activity.
        super.onBackPressed();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_onboarding_one;
    }
}
