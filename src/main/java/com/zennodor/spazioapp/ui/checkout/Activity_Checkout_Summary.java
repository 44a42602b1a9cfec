/*
 * Shows a read-only summary of the checkout held in SingletonClassApp and submits it as an order.
 * onCreate sends the user to SplashActivity when nobody is logged in or no checkout exists.
 * Otherwise it fills the name, phone, delivery and payment views from that shared checkout. The
 * order button calls Order, which locks the screen and posts the checkout through
 * IWebAPI.CreateOrder. On success the order and payment fields from the reply are copied into
 * checkout.data, and Activity_Checkout_Formed replaces this screen; network failures and HTTP 500
 * offer a dialog that calls Order again with the same checkout.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Checkout;
import com.zennodor.spazioapp.pojo.Entity.Checkout_data;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Checkout_Summary extends BaseActivity {

    /**
     * Filled once in onCreate from the shared checkout and not refreshed later, so edits made to
     * the checkout afterwards are not shown.
     */
    private  TextView tv_name, tv_phone, tv_address, tv_delivery_type, tv_payment_type;
    private  Button btn_order;
    private ProgressBar progressBarLoad;
    private TextView textViewLoading;
    /**
     * Retrofit service built once in onCreate and reused by Order for the first attempt and for
     * every retry.
     */
    private IWebAPI IWebApi;

    //**************************************************************************************************************** onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chekout_summary);

        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView) findViewById(R.id.textViewLoadCat);
        // Hidden until Order calls BlockInterface(true,true), and hidden again whenever a request
        // finishes with an unlock.
        progressBarLoad.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);

        // Created before the login and checkout checks, so it exists even when onCreate leaves
        // early.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        //----- Set color theme
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // SDK_INT greater than M means only API 24 and up set a white status bar; older
            // devices keep the window's theme colour.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //----- Set cusrom actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        // The title and back button live in the action bar's custom view, so they are looked up
        // there and not in the content layout.
        View mCustomView = getSupportActionBar().getCustomView();

        TextView textTitle = (TextView) mCustomView.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_pay_criate));

        //----- Check
        if (!SingletonClassApp.getInstance().isUserLogged())
        {
            // Both checks must pass before any view is filled, because the code below reads
            // checkout fields directly; the return stops onCreate after the redirect.
            ShowMainScreen();
            finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout == null)
        {
            ShowMainScreen();
            finish();
            return;
        }

        //----- Back
        ImageButton action_bar_back = (ImageButton) mCustomView.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }
        });

        //----- Init
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);

        // Shows surname first, then name, joined by one space; a null part prints as the text
        // "null" under Java string concatenation.
        tv_name.setText(SingletonClassApp.getInstance().checkout.surname + " " + SingletonClassApp.getInstance().checkout.name);
        tv_phone.setText(SingletonClassApp.getInstance().checkout.phone_number);

        // The shipping type is a string code. A null value throws in a string switch, and a code
        // outside "0" to "3" leaves both views with their layout text. Code "1" clears the address
        // view.
        switch (SingletonClassApp.getInstance().checkout.shipping_type)
        {
            case "0": {
                tv_delivery_type.setText(getString(R.string.text_dostavka_kurie));
                tv_address.setText(SingletonClassApp.getInstance().checkout.shipping_address);

                break;
            }
            case "1": {
                tv_delivery_type.setText(getString(R.string.text_samovivoz_text));
                tv_address.setText("");
                break;
            }
            case "2": {
                // Two lines: the resource label, then the office name; the address view shows only
                // the city.
                tv_delivery_type.setText(getString(R.string.text_odelenia_nova) + "\n" + SingletonClassApp.getInstance().checkout.nova_poshta_office_name);
                tv_address.setText(SingletonClassApp.getInstance().checkout.nova_poshta_city_name);
                break;
            }
            case "3": {
                // The label, then street, building and room on a second line joined by ", ", for
                // example "label\nMain, 5, 12", with the city in the address view.
                tv_delivery_type.setText(getString(R.string.text_novaia_adress) + "\n" +
                        SingletonClassApp.getInstance().checkout.nova_poshta_street_name + ", " +
                        SingletonClassApp.getInstance().checkout.nova_poshta_building + ", " +
                        SingletonClassApp.getInstance().checkout.nova_poshta_room);
                tv_address.setText(SingletonClassApp.getInstance().checkout.nova_poshta_city_name);
                break;
            }
        }

        // A payment code outside "0" to "2" leaves the payment view with its layout text.
        switch (SingletonClassApp.getInstance().checkout.payment_type)
        {
            case "0": {
                tv_payment_type.setText(getString(R.string.text_bay_pay_1));
                break;
            }
            case "1": {
                tv_payment_type.setText(getString(R.string.text_bay_pay_2));
                break;
            }
            case "2": {
                tv_payment_type.setText(getString(R.string.text_bay_pas_3));
                break;
            }
        }

        //----- Active buttons
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the singleton at click time, so the request carries whatever the checkout
                // holds when the button is pressed.
                Order(SingletonClassApp.getInstance().checkout);
            }
        });
    }

    //**************************************************************************************************************** Order
    private void Order(Checkout checkout)
    {
        // Disables the order button and shows the loading views, so a second tap cannot send
        // another request while this one is pending.
        BlockInterface(true,true);

        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views.
        final Call<Checkout> call_order = IWebApi.CreateOrder(checkout);
        call_order.enqueue(new Callback<Checkout>() {
            @Override
            public void onResponse(Call<Checkout> call, Response<Checkout> response) {
                Checkout check = response.body();
                // Retrofit leaves body() null for non-2xx responses. Status 500 offers the retry
                // dialog, and anything else ends up here with the generic code -1.
                if (check == null)
                {
                    // Unlocks before showing the dialog or error so the user can act again.
                    BlockInterface(false,false);

                    //----- Show error
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_Summary.this, () -> Order(checkout));
                    } else {
                        // With no body there is no server error code to pass on, so -1 is used,
                        // unlike the server's own code further down.
                        Helper.ErrorOnOrderCreate(-1,Activity_Checkout_Summary.this);
                    }
                }
                else {
                    // This branch does not call BlockInterface, so the button stays disabled; a
                    // retry enters Order again, which blocks and later unblocks on its own result.
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_Summary.this, () -> {
                            Order(checkout);
                        });
                    } else if (response.code() == 200) {
                        // The reply's success flag decides the outcome. A false flag passes the
                        // server's check.code to Helper.ErrorOnOrderCreate.
                        if (check.success == true) {
                            BlockInterface(false, false);

                            //----- All welss
                            SingletonClassApp.getInstance().checkout.data = new Checkout_data();

                            // A fresh Checkout_data replaces any from an earlier order, and only
                            // the order number, date and three payment fields are copied.
                            // check.data must be non-null here or this line throws.
                            SingletonClassApp.getInstance().checkout.data.order_number = check.data.order_number;
                            SingletonClassApp.getInstance().checkout.data.order_date = check.data.order_date;

                            //----- Params for pay
                            SingletonClassApp.getInstance().checkout.data.merchant_id = check.data.merchant_id;
                            SingletonClassApp.getInstance().checkout.data.callback_url = check.data.callback_url;
                            SingletonClassApp.getInstance().checkout.data.merchant_data = check.data.merchant_data;

                            //----- Show OrderSummary
                            ShowOrderSummary();
                        }
                        else {
                            BlockInterface(false,false);

                            //----- Show error
                            Helper.ErrorOnOrderCreate(check.code,Activity_Checkout_Summary.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Checkout> call, Throwable t) {
                // Unlocks first so the screen is usable whichever message follows.
                BlockInterface(false,false);

                // Only these three exception types count as lost connectivity and get the retry
                // dialog; any other throwable gets a toast and no retry.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_Summary.this, () -> {
                        Order(checkout);
                    });
                }
                else {
                    Toast.makeText(Activity_Checkout_Summary.this, getString(R.string.message_order_create_fails), Toast.LENGTH_LONG).show();
                }
                // Cancels the failed call object; retries always build a new call in Order.
                call.cancel();
            }
        });

    }

    //**************************************************************************************************************** ShowOrderSummary
    private void ShowOrderSummary()
    {
        // finish removes this screen, so back from the next screen skips the summary.
        Intent intentCheckout = new Intent(Activity_Checkout_Summary.this, Activity_Checkout_Formed.class);
        startActivity(intentCheckout);

        finish();
    }

    //**************************************************************************************************************** BlockInterface
    private void BlockInterface(boolean block, boolean load)
    {
        // block and load are independent flags, although every call here passes the same value for
        // both.
        btn_order.setEnabled(!block);
        if (load)
        {
            progressBarLoad.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
        }
        else {
            progressBarLoad.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
        }
    }

    //**************************************************************************************************************** ShowMainScreen
    private void ShowMainScreen()
    {
        // Sets the restart flag before the splash starts; the three flags clear the task so the
        // splash becomes the only activity left.
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(Activity_Checkout_Summary.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    //**************************************************************************************************************** onPause
    @Override
    protected void onPause()
    {
        super.onPause();
        // Turns off the transition animation whenever this screen is paused, for example when it
        // is left.
        overridePendingTransition(0, 0);
    }

    //**************************************************************************************************************** getLayoutResourceId
    @Override
    protected int getLayoutResourceId()
    {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_chekout_summary;
    }

}
