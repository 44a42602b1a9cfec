/*
 * Collects a phone number through an input mask, validates it, and asks the server to send a
 * confirmation SMS to it for the logged-in user. The number is stored in
 * SingletonClassApp.sms_phone before the request, and the confirm screen later reads that shared
 * value. SendSMS disables the buttons and shows a loading indicator while the Retrofit call runs.
 * On success ShowSMSConfirm opens Activity_sms_confirm and closes this screen, while errors
 * re-enable the buttons. The "later" link and the not-logged-in path skip confirmation and open
 * the home screen directly.
 */
package com.zennodor.spazioapp.ui.reg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_sms_Send;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_four;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_sms_send extends BaseActivity {

    /**
     * Masked phone input, pre-filled with the last number stored in the shared singleton.
     */
    private EditText edit_tel_number;

    private TextView tv_later;

    private Button   btn_sms_send;
    private TextView textViewLoading;
    private ProgressBar progressBarLoad;

    /**
     * Returns the same layout that onCreate also passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_sms_send;
    }

    /**
     * Retrofit service proxy created once in onCreate and reused for every send.
     */
    private IWebAPI IWebApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sms_send);

        // The loading text and spinner stay hidden until BlockInterface shows them.
        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView) findViewById(R.id.textViewLoadingCat);
        textViewLoading.setVisibility(View.GONE);
        progressBarLoad.setVisibility(View.GONE);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        // From API 24 up the status bar is drawn opaque white, which requires the
        // system-bar-backgrounds flag.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
        }

        // setDisplayOptions(int) replaces all options, leaving only the custom view enabled.
        getSupportActionBar().setDisplayOptions(16); // DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view = getSupportActionBar().getCustomView();

        ImageButton imBackButton = (ImageButton) view.findViewById(R.id.action_bar_back);

        // The custom bar's back arrow only finishes this activity.
        imBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_tel_number = (EditText) findViewById(R.id.edit_tel_number);

        // The mask listener is attached afterwards, so its text watcher does not see this
        // pre-filled text.
        if (SingletonClassApp.getInstance().sms_phone != null)
        {
            edit_tel_number.setText(SingletonClassApp.getInstance().sms_phone);
        }

        // Outside brackets the mask text is fixed, and each [0] is a required digit, so typing
        // 0501234567 gives "+38(050)123-45-67". The empty value callback means the extracted
        // digits are ignored, and the click handler reads the formatted text instead.
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                edit_tel_number,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean b, String extractedValue) {
                    }
                }
        );

        edit_tel_number.addTextChangedListener(listener);
        // The same listener watches text changes and focus changes.
        edit_tel_number.setOnFocusChangeListener(listener);
        // The hint is the placeholder the mask builds, so it follows the mask's shape.
        edit_tel_number.setHint(listener.placeholder());

        btn_sms_send  = (Button)   findViewById(R.id.btn_sms_send);
        // Rejects a blank number first, then one that Helper.isValidPhone refuses; both checks run
        // on the formatted text. A missing login sends the user home without a request.
        btn_sms_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone_number = edit_tel_number.getText().toString();
                if(phone_number.trim().equals(""))
                {
                    Toast.makeText(Activity_sms_send.this,
                            getResources().getText(R.string.notphone).toString(),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if(!Helper.isValidPhone(phone_number))
                {
                    Toast.makeText(Activity_sms_send.this,
                            getResources().getText(R.string.badphone).toString(),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if(!SingletonClassApp.getInstance().isUserLogged())
                {
                    ShowMainScreen();
                    return;
                }

                // Запрос на подтверждение телефона

                SingletonClassApp.getInstance().sms_phone = phone_number;
                // The number is stored before the request is sent, so it stays in the singleton
                // even if sending fails. The request carries that number and the user's token.
                API_sms_Send sms_send  = new API_sms_Send();
                sms_send.phone_number = phone_number;
                sms_send.token = SingletonClassApp.getInstance().User.data.token;
                SendSMS(sms_send);
            }
        });

        tv_later = (TextView) findViewById(R.id.tv_later);
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.SendEvent(Activity_sms_send.this, "Отправка_СМС:_Не_сейчас",   "send_sms_not_now", "send_sms_not_now");
                ShowMainScreen();
            }
        });
    }

    /**
     * Locks the buttons and shows loading while the call runs. Each retry lambda re-sends the same
     * sms_send object and locks the UI again through this method.
     */
    private void SendSMS(API_sms_Send sms_send)
    {
        BlockInterface(true, true);

        IWebApi.SendSMS(sms_send).enqueue(new Callback<API_sms_Send>() {

            @Override
            public void onResponse(Call<API_sms_Send> call, Response<API_sms_Send> response) {

                API_sms_Send sms = response.body();
                // A null body is either a non-2xx status or an empty response. Status 500 offers
                // the retry dialog, and anything else is reported with code -1.
                if(sms == null)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_send.this,
                                () -> SendSMS(sms_send)
                        );
                    } else {
                        Helper.ErrorOnSmsSend(-1, Activity_sms_send.this);
                    }
                    BlockInterface(false, false);
                    return;
                }

                // A body with success false is handled by status: 500 offers a retry, only 200
                // reports sms.code through Helper, and other statuses just unlock the buttons.
                if(!sms.success)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_send.this,
                                () -> SendSMS(sms_send)
                        );
                    } else if (response.code() == 200) {
                        Helper.ErrorOnSmsSend(sms.code, Activity_sms_send.this);
                    }
                    BlockInterface(false, false);
                    return;
                }
                // On success the buttons stay locked because the screen is about to close.
                // sms.code, as text, is passed to the next screen.
                ShowSMSConfirm(String.valueOf(sms.code));

            }
            @Override
            public void onFailure(Call<API_sms_Send> call, Throwable t) {

                // Connectivity exceptions also get the retry dialog. The toast below has no else
                // branch, so it appears for every failure, including these.
                if (t instanceof SocketTimeoutException ||
                        t instanceof SocketException ||
                        t instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(
                            Activity_sms_send.this,
                            () -> SendSMS(sms_send)
                    );
                }
                Toast.makeText(Activity_sms_send.this,
                        getString(R.string.error_sms_send_fails),
                        Toast.LENGTH_LONG).show();
                // The call is cancelled and the buttons unlocked whatever the cause.
                call.cancel();
                BlockInterface(false, false);
            }
        });
    }

    /**
     * Logs the code as the event label, passes it as the "val" extra and finishes, so Back from
     * the confirm screen does not return here.
     */
    private void ShowSMSConfirm(String code)
    {
        Helper.SendEvent(Activity_sms_send.this, "Экран_ввода_смс",   "send_sms", code);

        Intent intent1 = new Intent(this,  Activity_sms_confirm.class);
        intent1.putExtra("val", code);
        startActivity(intent1);
        finish();
    }

    /**
     * Opens home and finishes without logging an event, unlike the confirm screen's
     * ShowMainScreen.
     */
    private void ShowMainScreen()
    {
        Intent intent1 = new Intent(this,  Activity_Home.class);
        startActivity(intent1);
        finish();
    }

    /**
     * Only the send button and the "later" link are toggled, and the phone field stays editable
     * during a request.
     */
    private void BlockInterface(boolean block, boolean visible)
    {
        btn_sms_send.setEnabled(!block);
        tv_later.setEnabled(!block);

        if (visible) {
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarLoad.setVisibility(View.GONE);
        }
    }


    /**
     * Up opens Onboarding_four. CLEAR_TOP closes the activities above it if it is already in the
     * task, and every item still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch ( id ) {
            case android.R.id.home:
                Intent intent =new Intent(this, Onboarding_four.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0); // без анимации

    }
}
