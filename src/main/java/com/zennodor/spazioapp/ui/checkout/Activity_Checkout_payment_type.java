/*
 * Checkout step that first checks for a logged-in user and an existing shared checkout, then lets
 * the user pick one of three radio options. The chosen code is stored in the checkout before the
 * summary opens. If either check fails, the user goes back to SplashActivity in a cleared task
 * with a restart flag set, and onCreate returns before any view lookups. payment_type is written
 * only when the button is pressed, so leaving with back keeps whatever value the checkout already
 * had.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

/**
 * Checkout step where the user picks how to pay. It writes the choice into the shared checkout
 * held by SingletonClassApp and opens the order summary.
 */
public class Activity_Checkout_payment_type extends BaseActivity {

    private RadioGroup payment_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_payment_type);

        // Build.VERSION_CODES.M is API 23, so the white status bar applies from API 24 up.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        // 16 = ActionBar.DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View view = getSupportActionBar().getCustomView();

        TextView textTitle = view.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_payment_type));

        ImageButton action_bar_back = view.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The checks run after the action bar is set up but before the button is wired, so on
        // failure no click listener is attached and no screen event is sent.
        if (!SingletonClassApp.getInstance().isUserLogged()) {
            ShowMainScreen();
            finish();
            return;
        }

        // Without a checkout, the button handler's write to checkout.payment_type would throw
        // NullPointerException.
        if (SingletonClassApp.getInstance().checkout == null) {
            ShowMainScreen();
            finish();
            return;
        }

        payment_type = findViewById(R.id.payment_type);

        Button button = (Button) findViewById(R.id.buttonPayment);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // payment_type codes are "0" for cb_pay_cash, "1" for cb_pay_card and "2" for
                // cb_pay_online.
                switch (payment_type.getCheckedRadioButtonId()) {
                    case R.id.cb_pay_cash:
                        SingletonClassApp.getInstance().checkout.payment_type = "0";
                        break;
                    case R.id.cb_pay_card:
                        SingletonClassApp.getInstance().checkout.payment_type = "1";
                        break;
                    case R.id.cb_pay_online:
                        SingletonClassApp.getInstance().checkout.payment_type = "2";
                        break;
                    // With no radio checked, getCheckedRadioButtonId returns -1 and lands here.
                    // The toast shows and the summary is not opened.
                    default:
                        CustomToast.showToastMessage(Activity_Checkout_payment_type.this, R.string.error_no_payment_type);
                        return;
                }

                // This screen stays on the back stack, so coming back from the summary lets the
                // user pick again, overwriting payment_type.
                Intent intent = new Intent(Activity_Checkout_payment_type.this, Activity_Checkout_Summary.class);
                startActivity(intent);
            }
        });

        // Logs the screen once per creation, and only when both checks above passed.
        Helper.SendEvent(Activity_Checkout_payment_type.this, "Экран_Выбор_способа_оплаты", "select_payment_method", "select_payment_method");
    }

    private void ShowMainScreen() {
        // The restart flag is stored before SplashActivity starts as the root of a new task. The
        // clear flags remove every activity of the current task, including this checkout flow.
        SingletonClassApp.getInstance().setRestart(true);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when this screen pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_checkout_payment_type;
    }
}
