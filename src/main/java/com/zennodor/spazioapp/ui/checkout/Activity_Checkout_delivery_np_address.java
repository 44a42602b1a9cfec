/*
 * Lets a logged-in user pick a city and a street through the shared list-selector activity, type a
 * building and door, and write them into the shared checkout object before opening the
 * payment-type screen. onCreate first checks login and checkout state in SingletonClassApp and
 * restarts the app at the splash screen if either is missing. It then wires the click listeners
 * and pre-fills the form from the address Helper saved earlier. City and street choices come back
 * through onActivityResult into selected_city and selected_street, which gate both the street
 * picker and the Next button.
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
import com.zennodor.spazioapp.pojo.Entity.NP_City_Item;
import com.zennodor.spazioapp.pojo.Entity.NP_Street_Item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;

public class Activity_Checkout_delivery_np_address extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_checkout_delivery_np_address;
    }

    /**
     * Progress bar and loading label are hidden at start; only BlockInterface shows them again.
     */
    private ProgressBar progressBarLoad;
    private TextView textView;
    private Button btnNext;

    private EditText tv_np_address_city;
    private EditText tv_np_address_street;
    private EditText tv_np_address_building;
    private EditText tv_np_address_door;

    /**
     * Null means nothing is chosen yet. A street only belongs to the city it was picked under, so
     * onActivityResult clears it whenever a new city arrives.
     */
    private NP_City_Item selected_city = null;
    private NP_Street_Item selected_street = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout_delivery_np_address);

        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        textView = (TextView) findViewById(R.id.textViewLoadingDele);
        progressBarLoad.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        // The status bar colour is changed only on API levels above 23.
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


        // Both guards run after the action bar is set up but before any form listener is attached,
        // so a redirected instance finishes without a working form.
        if (!SingletonClassApp.getInstance().isUserLogged()){
            ShowMainScreen();
            finish();
            return;
        }

        // The Next handler writes into checkout without its own null check, so this guard must
        // stay ahead of it.
        if (SingletonClassApp.getInstance().checkout == null){
            ShowMainScreen();
            finish();
            return;
        }

        tv_np_address_city = (EditText) findViewById(R.id.tv_np_address_city);
        tv_np_address_street = (EditText) findViewById(R.id.tv_np_address_street);
        tv_np_address_building = (EditText) findViewById(R.id.tv_np_address_building);
        tv_np_address_door = (EditText) findViewById(R.id.tv_np_address_door);

        /** Событие при клике на "Город" **/
        tv_np_address_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same integer resource is sent as the Intent action, in string form, and used
                // as the request code; onActivityResult matches the reply by that code.
                Intent intent = new Intent(Activity_Checkout_delivery_np_address.this, Activity_Checkout_np_list_selector.class);
                intent.setAction(String.valueOf(getResources().getInteger(R.integer.attr_np_window_city)));
                startActivityForResult(intent, getResources().getInteger(R.integer.attr_np_window_city));
            }
        });

        /** Событие при клике на "Улица" **/
        tv_np_address_street.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a chosen city the selector is not opened and a toast explains why.
                // Otherwise the city is handed to the selector as the selected_city extra.
                if (selected_city == null){
                    Toast.makeText(Activity_Checkout_delivery_np_address.this, getString(R.string.err_delivery_address_no_city), Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(Activity_Checkout_delivery_np_address.this, Activity_Checkout_np_list_selector.class);
                    intent.setAction(String.valueOf(getResources().getInteger(R.integer.attr_np_window_street)));
                    intent.putExtra("selected_city", selected_city);
                    startActivityForResult(intent, getResources().getInteger(R.integer.attr_np_window_street));
                }
            }
        });

        /** Событие при нажатии на кнопку перехода к выбору оплаты **/
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String building = tv_np_address_building.getText().toString();
                String door = tv_np_address_door.getText().toString();

                // Checks run in this order: city and street, then building, then door, stopping at
                // the first failure. The text checks trim, so "  " counts as empty, but the stored
                // values are the untrimmed text: "12 " is saved as "12 ".
                if (selected_city == null || selected_street == null){
                    Toast.makeText(Activity_Checkout_delivery_np_address.this, getString(R.string.err_delivery_address_no_fields), Toast.LENGTH_LONG).show();
                    return;
                }

                if (building.trim().equals("")){
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_building), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (door.trim().equals("")){
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_door), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refs go into the id fields and the descriptions into the name fields. The same
                // six values are also saved through Helper so the next visit can pre-fill the
                // form.
                SingletonClassApp.getInstance().checkout.nova_poshta_city_id = selected_city.Ref;
                SingletonClassApp.getInstance().checkout.nova_poshta_street_id = selected_street.Ref;
		        SingletonClassApp.getInstance().checkout.nova_poshta_building = tv_np_address_building.getText().toString();
		        SingletonClassApp.getInstance().checkout.nova_poshta_room = tv_np_address_door.getText().toString();
                SingletonClassApp.getInstance().checkout.nova_poshta_city_name = selected_city.DescriptionRu;
                SingletonClassApp.getInstance().checkout.nova_poshta_street_name = selected_street.Description;

                Helper.SaveDeliveryAdress(getApplicationContext(), selected_city.DescriptionRu, selected_street.Description,
                        selected_city.Ref, selected_street.Ref, tv_np_address_building.getText().toString(), tv_np_address_door.getText().toString());

                // This screen is not finished here, so going back from the payment screen returns
                // to the filled-in form.
                Intent intent = new Intent(Activity_Checkout_delivery_np_address.this, Activity_Checkout_payment_type.class);
                startActivity(intent);


            }});

        // The loaded array follows the save order above: 0 city name, 1 street name, 2 city ref, 3
        // street ref, 4 building, 5 door. A null city name means nothing was saved. Any exception,
        // such as a null or short array, is swallowed and leaves both selections null.
        try {
            String data[] = Helper.LoadDeliveryAdress(getApplicationContext());
            if (data[0] != null){
                tv_np_address_city.setText(data[0]);
                tv_np_address_street.setText(data[1]);
                tv_np_address_building.setText(data[4]);
                tv_np_address_door.setText(data[5]);

                selected_city = new NP_City_Item(data[0], data[2]);
                selected_street = new NP_Street_Item(data[1], data[3]);
            }
        }catch (Exception ignored){}

        tv_np_address_city.setFocusable(true);
        Helper.SendEvent(this, "Экран_Новая_почта_на_адрес", "shipping_method_nova_poshta_address", "open");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // With no returned Intent nothing changes, so the earlier selection is kept.
        if(data == null) return;

        /** Если вернулся CITY **/
        if(requestCode == getResources().getInteger(R.integer.attr_np_window_city)){
            // Items are built from two extras, description then ref, in the same constructor order
            // used when restoring saved data.
            selected_city = new NP_City_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)), data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));
            tv_np_address_city.setText(selected_city.DescriptionRu);
            // A new city invalidates the old street, so the user must pick a street again before
            // Next will pass.
            selected_street = null;
            tv_np_address_street.setText("");
        }

        /** Если вернулся Street **/
        if(requestCode == getResources().getInteger(R.integer.attr_np_window_street)){
            selected_street = new NP_Street_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)), data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));

            tv_np_address_street.setText(selected_street.Description);
        }
    }

    /** Блокируем интерфейс **/
    private void BlockInterface(boolean isBlocked, boolean blockWithProgress){
        // Inputs and the Next button are enabled or disabled together; blockWithProgress
        // separately shows or hides the loading indicator.
        tv_np_address_city.setEnabled(!isBlocked);
        tv_np_address_street.setEnabled(!isBlocked);
        tv_np_address_building.setEnabled(!isBlocked);
        tv_np_address_door.setEnabled(!isBlocked);
        btnNext.setEnabled(!isBlocked);
        if (blockWithProgress){
            progressBarLoad.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }else {
            progressBarLoad.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

    }

    private void ShowMainScreen(){

        // Flags the singleton for a restart, then opens the splash screen in a fresh task,
        // clearing this activity and everything beneath it from the back stack.
        SingletonClassApp.getInstance().setRestart(true);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero for both animations turns off the transition when this screen is left.
        overridePendingTransition(0, 0);
    }
}
