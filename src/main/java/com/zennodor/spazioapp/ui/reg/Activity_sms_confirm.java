/*
 * Lets a logged-in user confirm a phone number by typing a four-digit SMS code into four
 * one-character fields and sending it to the server for checking. The phone number and user token
 * are read from the shared SingletonClassApp instance, which the send-SMS screen fills before
 * opening this one. onCreate wires the fields and buttons and starts a 120-second countdown. When
 * the countdown ends the resend button appears, and a successful resend restarts the countdown.
 * Both network calls pass through BlockInterface, which locks input while a request is pending and
 * unlocks it on errors, and a successful check leaves for the home screen.
 */
package com.zennodor.spazioapp.ui.reg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_sms_Check;
import com.zennodor.spazioapp.pojo.Entity.API_sms_Send;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_sms_confirm extends BaseActivity{

    private TextView label_enter_code;
    /**
     * This label and the timer label below are visible only while the countdown runs, and the
     * resend button only after it ends.
     */
    private TextView label_telcode_confirm_repeat;
    private TextView label_telcode_confirm_repeat_timer;

    private Button     smsConfirmBtn;
    private Button     telcode_resend;

    // blocking UI
    private EditText telcode_confirm_digit1;
    /**
     * BlockInterface enables and disables all four digit fields together.
     */
    private EditText telcode_confirm_digit2;
    private EditText telcode_confirm_digit3;
    private EditText telcode_confirm_digit4;

    private ProgressBar progressBarLoad;
    /**
     * Retrofit service proxy built once in onCreate and shared by CheckSMSCode and SendSMS.
     */
    private IWebAPI IWebApi;

    /**
     * Returns the same layout that onCreate also passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_sms_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sms_confirm);

        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        // The spinner stays hidden until BlockInterface is called with visible set to true.
        progressBarLoad.setVisibility(View.GONE);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        // The condition holds from API 24 up. The window must draw system bar backgrounds for
        // setStatusBarColor to take effect, and 0xFFFFFFFF is opaque white.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
        }

        // setDisplayOptions(int) replaces every display option at once, so only the custom view
        // stays enabled and the default title and home affordance are turned off.
        getSupportActionBar().setDisplayOptions(16); // DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        // The inflated custom bar is kept so its back button can be looked up further down.
        View view = getSupportActionBar().getCustomView();

        // With no stored phone number there is nothing to confirm, so the screen jumps to home.
        // finish() does not end onCreate, so the setup below still runs.
        if (SingletonClassApp.getInstance().sms_phone == null)
        {
            ShowMainScreen();
        }

        label_enter_code = (TextView) findViewById(R.id.label_enter_code);
        // Shows the prompt, a line break, then the number the code was sent to.
        label_enter_code.setText(getResources().getText(R.string.label_enter_sms_code).toString() + "\n" + SingletonClassApp.getInstance().sms_phone);
        label_telcode_confirm_repeat           = (TextView) findViewById(R.id.label_telcode_confirm_repeat);
        label_telcode_confirm_repeat_timer     = (TextView) findViewById(R.id.label_telcode_confirm_repeat_timer);

        telcode_resend  = (Button)   findViewById(R.id.telcode_resend);
        // Resend reuses the stored phone number and token. It does not read the digit fields.
        telcode_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.SendEvent(Activity_sms_confirm.this, "Повторная_отправка_СМС",   "resend_sms", "resend_sms");

                SendSMS();
            }
        });

        telcode_confirm_digit1 = (EditText) findViewById(R.id.telcode_confirm_digit1);
        telcode_confirm_digit2 = (EditText) findViewById(R.id.telcode_confirm_digit2);
        telcode_confirm_digit3 = (EditText) findViewById(R.id.telcode_confirm_digit3);
        telcode_confirm_digit4 = (EditText) findViewById(R.id.telcode_confirm_digit4);

        // Each of the first three fields moves focus forward as soon as it holds text; for
        // example, typing 7 into field 1 gives length 1 and focuses field 2. Clearing a field
        // leaves focus where it is, and field 4 has no watcher, so focus stops there.
        telcode_confirm_digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(telcode_confirm_digit1.getText().length() != 0)
                {
                    telcode_confirm_digit2.requestFocus();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        telcode_confirm_digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(telcode_confirm_digit2.getText().length() != 0)
                {
                    telcode_confirm_digit3.requestFocus();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        telcode_confirm_digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(telcode_confirm_digit3.getText().length() != 0)
                {
                    telcode_confirm_digit4.requestFocus();
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        smsConfirmBtn = (Button) findViewById(R.id.telcode_confirm);
        // Validates the four fields, then builds the check request. Nothing is sent unless every
        // field has non-blank text and a user is logged in.
        smsConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dig1 = telcode_confirm_digit1.getText().toString();
                String dig2 = telcode_confirm_digit2.getText().toString();
                String dig3 = telcode_confirm_digit3.getText().toString();
                String dig4 = telcode_confirm_digit4.getText().toString();

                // trim() makes a field that holds only a space count as empty.
                if(dig1.trim().equals("") || dig2.trim().equals("") || dig3.trim().equals("") || dig4.trim().equals(""))
                {
                    Toast.makeText(Activity_sms_confirm.this,
                            getResources().getText(R.string.nocode).toString(),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // The request needs User.data.token, so without a logged-in user the screen goes
                // home and sends nothing.
                if(!SingletonClassApp.getInstance().isUserLogged())
                {
                    ShowMainScreen();
                    return;
                }

                // Fields are joined in on-screen order, so entering 4, 0, 9 and 1 sends "4091".
                String digitSum  = telcode_confirm_digit1.getText().toString() +
                        telcode_confirm_digit2.getText().toString() +
                        telcode_confirm_digit3.getText().toString() +
                        telcode_confirm_digit4.getText().toString();

                // The request carries the token, the stored phone number and the typed code.
                API_sms_Check sms_check  = new API_sms_Check();
                sms_check.token             = SingletonClassApp.getInstance().User.data.token;
                sms_check.phone_number      = SingletonClassApp.getInstance().sms_phone;
                sms_check.verification_code = digitSum;
                CheckSMSCode(sms_check);
            }
        });

        // The back arrow in the custom action bar only closes this screen and does not navigate
        // anywhere explicitly.
        ImageButton imBackButton = (ImageButton) view.findViewById(R.id.action_bar_back);
        imBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The resend countdown starts as soon as the screen is created.
        ResendTimer_Reset();
    }

    /**
     * Locks the UI and shows the spinner, then runs the check asynchronously; Retrofit on Android
     * delivers these callbacks on the main thread, so the views can be touched directly. Each
     * retry lambda re-sends the same sms_Check object, and a retry locks the UI again through this
     * method. On success the UI stays locked because the screen is left.
     */
    private void CheckSMSCode(API_sms_Check sms_Check)
    {
        BlockInterface(true, true);

        IWebApi.CheckSMS(sms_Check).enqueue(new Callback<API_sms_Check>() {

            @Override
            public void onResponse(Call<API_sms_Check> call, Response<API_sms_Check> response) {

                API_sms_Check sms = response.body();
                // Retrofit leaves body() null for non-2xx statuses or an empty body. A 500 offers a
                // retry dialog; anything else is reported with code -1.
                if(sms == null)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_confirm.this,
                                () -> CheckSMSCode(sms_Check)
                        );
                    } else {
                        Helper.ErrorOnSmsCheck(-1, Activity_sms_confirm.this);
                    }
                    BlockInterface(false, false);
                    return;
                }

                // A body with success false is handled by status: 500 offers a retry, only 200
                // reports the server's sms.code, and any other status just unlocks the input.
                if(!sms.success)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_confirm.this,
                                () -> CheckSMSCode(sms_Check)
                        );
                    } else if (response.code() == 200) {
                        Helper.ErrorOnSmsCheck(sms.code, Activity_sms_confirm.this);
                    }
                    BlockInterface(false, false);
                    return;
                }

                // Success shows a toast, then ShowMainScreen opens home and closes this screen.
                Toast.makeText(Activity_sms_confirm.this,
                        getString(R.string.message_sms_check_success),
                        Toast.LENGTH_LONG).show();

                ShowMainScreen();
            }

            @Override
            public void onFailure(Call<API_sms_Check> call, Throwable t) {

                // Timeouts, socket errors and unknown hosts are treated as connectivity problems
                // and get the retry dialog. Any other throwable gets a generic toast instead.
                if (t instanceof SocketTimeoutException ||
                        t instanceof SocketException ||
                        t instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(
                            Activity_sms_confirm.this,
                            () -> CheckSMSCode(sms_Check)
                    );
                } else {
                    Toast.makeText(Activity_sms_confirm.this,
                            getString(R.string.error_sms_check_fails),
                            Toast.LENGTH_LONG).show();
                }
                // Every failure cancels the call and unlocks the input, whichever message was
                // shown.
                call.cancel();
                BlockInterface(false, false);
            }
        });
    }

    /**
     * Asks the server to send a new code to the stored number with the stored token. Its error
     * handling mirrors CheckSMSCode, with retries calling this method again.
     */
    private void SendSMS()
    {
        API_sms_Send sms_send  = new API_sms_Send();
        sms_send.phone_number = SingletonClassApp.getInstance().sms_phone;
        sms_send.token        = SingletonClassApp.getInstance().User.data.token;
        BlockInterface(true, true);

        IWebApi.SendSMS(sms_send).enqueue(new Callback<API_sms_Send>() {

            @Override
            public void onResponse(Call<API_sms_Send> call, Response<API_sms_Send> response) {

                API_sms_Send sms = response.body();
                if(sms == null)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_confirm.this,
                                () -> SendSMS()
                        );
                    } else {
                        Helper.ErrorOnSmsSend(-1, Activity_sms_confirm.this);
                    }
                    BlockInterface(false, false);
                    return;
                }

                if(!sms.success)
                {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(
                                Activity_sms_confirm.this,
                                () -> SendSMS()
                        );
                    } else if (response.code() == 200) {
                        Helper.ErrorOnSmsSend(sms.code, Activity_sms_confirm.this);
                    }
                    BlockInterface(false, false);
                    return;
                }

                // A successful resend hides the resend button and starts a fresh 120-second
                // countdown before unlocking the input.
                ResendTimer_Reset();
                BlockInterface(false, false);
            }
            @Override
            public void onFailure(Call<API_sms_Send> call, Throwable t) {

                if (t instanceof SocketTimeoutException ||
                        t instanceof SocketException ||
                        t instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(
                            Activity_sms_confirm.this,
                            () -> SendSMS()
                    );
                } else {
                    Toast.makeText(Activity_sms_confirm.this,
                            getString(R.string.error_sms_send_fails),
                            Toast.LENGTH_LONG).show();
                }
                call.cancel();
                BlockInterface(false, false);
            }
        });
    }

    /**
     * Logs the confirmation event, opens the home screen and finishes this one. The not-logged-in
     * and missing-phone paths also come through here, so the event is logged on those paths as
     * well.
     */
    private void ShowMainScreen()
    {
        Helper.SendEvent(Activity_sms_confirm.this, "СМС_Подтверждена",   "sms_confirm", "ok");

        Intent intent = new Intent(this,  Activity_Home.class);
        startActivity(intent);
        finish();
    }

    /**
     * The block flag toggles the confirm button, the four digit fields and the resend button, and
     * the visible flag separately toggles the spinner. Every call here passes the same value for
     * both flags.
     */
    private void BlockInterface(boolean block, boolean visible)
    {
        smsConfirmBtn.setEnabled(!block);
        telcode_confirm_digit1.setEnabled(!block);
        telcode_confirm_digit2.setEnabled(!block);
        telcode_confirm_digit3.setEnabled(!block);
        telcode_confirm_digit4.setEnabled(!block);
        telcode_resend.setEnabled(!block);

        if (visible) {
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            progressBarLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Records the start time and posts the runnable with no delay, so the first m:ss label appears
     * on the next main-loop pass.
     */
    private void ResendTimer_Reset()
    {
        telcode_resend.setVisibility(View.GONE);
        label_telcode_confirm_repeat.setVisibility(View.VISIBLE);
        label_telcode_confirm_repeat_timer.setVisibility(View.VISIBLE);
        telcode_timer_startTime = System.currentTimeMillis();
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Drops any pending tick before showing the resend button. INVISIBLE keeps the labels' space
     * in the layout, while GONE would not.
     */
    private void ResendTimer_OnIntervalEnd()
    {
        timerHandler.removeCallbacks(timerRunnable);
        telcode_resend.setVisibility(View.VISIBLE);
        label_telcode_confirm_repeat.setVisibility(View.INVISIBLE);
        label_telcode_confirm_repeat_timer.setVisibility(View.INVISIBLE);
    }

    /**
     * Wall-clock start of the current countdown in milliseconds. It is set only by
     * ResendTimer_Reset, so pausing and resuming does not restart the countdown.
     */
    private long telcode_timer_startTime = 0;
    /**
     * 120 × 1000 ms gives a two-minute countdown.
     */
    private long telcode_timer_duration = 120 * 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so ticks run on the UI thread.
     */
    Handler timerHandler = new Handler();
    /**
     * Each tick recomputes the remaining time from the wall clock and reposts itself every 500 ms
     * while time remains. The half-second period keeps the label within 0.5 s of each whole-second
     * change.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            long time_delta = System.currentTimeMillis() - telcode_timer_startTime;
            // Integer division truncates: with 45300 ms elapsed, 74700 ms remain, giving 74 s,
            // which is 1 minute 14 seconds and the label "1:14".
            int time_delta_sec = (int) ((telcode_timer_duration - time_delta) / 1000); // обратный отсчет до нуля
            int minutes = time_delta_sec / 60;
            int seconds = time_delta_sec % 60;

            label_telcode_confirm_repeat_timer.setText(String.format("%d:%02d", minutes, seconds));

            // A tick at 120400 ms elapsed gives -400 / 1000 = 0 under Java truncation, so the
            // label reads "0:00" and the countdown ends.
            if(telcode_timer_duration > time_delta)
            {
                timerHandler.postDelayed(this, 500);
            }
            else
            {
                ResendTimer_OnIntervalEnd();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // Stops the ticks so no label updates are posted while the screen is not in the
        // foreground.
        timerHandler.removeCallbacks(timerRunnable);
        overridePendingTransition(0, 0); // без анимации
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden resend button means the countdown had not finished, so ticking resumes and
        // continues from the original start time.
        if(telcode_resend.getVisibility() != View.VISIBLE)
        {
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch ( id ) {
            // Up opens Activity_sms_send. CLEAR_TOP closes the activities above it if it is
            // already in the task.
            case android.R.id.home:
                Intent intent =new Intent(this, Activity_sms_send.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
