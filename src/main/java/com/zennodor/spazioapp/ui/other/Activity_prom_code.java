/*
 * Screen where the user types a promo code and sends it to the server. The send button shows a
 * progress indicator and calls Set_promo_cod. That method posts the code together with the stored
 * user token and a device id, then reacts to the reply with toasts, a retry dialog or, on success,
 * by opening the basket screen. The bar's back button, the cancel button and the system back key
 * all call Good_promo before closing, so each of them reopens the basket screen.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.PromCode;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_prom_code extends BaseActivity {

    EditText editTextPromo;
    Button button_send_promo;
    ProgressBar progress_bar_promo;
    TextView textViewLoading;
    /**
     * Set to the activity itself when the instance is constructed, and used for the toasts and
     * resource lookups inside the callbacks.
     */
    Context context = this;
    private Button btnCancel;
    private ImageButton imageButton;
    IWebAPI IWebApi;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_prom_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prom_code);


        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(com.zennodor.spazioapp.R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view = getSupportActionBar().getCustomView();

        TextView textView = (TextView) view.findViewById(com.zennodor.spazioapp.R.id.textTitle);
        textView.setText("КОРЗИНА");

        ImageButton imageButton = (ImageButton) view.findViewById(com.zennodor.spazioapp.R.id.action_bar_back);

        imageButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Good_promo();
                        finish();
                    }
                });


        editTextPromo = (EditText) findViewById(R.id.editTextPromo);
        button_send_promo = (Button) findViewById(R.id.button_send_promo);
        progress_bar_promo = (ProgressBar)findViewById(R.id.progress_bar_promo);
        ImageButton imag_Button = (ImageButton) findViewById(R.id.delete_text);
        textViewLoading = (TextView) findViewById(R.id.textViewLoadingPromo);
        btnCancel= (Button) findViewById(R.id.button_cancel_promo);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        btnCancel.setOnClickListener(view1 ->
        {
            Good_promo();
            finish();
        });

        // The small button next to the input only clears the typed text.
        imag_Button.setOnClickListener(view1 ->
                {
                    editTextPromo.getText().clear();
                }
        );
        // The indicator and loading text stay visible until a response or failure path hides them.
        // The code is sent exactly as typed, without trimming.
        button_send_promo.setOnClickListener(view12 -> {

            progress_bar_promo.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
            Set_promo_cod(editTextPromo.getText().toString());
        });
    }
    /**
     * The retry actions also capture promo_cod, so a retry resends the same code even if the input
     * has changed since.
     */
    private void Set_promo_cod(String promo_cod) {

        PromCode promoCode= new PromCode();
        promoCode.setPromocode(promo_cod);
        promoCode.setUserToken(Helper.LoadToken(getApplicationContext()));
        // Helper.idUuid supplies the device id that is sent alongside the user token; neither
        // value is checked for null here.
        promoCode.setDeviceToken(Helper.idUuid(getApplicationContext()));

        Call<ApiBayRespons> call1 = IWebApi.SetPromCode(promoCode);
        call1.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {

                ApiBayRespons ElUser = response.body();

                // This reads the code field inside the body, not the HTTP status, and a null body
                // throws here, in which case the catch only hides the progress views. For example,
                // a 200 reply whose body has code 404 and success false gets the unavailable toast
                // here. It then falls into the else branch below, which hides the views again and
                // switches on status 200, where 404 matches none of the listed codes.
                try {
                    if (response.body().getCode() == 404) {
                        Toast.makeText(getApplication(), "Сервер временно недоступен", Toast.LENGTH_LONG).show();
                        progress_bar_promo.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);

                    }
                } catch (NullPointerException e) {
                    progress_bar_promo.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }

                // With a null body, the error path below is taken by the response status.
                try {

                    // On success the basket screen is started, but this activity is not finished
                    // here.
                    if(ElUser != null && ElUser.getSuccess()){

                        progress_bar_promo.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);

                        Toast.makeText(getApplication(),context.getResources().getText(R.string.bottom_sheet_promocode), Toast.LENGTH_LONG).show();
                        // Passes a resource text, the key promocod_used and the entered code to
                        // Helper.SendEvent.
                        Helper.SendEvent(Activity_prom_code.this, Activity_prom_code.this.getResources().getString(R.string.promocod_toast_mssg1),
                                "promocod_used", promo_cod);
                        Good_promo();
                    }else
                    {
                        progress_bar_promo.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        // Branches on the HTTP status: 500 offers a retry, 200 maps the body's
                        // code to a message, and any other status only hides the progress views.
                        switch (response.code()) {
                            case 500:

                                NoInternetConnectionUtil.showNoInternetDialog(Activity_prom_code.this,
                                        () -> Set_promo_cod(promo_cod));
                                break;
                            case 200:
                                // Each of these five body codes gets its own toast; a code outside
                                // them shows nothing.
                                if(ElUser.getCode() == 1008)
                                {
                                    CustomToast.showToastMessageString(context, "Недействительный токен");
                                }
                                if(ElUser.getCode() == 1069)
                                {
                                    CustomToast.showToastMessageString(context, getResources().getString(R.string.promocod_toast_mssg2));
                                }
                                if(ElUser.getCode() == 1070)
                                {
                                    CustomToast.showToastMessageString(context,  getResources().getString(R.string.promocod_toast_mssg3));
                                }
                                if(ElUser.getCode() == 1071)
                                {
                                    CustomToast.showToastMessageString(context,  getResources().getString(R.string.promocod_toast_mssg4));
                                }
                                if(ElUser.getCode() == 1072)
                                {
                                    CustomToast.showToastMessageString(context,  getResources().getString(R.string.promocod_toast_mssg5));
                                }
                                break;
                        }
                    }
                }catch (NullPointerException e){

                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // The call is cancelled before anything else. On a network-type error the retry
                // dialog appears while the progress views stay visible, since only the other
                // branch hides them.
                call.cancel();
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(Activity_prom_code.this,
                            () -> Set_promo_cod(promo_cod));

                }else {
                    progress_bar_promo.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Starts the basket screen with no transition animation. Callers finish this activity
     * themselves afterwards, except on the success path.
     */
    private void Good_promo() {
        Intent forgot_password = new Intent(this,Activity_Basket.class);
        startActivity(forgot_password);
        overridePendingTransition(0,0);
    }

    /**
     * Opens the basket screen before the default back handling closes this one.
     */
    @Override
    public void onBackPressed() {
        Good_promo();
        super.onBackPressed();
    }
}
