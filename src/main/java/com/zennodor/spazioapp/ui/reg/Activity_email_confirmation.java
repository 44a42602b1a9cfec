/*
 * Email-confirmation step after registration: it shows the address kept in the app singleton and
 * lets the user log in with the email and password saved there by the registration screen.
 * Pressing next blocks the button, shows a loader and starts a login whose result comes back as a
 * Login event on the EventBus. That subscription lasts from onCreate to onDestroy. A successful
 * login saves the user and opens either the SMS step, when the bonus programme was chosen, or the
 * home screen; a failed login shows an error and unblocks the form.
 */
package com.zennodor.spazioapp.ui.reg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_four;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_email_confirmation extends BaseActivity {

    private Button btn_next;
    private ProgressBar progressBarLoad;
    private TextView textViewLoading;
    private TextView tv_email_confirmation_text;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_email_confirmation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_email_confirmation);

        // The loader and its caption start hidden and are shown only while a login request is
        // pending, through BlockInterface.
        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView) findViewById(R.id.textViewLoadCat);
        textViewLoading.setVisibility(View.GONE);
        progressBarLoad.setVisibility(View.GONE);

        //установить цвет для строки состояния
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);
        }

        //убираем тени в actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View actionView = getSupportActionBar().getCustomView();

        ImageButton action_bar_back = actionView.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The email is inserted into HTML between two string resources, so it shows underlined on
        // its own line between the two parts of the message.
        if (SingletonClassApp.getInstance().email_for_login!=null) {
            String khtml = getString(R.string.reg_text_email_confirmation1) + " <u>" + SingletonClassApp.getInstance().email_for_login + "</u><br>" + getString(R.string.reg_text_email_confirmation2);

            tv_email_confirmation_text =(TextView) findViewById(R.id.tv_email_confirmation_text);
            // The two-argument fromHtml exists from API 24 (N); older devices fall back to the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_email_confirmation_text.setText(Html.fromHtml(khtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_email_confirmation_text.setText(Html.fromHtml(khtml));
            }

        }else
        {
            // finish() does not stop onCreate, so the button listener and the EventBus
            // registration below still run, and onDestroy's unregister still has a matching
            // register.
            ShowMainScreen();
        }

        btn_next=(Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled with the loader visible until onLogin receives the
                // result and resets both.
                BlockInterface( true, true);

                API_User_Login userLogin = new API_User_Login();
                userLogin.email = SingletonClassApp.getInstance().email_for_login;
                userLogin.password = SingletonClassApp.getInstance().password_for_login;

                Helper.Login(userLogin, Activity_email_confirmation.this, Activity_email_confirmation.this);

                // The sign_up analytics event is sent on every tap, before the login result is
                // known.
                Helper.SendEvent(Activity_email_confirmation.this, "sign_up", "sign_up", "ок");
            }
        });
        // Registering here rather than in onStart keeps the subscription alive while the activity
        // is stopped, and it must be balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The login result arrives as a Login event on the main thread. It is received from onCreate
     * to onDestroy, so an event posted while stopped is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login LoginResult) {
        // A successful login persists the user before leaving the screen, so the next activity can
        // find it.
        if (LoginResult.success) {
            Helper.SaveUser(getApplicationContext());

            // The bonus flag is the checkbox value that the registration screen stored in the
            // singleton.
            if (SingletonClassApp.getInstance().bonus_programm) {
                ShowSMSsendScreen();
            } else {
                CustomToast.showToastMessage(this, R.string.message_login_success);
                ShowMainScreen();
            }
        } else {
            Helper.ErrorOnLogin(LoginResult.code, this);
        }
        // Runs on both branches, so a failed login re-enables the button and hides the loader;
        // after success the activity is already finishing.
        BlockInterface(false, false);
    }

    private void ShowMainScreen() {
        Intent intent = new Intent(this, Activity_Home.class);
        startActivity(intent);
        finish();
    }

    private void ShowSMSsendScreen() {
        Intent intent = new Intent(this, Activity_sms_send.class);
        startActivity(intent);
        finish();
    }

    /**
     * block controls only whether the next button is enabled; showTextLoad shows or hides the
     * progress bar and its caption together.
     */
    private void BlockInterface(boolean block, boolean showTextLoad) {
        if (block) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }

        if (showTextLoad) {
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up action returns to Onboarding_four; FLAG_ACTIVITY_CLEAR_TOP removes the
                // activities above an existing instance in the task instead of stacking a new one.
                // The item is still passed to super afterwards.
                Intent upIntent = new Intent(this, Onboarding_four.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops later Login events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // overridePendingTransition(0, 0) turns off the animation for the transition that caused
        // this pause.
        overridePendingTransition(0,0);
    }
}
