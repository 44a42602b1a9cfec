/*
 * An Android checkout step where the user picks a delivery method for the order held in the shared
 * singleton's checkout object. On creation it styles the status bar and action bar, then returns
 * to the splash screen if no user is logged in or no checkout exists. Courier delivery is disabled
 * when the checkout amount is below 1500, and helper texts switch as the radio selection changes.
 * The continue button clears the nova_poshta_* fields, writes a shipping_type code and opens the
 * screen that matches the chosen method.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

public class Activity_Checkout_delivery_type extends BaseActivity {

    private RadioButton cb_selfcarrier;
    /**
     * Assigned in both branches of the amount check, so it is never null after onCreate passes the
     * login and checkout guards.
     */
    private RadioButton curer_check;
    /**
     * textView_s is shown only when courier delivery is blocked by the amount threshold; s1 to s4
     * are per-method hints toggled by the radio group listener.
     */
    private TextView textView_s, textView_s1, textView_s2, textView_s3, textView_s4;
    private RadioGroup delivery_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_type);

        // Strictly greater than M, so Marshmallow itself keeps the default status bar and only
        // later releases get the white one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.WHITE);
        }

        // 16 = ActionBar.DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        // The custom view set just above is the one searched for the title and back button, so the
        // layout must contain textTitle and action_bar_back.
        View view = getSupportActionBar().getCustomView();

        TextView textTitle = view.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_dostavka));

        ImageButton action_bar_back = view.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Both guards run before any checkout field is read, and the return stops setup so the
        // later dereferences of checkout never run on a missing object.
        if (!SingletonClassApp.getInstance().isUserLogged()) {
            ShowMainScreen();
            finish();
            return;
        }

        if(SingletonClassApp.getInstance().checkout  == null){
            ShowMainScreen();
            finish();
            return;
        }

        textView_s = findViewById(R.id.textView_s);
        Log.e("ammount", String.valueOf(SingletonClassApp.getInstance().checkout.checkout_amount));
        // intValue() drops any fractional part, so an amount of 1499.99 becomes 1499 and disables
        // courier delivery, while 1500.5 becomes 1500 and enables it.
        if(SingletonClassApp.getInstance().checkout.checkout_amount.intValue() < 1500){

            textView_s.setVisibility(View.VISIBLE);
            curer_check = findViewById(R.id.cb_courier);
            curer_check.setEnabled(false);
            curer_check.setTextColor(Color.GRAY);
        }
        else {
            textView_s.setVisibility(View.GONE);
            curer_check = findViewById(R.id.cb_courier);
            curer_check.setTextColor(Color.parseColor("#111111"));
            curer_check.setEnabled(true);
        }

        delivery_type = findViewById(R.id.delivery_type);
        textView_s1 = findViewById(R.id.textView_s1);
        textView_s2 = findViewById(R.id.textView_s2);
        textView_s3 = findViewById(R.id.textView_s3);
        textView_s4 = findViewById(R.id.textView_s4);

        cb_selfcarrier = findViewById(R.id.cb_selfcarrier);
        cb_selfcarrier.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }

        });

        // Only visibility changes here; INVISIBLE keeps the space of s1 and s2 while GONE
        // collapses s3 and s4. An unknown id or a cleared selection falls to default and leaves
        // the texts as they were, and until the first change the layout's own visibility applies.
        delivery_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch (checkedId) {
                    case R.id.cb_selfcarrier:
                        textView_s1.setVisibility(View.VISIBLE);
                        textView_s2.setVisibility(View.VISIBLE);
                        textView_s3.setVisibility(View.GONE);
                        textView_s4.setVisibility(View.GONE);
                        break;
                    case R.id.cb_courier:
                        textView_s1.setVisibility(View.INVISIBLE);
                        textView_s2.setVisibility(View.INVISIBLE);
                        textView_s3.setVisibility(View.GONE);
                        textView_s4.setVisibility(View.GONE);
                        break;
                    case R.id.cb_np_branch:
                        textView_s1.setVisibility(View.INVISIBLE);
                        textView_s2.setVisibility(View.INVISIBLE);
                        textView_s3.setVisibility(View.VISIBLE);
                        textView_s4.setVisibility(View.GONE);
                        break;
                    case R.id.cb_np_adress:
                        textView_s1.setVisibility(View.INVISIBLE);
                        textView_s2.setVisibility(View.INVISIBLE);
                        textView_s3.setVisibility(View.GONE);
                        textView_s4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });


        Button button = (Button) findViewById(R.id.buttonDeliv);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These fields are wiped on every press before branching, so values from an
                // earlier pass through the address screens do not carry into a newly chosen
                // method, even when the courier path is refused below.
                SingletonClassApp.getInstance().checkout.nova_poshta_city_id = "";
                SingletonClassApp.getInstance().checkout.nova_poshta_office_id = "";
                SingletonClassApp.getInstance().checkout.nova_poshta_street_id = "";
                SingletonClassApp.getInstance().checkout.nova_poshta_building = "";
                SingletonClassApp.getInstance().checkout.nova_poshta_room = "";


                // Returns -1 when nothing is checked, which reaches default and neither navigates
                // nor changes shipping_type.
                int selectedId = delivery_type.getCheckedRadioButtonId();
                Intent intent;
                switch (selectedId) {

                    case R.id.cb_courier:
                        // The threshold is checked again here as well as in onCreate; when it
                        // fails, a toast is shown and the break leaves shipping_type untouched
                        // with no navigation.
                        if (SingletonClassApp.getInstance().checkout.checkout_amount.intValue() < 1500){
                            CustomToast.showToastMessage(Activity_Checkout_delivery_type.this, R.string.activity_chackout_delivery_type1);
                            break;
                        }
                        // Codes are "0" courier, "1" self pickup, "2" branch and "3" address;
                        // courier keeps any existing shipping_address while the other three clear
                        // it.
                        SingletonClassApp.getInstance().checkout.shipping_type ="0";

                        intent = new Intent(Activity_Checkout_delivery_type.this, Activity_Checkout_delivery_delivery_address_address.class);
                        startActivity(intent);
                        break;
                    case R.id.cb_selfcarrier:
                        SingletonClassApp.getInstance().checkout.shipping_type ="1";
                        SingletonClassApp.getInstance().checkout.shipping_address ="";

                        // Self pickup skips every address screen and goes straight to payment
                        // selection.
                        intent = new Intent(Activity_Checkout_delivery_type.this, Activity_Checkout_payment_type.class);
                        startActivity(intent);
                        break;
                    case R.id.cb_np_branch:
                        SingletonClassApp.getInstance().checkout.shipping_type ="2";
                        SingletonClassApp.getInstance().checkout.shipping_address ="";
                        intent = new Intent(Activity_Checkout_delivery_type.this, Activity_Checkout_delivery_np_branch.class);
                        startActivity(intent);
                        break;
                    case R.id.cb_np_adress:
                        SingletonClassApp.getInstance().checkout.shipping_type ="3";
                        SingletonClassApp.getInstance().checkout.shipping_address ="";
                        intent = new Intent(Activity_Checkout_delivery_type.this, Activity_Checkout_delivery_np_address.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }

        });

        // Sent once per creation, after all listeners are attached; the early returns above skip
        // it.
        Helper.SendEvent(Activity_Checkout_delivery_type.this, "Экран_Выбор_способа_доставки", "select_shipping_method", "select_shipping_method");
    }

    /**
     * Sets the restart flag, then launches the splash screen with flags that clear the whole task,
     * so no checkout screen stays on the back stack.
     */
    private void  ShowMainScreen(){
        SingletonClassApp.getInstance().setRestart(true);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation ids turn off the transition when this screen is left.
        overridePendingTransition(0,0);
    }


    @Override
    protected int getLayoutResourceId() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_checkout_delivery_type;
    }
}
