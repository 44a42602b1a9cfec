/*
 * Lets a logged-in user pick a city and then a branch through the shared list-selector activity,
 * and stores both in the shared checkout object before opening the payment-type screen. onCreate
 * first checks login and checkout state in SingletonClassApp and restarts at the splash screen if
 * either is missing. It then wires the pickers and the pay button, and restores the last saved
 * city and branch from Helper. Choices return through onActivityResult into selected_city and
 * selected_branch, which gate the branch picker and the pay button.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.NP_Branch_Item;
import com.zennodor.spazioapp.pojo.Entity.NP_City_Item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;

public class Activity_Checkout_delivery_np_branch extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_checkout_delivery_np_branch;
    }

    /**
     * Progress bar and loading label start hidden; only BlockInterface makes them visible.
     */
    private ProgressBar progressBarLoad;
    private TextView textViewLoading;
    private Button BtnBayPay;

    private EditText tv_np_branch_city;
    private EditText tv_np_branch_branch;

    /**
     * Both stay null until picked or restored. A branch is tied to the city it was picked for and
     * is dropped when the city changes.
     */
    private NP_City_Item selected_city = null;
    private NP_Branch_Item selected_branch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout_delivery_np_branch);

        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView) findViewById(R.id.textViewLoadCat);
        progressBarLoad.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT > 23){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(-1);

        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view1 = getSupportActionBar().getCustomView();
        TextView textTitle = (TextView) view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_dostavka));

        ImageButton action_bar_back = (ImageButton) view1.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These redirects happen before the pickers and pay button get listeners, so a redirected
        // instance has no working form.
        if (!SingletonClassApp.getInstance().isUserLogged()){
            ShowMainScreen();
            finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout == null){
            ShowMainScreen();
            finish();
            return;
        }


        tv_np_branch_city = (EditText) findViewById(R.id.tv_np_branch_city);
        tv_np_branch_branch = (EditText) findViewById(R.id.tv_np_branch_branch);

        /** Событие при клике на "Город" **/
        tv_np_branch_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city request code is sent both as the Intent action string and as the
                // request code; onActivityResult compares against that code.
                Intent intent = new Intent(Activity_Checkout_delivery_np_branch.this, Activity_Checkout_np_list_selector.class);
                intent.setAction(String.valueOf(getResources().getInteger(R.integer.attr_np_window_city)));
                startActivityForResult(intent, getResources().getInteger(R.integer.attr_np_window_city));
            }
        });

        /** Событие при клике на "Отделение" **/
        tv_np_branch_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch selector needs a city, passed as the selected_city extra. Without
                // one, only a toast is shown.
                if (selected_city == null){
                    Toast.makeText(Activity_Checkout_delivery_np_branch.this, getString(R.string.err_delivery_address_no_city), Toast.LENGTH_LONG).show();

                }else {
                    Intent intent = new Intent(Activity_Checkout_delivery_np_branch.this, Activity_Checkout_np_list_selector.class);
                    intent.setAction(String.valueOf(getResources().getInteger(R.integer.attr_np_window_branch)));
                    intent.putExtra("selected_city", selected_city);
                    startActivityForResult(intent, getResources().getInteger(R.integer.attr_np_window_branch));
                }
            }
        });

        /** Событие при нажатии на кнопку перехода к выбору оплаты **/
        BtnBayPay = (Button) findViewById(R.id.buttonBayPay);
        BtnBayPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Unlike the address screen there are no free-text fields, so both selections
                // being present is the only requirement.
                if (selected_city == null || selected_branch == null){
                    Toast.makeText(Activity_Checkout_delivery_np_branch.this, getString(R.string.err_delivery_branch_no_fields), Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the city and office fields of checkout are written here; street, building
                // and room fields are left as they were.
                SingletonClassApp.getInstance().checkout.nova_poshta_city_id = selected_city.Ref;
                SingletonClassApp.getInstance().checkout.nova_poshta_office_id = selected_branch.Ref;
                SingletonClassApp.getInstance().checkout.nova_poshta_city_name = selected_city.DescriptionRu;
                SingletonClassApp.getInstance().checkout.nova_poshta_office_name = selected_branch.Description;

                // Saved in the order city name, branch name, city ref, branch ref, which the
                // loading code below reads back by index.
                Helper.SaveDeliveryOdelenie(getApplicationContext(), selected_city.DescriptionRu, selected_branch.Description,
                        selected_city.Ref, selected_branch.Ref);

                // No finish here, so going back from payment returns to this filled-in screen.
                Intent intent = new Intent(Activity_Checkout_delivery_np_branch.this, Activity_Checkout_payment_type.class);
                startActivity(intent);

            }});

        // Index 0 is the city name, 1 the branch name, 2 the city ref and 3 the branch ref. A null
        // city name means nothing was saved. Any exception is swallowed, leaving the form empty
        // and both selections null.
        try {
            String data[] = Helper.LoadDeliveryOdelenie(getApplicationContext());
            if (data[0] != null){
                tv_np_branch_city.setText(data[0]);
                tv_np_branch_branch.setText(data[1]);

                selected_city = new NP_City_Item(data[0], data[2]);
                selected_branch = new NP_Branch_Item(data[1], data[3]);
            }
        }catch (Exception ignored){}



        Helper.SendEvent(this, "Экран_Новая_почта_на_отделение", "shipping_method_nova_poshta_office", "open");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // A missing result Intent leaves the current selection untouched.
        if(data == null) return;

        /** Если вернулся CITY **/
        if(requestCode == getResources().getInteger(R.integer.attr_np_window_city)){
            // A new city clears the previous branch and its text, so a branch must be picked again
            // for this city.
            selected_city = new NP_City_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)), data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));
            tv_np_branch_city.setText(selected_city.DescriptionRu);
            selected_branch = null;
            tv_np_branch_branch.setText("");
        }


        /** Если вернулся отделение **/
        if(requestCode == getResources().getInteger(R.integer.attr_np_window_branch)){
            // The branch is built from the description and ref extras, in that order.
            selected_branch = new NP_Branch_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)), data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));
            tv_np_branch_branch.setText(selected_branch.Description);
        }
    }

    /** Блокируем интерфейс **/
    private void BlockInterface(boolean isBlocked, boolean blockWithProgress){
        // Both pickers and the pay button are toggled together; the loading indicator follows
        // blockWithProgress independently.
        tv_np_branch_city.setEnabled(!isBlocked);
        tv_np_branch_branch.setEnabled(!isBlocked);
        BtnBayPay.setEnabled(!isBlocked);
        if (blockWithProgress){
            progressBarLoad.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
        }else {
            progressBarLoad.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
        }

    }

    private void ShowMainScreen(){

        // Sets the restart flag, then starts the splash screen as a new task that clears the whole
        // back stack, this screen included.
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations disables the transition when leaving this screen.
        overridePendingTransition(0, 0);
    }
}
