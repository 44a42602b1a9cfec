/*
 * Login screen that validates the entered email and password with Helper, locks its buttons, shows
 * progress and then starts the request. The result arrives as a Login event on the main thread.
 * The activity registers with the EventBus at the end of onCreate and unregisters in onDestroy, so
 * events are delivered only while it exists. The disabled login button also marks a request in
 * flight. On success the user and login status are saved and home opens; on failure Helper reports
 * the code.
 */
package com.zennodor.spazioapp.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.ui.account.Activity_password_recovery;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.reg.Activity_register;
import com.zennodor.spazioapp.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen. The request goes through Helper, and its outcome arrives as a Login event on the
 * EventBus; on success the home screen opens.
 */
public class Activity_auth_login extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_auth_login;
    }

    private EditText auth_email;
    private EditText auth_password;

    Button btLogin;
    Button btnRegister;
    TextView GuestLogin;
    TextView password_forgotten;
    private ProgressBar progressBarLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_login);

        // The progress bar starts hidden and shows only while a login request is pending.
        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        progressBarLoad.setVisibility(View.GONE);

        // 23 is API level M, so the white status bar applies from API 24 up, matching the other
        // screens.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        auth_email = findViewById(R.id.auth_email);
        auth_password = findViewById(R.id.auth_password);
        btLogin = findViewById(R.id.auth_login_confirm);
        btnRegister = findViewById(R.id.auth_registration_btn);
        GuestLogin = findViewById(R.id.auth_login_guest);
        password_forgotten = findViewById(R.id.auth_password_forgotten);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                API_User_Login login = new API_User_Login();

                login.email = auth_email.getText().toString();
                login.password = auth_password.getText().toString();

                // An empty string means the input passed. Any other value is the message to show,
                // and no request is sent.
                String log = Helper.checkValidationLogin(login, Activity_auth_login.this);

                if (!log.equals("")) {
                    CustomToast.showToastMessageString(Activity_auth_login.this, log);
                    return;
                }

                // Disabling the buttons blocks double submits and also tells onLogin that a
                // request from this screen is pending.
                BlockInterface(true, true);

                // The result does not come back from this call. It arrives later through onLogin.
                Helper.Login(login, getApplicationContext(), Activity_auth_login.this);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_auth_login.this, Activity_register.class);
                startActivity(intent);
            }
        });

        GuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest entry passes an empty value to Helper.SaveTokinClear, then opens home
                // without signing in.
                Helper.SaveTokinClear(getApplicationContext(), "");
                ShowMainScreen();
            }
        });

        password_forgotten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_auth_login.this, Activity_password_recovery.class);
                startActivity(intent);
            }
        });
        // Registered last, after every view onLogin touches has been looked up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps later Login events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login login) {
        // A Login event that arrives while the login button is still enabled is ignored, because
        // no request from this screen is pending.
        if (btLogin.isEnabled()) return;
        // Unlocks the buttons and hides progress whatever the outcome, so a failed login can be
        // retried.
        BlockInterface(false, false);

        if (login.success) {
            // Only on success are the user and the login status "1" stored, and home then replaces
            // this screen's task.
            Helper.SaveUser(getApplicationContext());
            CustomToast.showToastMessage(Activity_auth_login.this, R.string.message_login_success);
            Helper.SaveStatusLogin(Activity_auth_login.this, "1");
            ShowMainScreen();
        } else {
            Helper.ErrorOnLogin(login.code, Activity_auth_login.this);
        }
    }

    /**
     * Home opens as the root of a new task, so no screen of the signed-out state stays beneath it.
     */
    private void ShowMainScreen() {
        Intent intent = new Intent(Activity_auth_login.this, Activity_Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * block toggles the login, register and guest buttons while password recovery stays clickable.
     * progress switches the bar independently of block.
     */
    private void BlockInterface(boolean block, boolean progress) {
        btLogin.setEnabled(!block);
        btnRegister.setEnabled(!block);
        GuestLogin.setEnabled(!block);

        if (progress) {
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            progressBarLoad.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
