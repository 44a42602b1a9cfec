/*
 * Login screen that validates the typed email and password, locks its buttons and shows a spinner,
 * then passes the credentials to Helper.Login. The result comes back as a Login event on the
 * default EventBus. onLogin is the only place that unlocks the controls, so the screen stays
 * locked until such an event arrives. On success onLogin saves the user and the login status and
 * closes the screen without animation; on failure Helper.ErrorOnLogin handles the code. Separate
 * links open registration or password recovery, or continue as a guest into Activity_Home.
 */
package com.zennodor.spazioapp.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.reg.Activity_register;
import com.zennodor.spazioapp.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_auth_login_basket extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_auth_login_basket;
    }

    private IWebAPI IWebApi;

    private EditText auth2_email;
    private EditText auth2_password;

    Button btLogin;
    Button btnRegister;
    TextView GuestLogin;
    private ProgressBar progressBarLoad;
    TextView password_forgotten;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_auth_login_basket);

        // Hidden at start; BlockInterface is the only other code that changes its visibility.
        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        progressBarLoad.setVisibility(View.GONE);

        // The white status bar is set only on API 24 and above; older versions keep the theme's
        // colour.
        if(Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        auth2_email = findViewById(R.id.auth2_email);
        auth2_password = findViewById(R.id.auth2_password);
        btLogin = findViewById(R.id.auth_confirm);
        btnRegister = findViewById(R.id.registration_btn);
        GuestLogin = findViewById(R.id.textLoginGuest);
        password_forgotten = findViewById(R.id.password_forgotten);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                API_User_Login login = new API_User_Login();

                login.email = auth2_email.getText().toString();
                login.password = auth2_password.getText().toString();

                // An empty string means the input passed. Any other text is the message shown to
                // the user, and no login request is made.
                String log = Helper.checkValidationLogin(login,Activity_auth_login_basket.this);

                if (!log.equals("")) {
                    CustomToast.showToastMessageString(Activity_auth_login_basket.this,log);
                    return;
                }

                // Locks the buttons before the request so a second tap cannot start another login.
                // They are unlocked only in onLogin.
                BlockInterface(true,true);

                Helper.Login(login,getApplicationContext(),Activity_auth_login_basket.this);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_auth_login_basket.this, Activity_register.class);
                startActivity(intent);
            }
        });

        GuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called with an empty string before entering Home as a guest. finish() then
                // removes this screen from the back stack, so Back from Home does not come back
                // here.
                Helper.SaveTokinClear(getApplicationContext(),"");

                Intent intent = new Intent(Activity_auth_login_basket.this, Activity_Home.class);
                startActivity(intent);
                finish();
            }
        });

        password_forgotten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_auth_login_basket.this, Activity_password_recovery.class);
                startActivity(intent);
            }
        });

        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so both calls must stay in matching callbacks. A Login event posted while this
        // screen is stopped is still delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread whichever thread posted the event, so the toasts and view changes
     * are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login login) {

        if(login.success) {
            Helper.SaveUser(getApplicationContext());
            Log.e("login-good","good-login");
            CustomToast.showToastMessage(Activity_auth_login_basket.this,R.string.message_login_success);
            Helper.SaveStatusLogin(Activity_auth_login_basket.this,"1");
            // finish with a zero transition closes the screen without animation. BlockInterface
            // below still runs on the finishing activity.
            finish();
            overridePendingTransition(0,0);
        }else {
            Helper.ErrorOnLogin(login.code, Activity_auth_login_basket.this);
        }
        // Reached on both branches, releasing the lock taken in the login click.
        BlockInterface(false,false);
    }

    /**
     * block sets the enabled state of the login, register and guest controls. progress separately
     * shows or hides the spinner. Callers pass both flags together, e.g. (true,true) while waiting
     * and (false,false) afterwards.
     */
    private void BlockInterface(boolean block,boolean progress) {
        btLogin.setEnabled(!block);
        btnRegister.setEnabled(!block);
        GuestLogin.setEnabled(!block);

        if(progress) {

            progressBarLoad.setVisibility(View.VISIBLE);
        }else {

            progressBarLoad.setVisibility(View.GONE);
        }

    }



    @Override
    protected void onPause() {
        super.onPause();

        // Placed after super so that leaving this screen, by finishing or by opening another
        // activity, plays no transition animation.
        overridePendingTransition(0,0);
    }

}
