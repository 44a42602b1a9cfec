/*
 * Shows the payment id that the card payment screen saved on the shared checkout, and reports a
 * paid-order event through Helper.SendEvent. It checks that the checkout and its data exist and
 * otherwise restarts from the splash screen. Every way out, whether the done button, the action
 * bar back button or system back, goes through ShowMainScreen, which clears the task and starts
 * from the splash screen again.
 */
package com.zennodor.spazioapp.ui.card;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.CloudipspWebView;
import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;

public class Activity_CardPayment_Formed extends BaseActivity {


    private TextView tv_payment_num;
    private Button btn_done;
    private CloudipspWebView webView;
    private Cloudipsp cloudipsp;

    // ----------------------------------------------------------------------------------------------------
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_card_payment_formed;
    }
    // ----------------------------------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment_formed);

        // Same status bar rule as the payment form: white on API 24 and above.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View customView = getSupportActionBar().getCustomView();
        TextView textViewTitle = customView.findViewById(R.id.textTitle);
        textViewTitle.setText(getResources().getText(R.string.text_pay_title));
        ImageButton buttonBack = customView.findViewById(R.id.action_bar_back);

        // Unlike the payment form, back here restarts the app instead of returning to the previous
        // screen.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMainScreen();
            }
        });




        // Only the checkout and its data are checked. payment_id is not, so it appears as "null"
        // if it was never set.
        if (SingletonClassApp.getInstance().checkout == null) {
            // не должны были попасть на эту форму
            ShowMainScreen();
            finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout.data == null) {
            // не должны были попасть на эту форму
            ShowMainScreen();
            finish();
            return;
        }

        tv_payment_num = findViewById(R.id.tv_payment_num);
        // Filled by Activity_CardPayment just before it starts this screen.
        tv_payment_num.setText(String.valueOf(SingletonClassApp.getInstance().checkout.payment_id));

        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMainScreen();
            }
        });


       // Sent from onCreate, so it fires again whenever the activity is recreated, for example
       // after a configuration change.
       Helper.SendEvent(this, "Онлайн_оплата_заказ_оплачен", "order_paid", "open");


    }




    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }




    /**
     * Sets the restart flag and opens the splash screen with the task cleared, so the paid
     * checkout screens cannot be reached with back.
     */
    private void ShowMainScreen() {
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
      // System back follows the same route as the done button and the action bar back button.
      ShowMainScreen();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches off the transition animation when this screen is paused or left.
        overridePendingTransition(0, 0);
    }

}
