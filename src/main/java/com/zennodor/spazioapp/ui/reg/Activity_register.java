/*
 * Registration form: it collects name, surname, email, masked phone and a password typed twice,
 * checks them with a shared validator, and submits them to the Register_User endpoint. Before
 * submitting, it stores the email, password, bonus-programme choice and phone in the app
 * singleton, so the email-confirmation screen can log the new user in automatically. The response
 * handler either moves on to email confirmation, shows an error, or offers a retry dialog that
 * calls Register again. The screen also opens the purchase agreement page in a browser and
 * provides a date picker that writes a birth date into its field.
 */
package com.zennodor.spazioapp.ui.reg;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_User_Register;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_four;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_register extends BaseActivity {

    private EditText reg1_firstname;
    private EditText reg1_lastname;
    private EditText reg1_email;

    private EditText reg2_phone;
    private EditText reg2_password;
    private EditText reg2_password2;
    private EditText reg_birthdate;
    private String lastChar = " ";
    private Button regButton;
    /**
     * Retrofit service created once in onCreate and used by Register, including the retries
     * started from the no-connection dialog.
     */
    private IWebAPI IWebApi;
    private TextView textViewLic;

    private ProgressBar progressBarLoad;

    /**
     * Its checked state is copied to the singleton when registering and read again in
     * ShowEmailConfirm for the analytics event.
     */
    private CheckBox checkTakePartBonusProgram;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_auth_register1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_auth_register1);

        ////Виджет внутри лаяута регистрации
        textViewLic = (TextView) findViewById(R.id.textViewLic);


        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoadCat);
        progressBarLoad.setVisibility(View.GONE);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        //установить цвет для строки состояния
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);
        }

        //Set custom View
        //убрать тень в actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View actionView = getSupportActionBar().getCustomView();

        ImageButton action_bar_back = actionView.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        this.reg1_firstname = (EditText) findViewById(R.id.reg1_firstname);
        this.reg1_lastname = (EditText) findViewById(R.id.reg1_lastname);
        this.reg1_email = (EditText) findViewById(R.id.reg1_email);

        this.reg2_phone = (EditText) findViewById(R.id.reg2_phone);
        this.reg_birthdate = (EditText) findViewById(R.id.reg_birthdate);
        this.reg2_password = (EditText) findViewById(R.id.reg2_password);
        this.reg2_password2 = (EditText) findViewById(R.id.reg2_password2);

        checkTakePartBonusProgram = (CheckBox) findViewById(R.id.checkTakePartBonusProgram);

        // Same phone mask as on the other forms; the value callback is empty, so the masked text
        // in the field is what gets submitted.
        final MaskedTextChangedListener termInputListener = new MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                reg2_phone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue) {
                    }
                }
        );

        reg2_phone.addTextChangedListener(termInputListener);
        reg2_phone.setOnFocusChangeListener(termInputListener);

        this.regButton = (Button) findViewById(R.id.reg_one_next);
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                API_User_Register user_info = new API_User_Register();

                user_info.name = reg1_firstname.getText().toString();
                user_info.surname = reg1_lastname.getText().toString();
                user_info.email = reg1_email.getText().toString();
                user_info.phone_number = reg2_phone.getText().toString();
                user_info.password = reg2_password.getText().toString();

                // The validator also receives the repeated password for comparison; an empty
                // string means every check passed, and otherwise the returned text is shown as a
                // toast.
                String valid = Helper.checkValidation(user_info, reg2_password2.getText().toString(), Activity_register.this);

                if (!valid.equals("")) {
                    CustomToast.showToastMessageString(Activity_register.this, valid);
                } else {
                    //сохраняем временно значения, что бы можно было автоматически зайти под новым пользователем
                    SingletonClassApp.getInstance().email_for_login = user_info.email;
                    SingletonClassApp.getInstance().password_for_login = user_info.password;
                    // The bonus choice and the phone are kept too, so later steps can decide
                    // whether to open the SMS screen and which number to use.
                    SingletonClassApp.getInstance().bonus_programm = checkTakePartBonusProgram.isChecked();
                    SingletonClassApp.getInstance().sms_phone = user_info.phone_number;

                    // The button is disabled until the response handler either re-enables it or
                    // leaves the screen, so a second tap cannot submit again while the request is
                    // pending.
                    regButton.setEnabled(false);
                    Register(user_info);
                }
            }
        });

        //Обработка действий на форме
        textViewLic.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://shop.example/ua/public_purchase_agreement/"));
                    startActivity(intent);
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, Onboarding_four.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //отправляем на регистрацию
    private void Register(API_User_Register User_info) {
        // Shows the loader and sends the request asynchronously. Every path that does not leave
        // the screen hides the loader and re-enables the button, except the retry dialog paths,
        // which leave both as they are until Register runs again.
        progressBarLoad.setVisibility(View.VISIBLE);

        Call<API_User_Register> call = IWebApi.Register_User(User_info);
        call.enqueue(new Callback<API_User_Register>() {
            @Override
            public void onResponse(Call<API_User_Register> call, Response<API_User_Register> response) {
                // Retrofit returns a null body for non-2xx responses. Status 500 offers the retry
                // dialog, and anything else is reported with code -1.
                API_User_Register code = response.body();
                if (code == null) {
                    if (response.code()==500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_register.this, () -> Register(User_info));
                    } else {
                        Helper.ErrorOnRegister(-1, Activity_register.this);
                    }
                    progressBarLoad.setVisibility(View.GONE);
                    regButton.setEnabled(true);
                } else {
                    // A body with success false is handled by HTTP code: 500 offers a retry, 200
                    // maps the server's own error code to a message, and any other code shows
                    // nothing but still resets the loader and the button.
                    if (!code.success) {
                        if (response.code()==500) {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_register.this, () -> Register(User_info));
                        } else if (response.code()==200){
                            Helper.ErrorOnRegister(code.code, Activity_register.this);
                        }
                        progressBarLoad.setVisibility(View.GONE);
                        regButton.setEnabled(true);
                    } else {
                        // Only this branch leaves the screen, and the loader and disabled button
                        // are left as they are because the activity finishes.
                        ShowEmailConfirm();
                    }
                }
            }

            @Override
            public void onFailure(Call<API_User_Register> call, Throwable t) {
                // Timeouts, socket errors and unresolved hosts are treated as connectivity
                // problems and offer a retry of the same request.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException || t instanceof SocketException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_register.this, () -> {
                        Register(User_info);
                    });
                }
                //any other error
                else {
                    Toast.makeText(Activity_register.this, getString(R.string.message_registration_fails), Toast.LENGTH_LONG).show();
                    progressBarLoad.setVisibility(View.GONE);
                    regButton.setEnabled(true);
                }
                // Cancelling the failed call does not affect a retry, because Register builds a
                // new Call each time.
                call.cancel();
            }
        });
    }


    /**
     * Sends the bonus-programme analytics event only when the box is checked, then replaces this
     * screen with email confirmation.
     */
    private void ShowEmailConfirm() {
        //Отправляем события

        if (checkTakePartBonusProgram.isChecked()) {
            Helper.SendEvent(Activity_register.this, "Галочка_участвовать_в_бонусной", "take_part_loyalty", "true");
        }

        Intent intent = new Intent(Activity_register.this, Activity_email_confirmation.class);
        startActivity(intent);
        finish();
    }

    private void ShowMainScreen() {
        Intent intent = new Intent(Activity_register.this, Activity_Home.class);
        startActivity(intent);
        finish();
    }

    /**
     * These hold today's date and are used only to open the date picker on the current day.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    //Выбираем дату рождения
    public void onClickDate(View view) {

        // получаем текущую дату
        final Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);


        // The current date and time are formatted and written to standard output; the result is
        // not stored.
        String date = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa").format(
                cal.getTime());
        System.out.println(date);


        // инициализируем диалог выбора даты текущими значениями
        DatePickerDialog dpd = new android.app.DatePickerDialog(this,
                new android.app.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {



                        // DatePicker months are zero-based, and Time takes the same zero-based
                        // month, while %m prints it one-based; for example, picking the fifth of
                        // March 2000 gives day 5, month 2, year 2000, which is formatted as
                        // 05.03.2000.
                        Time dateValue = new Time();
                        dateValue.set(dayOfMonth, monthOfYear,  year);

                        Log.i ("DateTime", dateValue.format("%2d.%2m.%Y"));
                        reg_birthdate.setText(dateValue.format("%d" + "."+"%m"+"."+"%Y"));
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
        // Pausing the screen suppresses the pending transition animation, as the email
        // confirmation screen also does.
        overridePendingTransition(0, 0);
    }

}
