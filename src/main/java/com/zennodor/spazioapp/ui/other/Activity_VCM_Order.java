/*
 * Shows an order's number and date taken from the launching intent's extras, under a white status
 * bar and a custom action bar with a blank title. The order button opens the payment screen on top
 * of this one, while the back button starts a new Home activity and closes this screen, both
 * without transition animations.
 */
package com.zennodor.spazioapp.ui.other;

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

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;

public class Activity_VCM_Order extends BaseActivity {
    private IWebAPI webAPI;

    private TextView orderId, orderDate;
    private Button orderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcm_order);

        webAPI = WebAPIClient.getClient().create(IWebAPI.class);

        this.orderId = (TextView) findViewById(R.id.orderId);
        this.orderDate = (TextView) findViewById(R.id.orderDate);
        this.orderButton = (Button) findViewById(R.id.buttonOrder);

        // API 24 and above get a white status bar drawn by the window.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);
        }


        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View view = this.getSupportActionBar().getCustomView();

        TextView textTitle = view.findViewById(R.id.textTitle);
        // A single space keeps the custom title visually blank.
        textTitle.setText(" ");

        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();

        ImageButton imageButton1 = view.findViewById(R.id.action_bar_back);

        // Extras are optional; without them both fields keep their layout text, and a missing key
        // yields null, which shows as empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.orderId.setText(extras.getString("orderNumber"));
            this.orderDate.setText(extras.getString("orderDate"));
        }

        // Back opens a fresh Home activity instead of returning through the stack, then closes
        // this one.
        imageButton1.setOnClickListener(v ->{
            Intent i = new Intent(this, Activity_Home.class);
            startActivity(i);
            this.overridePendingTransition(0, 0);
            this.finish();
        });

        // Unlike back, ordering keeps this screen open, so returning from payment lands here
        // again.
        this.orderButton.setOnClickListener(v ->{
            this.order();
        });

    }

    private void order(){
        Intent i = new Intent(this, Activity_VCM_Payment.class);
        startActivity(i);
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * The same layout that onCreate passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vcm_order;
    }

}
