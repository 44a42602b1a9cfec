/*
 * Password recovery screen. Once the entered email passes Helper.checkValidation_email, it locks
 * the field and button, shows a loading text and spinner, and sends the email through
 * IWebAPI.RecoverPass with Retrofit's asynchronous enqueue. The callback maps the HTTP result to
 * one of four outcomes: a no-connection dialog with retry, an error from
 * Helper.ErrorOnEditPassEmail, a success toast, or a generic error toast. BlockInterface is the
 * single switch for the locked and loading state, and every outcome except the dialog for a 500
 * response releases it. A custom action bar shows the title and a back button that closes the
 * screen.
 */
package com.zennodor.spazioapp.ui.account;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Api_pass_recovery;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_password_recovery extends BaseActivity {


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_password_recovery;
    }

    private IWebAPI IWebApi;
    EditText email_send;
    Button btn_send_email;
    TextView textViewLoading;

    ProgressBar progressBarLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);

        if(Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        // Assumes the theme supplies an action bar. The title and back button live in its custom
        // view, so they are looked up on that view.
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view= getSupportActionBar().getCustomView();

        TextView text = (TextView)view.findViewById(R.id.textTitle);
        text.setText(getResources().getText(R.string.text_title_recover_pass));

        ImageButton action_bar_btn_back = (ImageButton)view.findViewById(R.id.action_bar_back);
        action_bar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        email_send = (EditText)findViewById(R.id.editTextEmailR);
        btn_send_email = (Button)findViewById(R.id.btn_recover);
        progressBarLoad = (ProgressBar)findViewById(R.id.progressBarRecover);
        textViewLoading = (TextView)findViewById(R.id.textViewLoadingRecover);

        // Starts unlocked, with the loading text and spinner hidden.
        BlockInterface(false,false);


        btn_send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A result of "0" means valid. Anything else is the message text, which is
                // computed a second time for the toast.
                if(Helper.checkValidation_email(email_send.getText().toString(), Activity_password_recovery.this).equals("0")) {
                    BlockInterface(true,true);
                    RecoverPass();
                }else {
                    Toast.makeText(getApplicationContext(), Helper.checkValidation_email(email_send.getText().toString(), Activity_password_recovery.this),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void RecoverPass() {
        Api_pass_recovery pass = new Api_pass_recovery();
        pass.email = email_send.getText().toString();

        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // or onFailure back on the main thread, so the views can be touched directly.
        IWebApi.RecoverPass(pass).enqueue(new Callback<Api_pass_recovery>() {
            @Override
            public void onResponse(Call<Api_pass_recovery> call, Response<Api_pass_recovery> response) {

                // A 500 is treated like a lost connection. The dialog's retry action calls
                // RecoverPass again, reading the current text of the email field, and the
                // interface stays locked meanwhile. The else-if below excludes 500, so no error
                // toast is shown on top of the dialog.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_password_recovery.this, () -> {
                        RecoverPass();
                    });
                }

                if (response.code() == 200) {
                    Api_pass_recovery loginResponse = response.body();

                    // A 200 with no parsable body is reported with code -1.
                    if (loginResponse == null) {
                        BlockInterface(false, false);
                        Helper.ErrorOnEditPassEmail(-1, Activity_password_recovery.this);

                        return;
                    }

                    // The server can answer 200 and still report failure. Its own code is then
                    // passed on so the helper can choose the message.
                    if (loginResponse.getSuccess()==false) {
                        BlockInterface(false, false);
                        Log.e("http", loginResponse.getMessage());
                        Helper.ErrorOnEditPassEmail(loginResponse.code, Activity_password_recovery.this);
                    } else {
                        BlockInterface(false, false);
                        CustomToast.showToastMessage(Activity_password_recovery.this, R.string.recov_good);
                    }
                } else if (response.code() != 500) {
                    // Any status other than 200 and 500, e.g. 404 or 401, ends here with the
                    // generic error toast.
                    BlockInterface(false, false);
                    CustomToast.showToastMessage(Activity_password_recovery.this, R.string.error_recov_pass_error);
                }
            }

            @Override
            public void onFailure(Call<Api_pass_recovery> call, Throwable t) {
                // Unlocks first, so the screen is usable whether or not the user accepts the
                // retry.
                BlockInterface(false,false);

                // Only timeouts, socket errors and unresolved hosts count as connectivity problems
                // and offer a retry. Any other throwable gets the generic error toast.
                if ((t instanceof SocketTimeoutException) || (t instanceof SocketException) || (t instanceof UnknownHostException)) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_password_recovery.this, () -> {
                        RecoverPass();
                    });
                } else
                    CustomToast.showToastMessage(Activity_password_recovery.this, R.string.error_recov_pass_error);

                call.cancel();
            }
        });
    }

    /**
     * Unlike the login screen, progress here drives the loading text and the spinner together.
     */
    private void BlockInterface(boolean block,boolean progress) {
        btn_send_email.setEnabled(!block);
        email_send.setEnabled(!block);
        if (progress) {
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarLoad.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Suppresses the transition animation whenever this screen leaves the foreground.
        overridePendingTransition(0, 0);
    }
}
