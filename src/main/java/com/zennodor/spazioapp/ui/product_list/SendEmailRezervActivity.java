/*
 * Collects a name, a masked phone number and a comment, then sends a size-monitoring request for
 * the product, shop and size held in the shared app singleton. onCreate builds the custom action
 * bar and prefills name and phone from the delivery SharedPreferences, or from the signed-in user
 * when no value is saved. The send button validates the form locally and then calls
 * sizeMonitoring, which posts the request asynchronously. A successful response reveals a success
 * panel, whose OK button closes the screen; any other outcome shows a toast and leaves the form
 * editable.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvafen.translate.base.BaseActivity;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.SizeMonitoring;
import com.zennodor.spazioapp.pojo.Entity.SuccessResponse;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendEmailRezervActivity extends BaseActivity {
    /**
     * Retrofit service built once in onCreate and used by sizeMonitoring for the network call.
     */
    private IWebAPI webAPI;
    private EditText CheckoutOneName;
    private EditText CheckouOneComment;
    private EditText CheckouOnePhone;
    /**
     * Success panel that is made visible only when the server replies with success set to true.
     */
    private ConstraintLayout formSendGood;

    private Button btnSend;
    private Button btnOk;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_send_email_rezerv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email_rezerv);
        webAPI = WebAPIClient.getClient().create(IWebAPI.class);

        // The status bar colour is changed only on API 24 and later, because the check is strictly
        // greater than 23.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);
        }

        //убрать тень в actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom layout replaces the default title, so the title text and the back button
        // below are looked up inside this view rather than in the activity layout.
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View actionView = getSupportActionBar().getCustomView();

        TextView textTitle = (TextView) actionView.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_send));

        ImageButton action_bar_back = actionView.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //заполнение полей ранее сохраненными значениями
        SharedPreferences sp_delivery = getSharedPreferences(getString(R.string.attr_sp_delivery), Context.MODE_PRIVATE);
        CheckoutOneName = findViewById(R.id.CheckoutOneName);
        btnSend = findViewById(R.id.btnSend);
        btnOk = findViewById(R.id.btnOk);
        formSendGood = findViewById(R.id.formGoodSend);
        CheckouOnePhone = findViewById(R.id.CheckouOnePhone);
        CheckouOneComment = findViewById(R.id.CheckouOneComment);

        // Phone mask: bracketed digit slots are filled as the user types and the fixed characters
        // are inserted automatically; the value callback is empty, so the formatted text in the
        // field is what gets sent.
        final MaskedTextChangedListener termInputListener = new MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                CheckouOnePhone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue) {
                    }
                }
        );

        // The same listener must be added both as a text watcher and as a focus listener, so that
        // it can reformat the text while typing and when focus changes.
        CheckouOnePhone.addTextChangedListener(termInputListener);
        CheckouOnePhone.setOnFocusChangeListener(termInputListener);
        CheckouOnePhone.setHint(termInputListener.placeholder());


        // The phone listener is attached before this prefill, so the saved or profile number
        // passes through the mask. With no saved value, the signed-in user's number is used; if
        // any link in that chain is null, the NullPointerException is swallowed and the field
        // stays empty.
        if (sp_delivery.contains(this.getString(R.string.attr_sp_delivery_phone))) {
            CheckouOnePhone.setText(sp_delivery.getString(this.getString(R.string.attr_sp_delivery_phone), ""));
        } else {
            try {
                CheckouOnePhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
            } catch (NullPointerException ex) {
            }
        }
        // The name is prefilled the same way, but the try also wraps the saved-value branch, and a
        // null user chain simply leaves the name blank.
        boolean hasName = sp_delivery.contains(this.getString(R.string.attr_sp_delivery_name));
        try {
            if (hasName) {
                CheckoutOneName.setText(sp_delivery.getString(this.getString(R.string.attr_sp_delivery_name), ""));
            } else {
                CheckoutOneName.setText(SingletonClassApp.getInstance().User.data.user.name);
            }
        } catch (NullPointerException ex) {
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendEmailRezervActivity.this.finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("phone", CheckouOnePhone.getText().toString());

                String temp_email ="placeholder@example.com";
                // Only the name and phone come from the form; the other two arguments are fixed so
                // that the shared checkout check passes its own rules. An empty result means the
                // input is valid, and anything else is the message to show.
                String check = Helper.checkValidation_Checkout1(CheckoutOneName.getText().toString(),
                        "Empyty",
                        temp_email,
                        CheckouOnePhone.getText().toString(),
                        getApplicationContext());
                if (check.isEmpty()) {
                    // The keyboard is hidden and focus is cleared from the comment field before
                    // sending, so the success panel is not covered by the input method.
                    hideKeyboard(getApplicationContext(), CheckouOneComment);
                    clearFocus(CheckouOneComment);
                    sizeMonitoring();
                } else {
                    CustomToast.showToastMessageString(SendEmailRezervActivity.this, check);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard attached to v's window; passing 0 as the flags asks for the keyboard
     * to be hidden unconditionally.
     */
    public void hideKeyboard(Context context,View v){
        InputMethodManager in = (InputMethodManager) context.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    public void clearFocus(EditText editText) {
        editText.clearFocus();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Builds the request from the saved token, a device id and the form fields. The enqueued
     * callback then decides between the success panel and a toast.
     */
    private void sizeMonitoring(){
        SizeMonitoring sizeMonitoring = new SizeMonitoring();
        sizeMonitoring.setToken(Helper.LoadToken(getApplicationContext()));
        sizeMonitoring.setDeviceToken(Helper.idUuid(getApplicationContext()));
        // Shop, product and size are copied from the singleton's sizeMonitoring record, so that
        // record must be set before send is pressed, or these getters throw a
        // NullPointerException.
        sizeMonitoring.setShopId(SingletonClassApp.getInstance().sizeMonitoring.getShopId());
        sizeMonitoring.setProductId(SingletonClassApp.getInstance().sizeMonitoring.getProductId());
        sizeMonitoring.setSelectedSize(SingletonClassApp.getInstance().sizeMonitoring.getSelectedSize());
        sizeMonitoring.setComment(CheckouOneComment.getText().toString());
        sizeMonitoring.setPhoneNumber(CheckouOnePhone.getText().toString());
        sizeMonitoring.setUserName(CheckoutOneName.getText().toString());

        Call<SuccessResponse> call = webAPI.sizeMonitoring(sizeMonitoring);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can change views directly.
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                SuccessResponse Status = response.body();
                // error responses come without a body
                if (Status == null) {
                    CustomToast.showToastMessageString(SendEmailRezervActivity.this, "Ошибка сервера");
                } else if (Status.getSuccess()) {
                    formSendGood.setVisibility(View.VISIBLE);
                }else {
                    CustomToast.showToastMessageString(SendEmailRezervActivity.this, Status.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                CustomToast.showToastMessageString(SendEmailRezervActivity.this, "Ошибка сервера");
                // After a failure the call is cancelled, and the form remains usable so the user
                // can press send again.
                call.cancel();
            }
        });
    }
}
