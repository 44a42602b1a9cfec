/*
 * Final onboarding screen, offering registration, login or entry to the home screen. Each path
 * starts its target activity and finishes this one so it leaves the back stack. The registration
 * and home paths also pass "1" to Helper.SaveStatusOnbording after navigation starts; the login
 * path does not. Back returns to Onboarding_three.
 */
package com.zennodor.spazioapp.ui.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.reg.Activity_register;

public class Onboarding_four extends BaseActivity {

    private Button BtnReg;
    private Button buttonLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_four);

        // VERSION_CODES.M is API 23, so a device on 23 keeps its default status bar and one on 24
        // or later gets a white one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set statusbar color
            window.setStatusBarColor(Color.WHITE);
        }

        BtnReg =(Button) findViewById(R.id.btn_page4);
        BtnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activityIntent = new Intent(Onboarding_four.this, Activity_register.class);
                Onboarding_four.this.startActivity(activityIntent);
                // finish() only schedules teardown, so the Helper call after it still runs within
                // this click.
                finish();
               Helper.SaveStatusOnbording(getApplication() ,"1");

            }
        });

        buttonLogin =(Button)findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent activityIntent = new Intent(Onboarding_four.this, Activity_auth_login.class);
                Onboarding_four.this.startActivity(activityIntent);
                finish();
                     
            }
        });
    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute needs, and
     * goes straight to Activity_Home.
     */
    public void ClickFour(View view){
        Intent activityIntent = new Intent(Onboarding_four.this, Activity_Home.class);
        Onboarding_four.this.startActivity(activityIntent);
        finish();

       Helper.SaveStatusOnbording(getApplication() ,"1");
    }
	
	 @Override
    public void onBackPressed() {
        // Onboarding_three forwards to this screen in onResume whenever location access is
        // granted, so going back only stays on page three while that permission is missing.
        startActivity(new Intent(this, Onboarding_three.class));
        finish();
    }

    @Override
    protected int getLayoutResourceId() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_onboarding_four;
    }
}
