/*
 * Order screen for buying one product in a single step. onCreate fills in the name, surname, email
 * and phone from the shared user singleton, reads the product, size and shop ids from the
 * launching intent, and wires up the buy button and the delivery choice. Pressing buy runs the
 * form through the validator. Only when it passes does GetDataRetrofit2Api copy the current field
 * texts, the ids, the stored token and the checked delivery option into one request and post it
 * asynchronously. The reply either closes the screen with a toast, shows the server's message, or
 * offers a retry that rebuilds and resends the whole request.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBayClick;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_click_bay extends BaseActivity {

    Button BtnBay;
    EditText name_user, sonama_user, email_user, phone_user;
    /**
     * The launching screen passes these ids as intent extras. They stay null if the extras are
     * absent, and they go into the order request unchanged.
     */
    String product_id, size_p, shop_id;
    RadioGroup delivery_type;
    TextView textDelivery;
    TextView textView_s1, textView_s2, textView_s3, textView_s4;

    IWebAPI IWebApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 24 and above the window is told to draw system bar backgrounds, which
        // setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_click_bay);

        // Replaces the default action bar content with a shared custom layout whose back button
        // just finishes this screen.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(com.zennodor.spazioapp.R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view =getSupportActionBar().getCustomView();

        TextView textView= (TextView) view.findViewById(com.zennodor.spazioapp.R.id.textTitle);
        textView.setText(getResources().getText(R.string.text_title_clickbay));

        ImageButton imageButton=(ImageButton)view.findViewById(com.zennodor.spazioapp.R.id.action_bar_back);

        imageButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();}
                });

        BtnBay = (Button) findViewById(R.id.buttonBayClick);
        name_user = findViewById(R.id.editNameBayClick);
        sonama_user = findViewById(R.id.editUserNameBayClick);
        email_user = findViewById(R.id.editTextBayEmail);
        phone_user = findViewById(R.id.editPhoneBayClick);
        textDelivery = findViewById(R.id.textDelivery);
        textView_s1 = findViewById(R.id.textView_s1);
        textView_s2 = findViewById(R.id.textView_s2);
        textView_s3 = findViewById(R.id.textView_s3);
        textView_s4 = findViewById(R.id.textView_s4);

        delivery_type = findViewById(R.id.delivery_type_one_click);


        // A null link anywhere in the chain from the singleton down to the user throws a
        // NullPointerException that is swallowed, so that field simply stays blank. Each field has
        // its own try, so one missing value does not stop the others from being filled.
        try {
            name_user.setText(SingletonClassApp.getInstance().User.data.user.name);
        }
        catch (NullPointerException e) {
        }

        try {
            sonama_user.setText(SingletonClassApp.getInstance().User.data.user.surname);
        }
        catch (NullPointerException e) {
        }

        try {
            email_user.setText(SingletonClassApp.getInstance().User.data.user.email);
        }
        catch (NullPointerException e) {
        }

        try {
            phone_user.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
        }
        catch (NullPointerException e) {
        }

        Intent in = getIntent();
        size_p = in.getStringExtra("SIZE");
        product_id = in.getStringExtra("PRODUCT_ID");
        shop_id = in.getStringExtra("SHOP_ID");

        textDelivery.setText(getResources().getText(R.string.text_dostavka));


        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        BtnBay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The order is sent only when the validator's message compares equal to the empty
                // literal. Any other message is shown in a dialog and nothing is sent.
                String message = Helper.checkValidationBayClick(name_user.getText().toString(), sonama_user.getText().toString(),
                        email_user.getText().toString(), phone_user.getText().toString(), Activity_click_bay.this);
                if (message == "") {
                    GetDataRetrofit2Api();
                } else {
                    Helper.DialogShow(Activity_click_bay.this, message);
                }
            }
        });


        // This only shows or hides the four hint texts; the chosen option is read again from the
        // group when the order is built. Courier hides all four, the branch option shows only s3,
        // the address option shows only s4, and self-pickup shows s1 and s2. Until the user
        // changes the selection, visibility is whatever the layout sets.
        delivery_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.cb_courier_one_click:
                    textView_s1.setVisibility(View.GONE);
                    textView_s2.setVisibility(View.GONE);
                    textView_s3.setVisibility(View.GONE);
                    textView_s4.setVisibility(View.GONE);
                    break;
                case R.id.cb_np_branch_one_click:
                    textView_s1.setVisibility(View.GONE);
                    textView_s2.setVisibility(View.GONE);
                    textView_s3.setVisibility(View.VISIBLE);
                    textView_s4.setVisibility(View.GONE);

                    break;
                case R.id.cb_np_adress_one_click:
                    textView_s1.setVisibility(View.GONE);
                    textView_s2.setVisibility(View.GONE);
                    textView_s3.setVisibility(View.GONE);
                    textView_s4.setVisibility(View.VISIBLE);
                    break;
                case R.id.cb_selfcarrier_one_click:
                    textView_s1.setVisibility(View.VISIBLE);
                    textView_s2.setVisibility(View.VISIBLE);
                    textView_s3.setVisibility(View.GONE);
                    textView_s4.setVisibility(View.GONE);
                    break;
            }
        });
    }


    /**
     * Reads every field at call time, so a retry from the no-internet dialog resends what the form
     * holds at that moment, not what it held at the first attempt.
     */
    private void GetDataRetrofit2Api() {

        ApiBayClick apibay = new ApiBayClick();

        apibay.setEmail(email_user.getText().toString());
        apibay.setName(name_user.getText().toString());
        apibay.setSurname(sonama_user.getText().toString());
        apibay.setPhoneNumber(phone_user.getText().toString());
        apibay.setProductId(product_id);
        apibay.setSize(size_p);
        apibay.setShopId(shop_id);

        // A NullPointerException while loading the token is ignored, and the request then goes out
        // with no user token.
        try{apibay.setUser_token(Helper.LoadToken(getApplicationContext()));}
        catch (NullPointerException ne){}
        // Maps the checked option to the code sent as shipping type; for example, self-pickup
        // becomes "1" and the address option becomes "3". With nothing checked the group returns
        // -1, no case matches, and the shipping type is left unset.
        switch (delivery_type.getCheckedRadioButtonId()){
            case R.id.cb_courier_one_click: apibay.setShipping_type("0"); break;
            case R.id.cb_selfcarrier_one_click: apibay.setShipping_type("1"); break;
            case R.id.cb_np_branch_one_click: apibay.setShipping_type("2"); break;
            case R.id.cb_np_adress_one_click: apibay.setShipping_type("3"); break;
        }

        Call<ApiBayRespons> call1 = IWebApi.PostBayOneClick(apibay);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views and dialogs can be touched directly.
        call1.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {

                ApiBayRespons Courses = response.body();
                // Only statuses 200 and 500 are handled; any other status leaves the screen as it
                // is, with no message.
                switch (response.code()) {
                    case 200:{

                        // With a 200 status the body's success flag decides. False shows the
                        // server's message in a dialog and keeps the form open; true shows a
                        // confirmation toast and closes the screen.
                        if(!Courses.getSuccess()){Helper.DialogShow(Activity_click_bay.this,Courses.getMessage());}
                        else {
                            CustomToast.showToastMessage(Activity_click_bay.this, R.string.by_click);
                            finish();
                        }
                    }
                    break;
                    case 500:
                        // The retry action calls GetDataRetrofit2Api again, which builds a fresh
                        // request rather than reusing this call.
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_click_bay.this,
                                () -> GetDataRetrofit2Api());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // Timeouts, socket errors and unresolved hosts are treated as lost connectivity
                // and get the retry dialog. Every other failure shows a fixed error text with no
                // retry.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(Activity_click_bay.this,
                            () -> GetDataRetrofit2Api());

                }else {
                    Helper.DialogShow(Activity_click_bay.this, "Ошибка сервера!");
                }

                call.cancel();
            }
        });

    }

    /**
     * Builds a non-cancelable dialog with the given message and title. The negative button only
     * dismisses it, while the positive button dismisses it and also finishes this activity.
     */
    private void DialogShowGood(Context context, String messag, String titl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = messag;
        String titles = titl;
        builder.setMessage(message)
                .setTitle(titles)
                .setCancelable(false)


                .setNegativeButton("ОТМЕНА", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })


                .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_click_bay;
    }



    @Override
    protected void onPause() {
        super.onPause();

        // Disables the transition animation when this screen pauses, for example while it is
        // closing.
        overridePendingTransition(0,0);
    }



}
