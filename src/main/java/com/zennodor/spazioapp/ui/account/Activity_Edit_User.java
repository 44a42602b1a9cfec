/*
 * Shows the signed-in user's profile from SingletonClassApp in a form whose inputs start disabled
 * until an icon in the custom action bar enables them. Saving checks name, surname, e-mail and
 * phone through Helper, then requires a chosen gender and a birth date longer than six characters.
 * EditUserApi then sends the form with the stored token through Retrofit. On success the reply's
 * token replaces the stored one and the user is reloaded. Error replies show a message, while HTTP
 * 500 and connection failures offer a retry that calls EditUserApi again. BlockInterface disables
 * saving and shows progress views while a request runs.
 */
package com.zennodor.spazioapp.ui.account;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiEditUser;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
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

public class Activity_Edit_User extends BaseActivity {
    private RadioButton radioButtonWomanEdit;
    private RadioButton radioButtonManEdit;
    private TextView birthDayEdit;
    private IWebAPI IWebApi;
    Object UserData;
    private EditText CheckoutOneName;
    private EditText CheckoutOneSourname;
    private EditText CheckouOnePhone;
    private EditText CheckouOneEmail;
    private EditText CheckouOneStreet;
    private Button buttonEditUser;
    private ProgressBar progressBarLoad;
    private TextView textViewload;
    private  TextView repitPass;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity__edit__user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__edit__user);

        //чтобы цвет статуса бара поменять
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            // The flag lets the window paint the status bar, which the white colour set next
            // needs. The block runs only on API 24 and newer.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //Появляется тулбар с кнопкой назад и текст
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // This custom bar layout holds the title, a back image and the action_bar_basket_use icon
        // used below to enable editing.
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt_edit);
        getSupportActionBar().setElevation(0);

        //вид для кастомного тулбара
        View v = getSupportActionBar().getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.action_bar_accaunt_text);
        textView.setText(getResources().getText(R.string.text_title_editing));

        ImageButton btn_back = (ImageButton) v.findViewById(R.id.action_bar_accaunt_image_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping this icon enables the date, the text fields, the gender buttons and the save
        // button.
        ImageView btn_use = (ImageView) v.findViewById(R.id.action_bar_basket_use);
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are only read when the icon is tapped. By then onCreate has
                // assigned them further down, so the listener can be set before those findViewById
                // calls.
                birthDayEdit.setEnabled(true);
                CheckoutOneName.setEnabled(true);
                CheckoutOneSourname.setEnabled(true);
                CheckouOneEmail.setEnabled(true);
                CheckouOnePhone.setEnabled(true);
                CheckouOneStreet.setEnabled(true);
                buttonEditUser.setEnabled(true);
                radioButtonWomanEdit.setEnabled(true);
                radioButtonManEdit.setEnabled(true);


            }
        });



        // дата вводится только через календарь, без клавиатуры
        birthDayEdit =(TextView)findViewById(R.id.textDataEdit);
        // Input type 0 is TYPE_NULL, so the keyboard cannot type here. The text is set by the date
        // listener declared near the end of the class.
        birthDayEdit.setRawInputType(0);

        progressBarLoad = (ProgressBar) findViewById(R.id.progressBarLoad);
        textViewload = (TextView) findViewById(R.id.textViewLoadingLoad);

        CheckoutOneName = (EditText) findViewById(R.id.editUserName);
        CheckoutOneSourname = (EditText) findViewById(R.id.editName2);
        CheckouOneEmail = (EditText) findViewById(R.id.editEmail);
        CheckouOnePhone = (EditText) findViewById(R.id.editPhone);
        CheckouOneStreet = (EditText) findViewById(R.id.editAdress);
        buttonEditUser = (Button) findViewById(R.id.buttonEditUser);
        radioButtonWomanEdit = (RadioButton) findViewById(R.id.radioButtonWomanEdit);
        radioButtonManEdit = (RadioButton) findViewById(R.id.radioButtonManEdit);

        // The form starts read-only. The action bar icon's listener turns these inputs back on.
        birthDayEdit.setEnabled(false);
        CheckoutOneName.setEnabled(false);
        CheckoutOneSourname.setEnabled(false );
        CheckouOneEmail.setEnabled(false );
        CheckouOnePhone.setEnabled(false);
        CheckouOneStreet.setEnabled(false);
        // BlockInterface(false,false) at the end of onCreate sets the save button enabled again,
        // so only the other inputs stay off until the icon is tapped.
        buttonEditUser.setEnabled(false);
        radioButtonWomanEdit.setEnabled(false);
        radioButtonManEdit.setEnabled(false);

        // переход к смене пароля
        repitPass = (TextView) findViewById(R.id.textRepiatPass);



        repitPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //переходим на страницу редактирования пароля
                Intent intent1 = new Intent(Activity_Edit_User.this, Activity_Edit_Pass.class);
                // The password screen opens on top of this one. Its back button calls finish and
                // returns here.
                startActivity(intent1);}
        });





        SingletonClassApp.getInstance();
        SharedPreferences mSharedPref = getSharedPreferences(getString(R.string.attr_sp_delivery), Context.MODE_PRIVATE);

        // Gender "0" checks the woman button and "1" the man button. Any other value leaves both
        // unchecked, and the save handler then refuses until one is picked. The value must not be
        // null, since equals is called on it.
        if (SingletonClassApp.getInstance().User.data.user.gender.equals("0")){
            radioButtonManEdit.setChecked(false);
            radioButtonWomanEdit.setChecked(true);
        }

        if  (SingletonClassApp.getInstance().User.data.user.gender.equals("1")){
            radioButtonWomanEdit.setChecked(false);
            radioButtonManEdit.setChecked(true);
        }

        //заполняем поля данными аккаунта

        birthDayEdit.setText(SingletonClassApp.getInstance().User.data.user.birthdate);

        // Each of these checks only looks for a delivery key in the preferences. Both branches put
        // the same account value into the field, so the form shows the SingletonClassApp data
        // whether or not the key exists.
        if(mSharedPref.contains(getString(R.string.attr_sp_delivery_name))) {
            CheckoutOneName.setText(SingletonClassApp.getInstance().User.data.user.name);
        }
        else{
            CheckoutOneName.setText(SingletonClassApp.getInstance().User.data.user.name);
        }
        if(mSharedPref.contains(getString(R.string.attr_sp_delivery_sourname))) {
            CheckoutOneSourname.setText(SingletonClassApp.getInstance().User.data.user.surname);
        }
        else{
            CheckoutOneSourname.setText(SingletonClassApp.getInstance().User.data.user.surname);
        }

        if(mSharedPref.contains(getString(R.string.attr_sp_delivery_email))) {
            CheckouOneEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
        }
        else{
            CheckouOneEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
        }
        if(mSharedPref.contains(getString(R.string.attr_sp_delivery_phone))) {
            CheckouOnePhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
        }
        else{
            CheckouOnePhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
        }
        if(mSharedPref.contains(getString(R.string.attr_sp_delivery_address))) {
            CheckouOneStreet.setText(SingletonClassApp.getInstance().User.data.user.shipping_address);
        }
        else{
            CheckouOneStreet.setText(SingletonClassApp.getInstance().User.data.user.shipping_address);
        }

        //для ввода телефона специальная маска
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                CheckouOnePhone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, final String extractedValue) {
                    }
                }
        );
        // One listener serves both text and focus changes. The field holds the masked text (a
        // fixed prefix plus ten digits), and that formatted text is what validation and
        // EditUserApi read.
        CheckouOnePhone.addTextChangedListener(listener);
        CheckouOnePhone.setOnFocusChangeListener(listener);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        // кнопка сохранения данных пользователя
        buttonEditUser.setOnClickListener(new View.OnClickListener() {
            // Checks run in order: Helper validation of name, surname, e-mail and phone, then the
            // gender choice, then the birth date length. The UI is blocked and the request sent
            // only when all three pass.
            @Override
            public void onClick(View view) {

                //проверить данные на правильность

                String CheckoutOneError = "";
                // An empty result means the four values passed. Any other string is the message
                // the else branch shows to the user.
                CheckoutOneError = Helper.checkValidation_Checkout1(CheckoutOneName.getText().toString(), CheckoutOneSourname.getText().toString(), CheckouOneEmail.getText().toString(), CheckouOnePhone.getText().toString(), Activity_Edit_User.this);

                //если все хорошо
                if (CheckoutOneError.equals("")){


                    if ( !radioButtonWomanEdit.isChecked() && !radioButtonManEdit.isChecked()) {
                        CustomToast.showToastMessage(Activity_Edit_User.this, R.string.text_gender);
                    } else {
                        // The date text must be longer than six characters. "05.03.1990" (10
                        // characters, as the picker writes it) passes, while "1.2.90" (6) shows
                        // text_databerth.
                        if ((birthDayEdit.getText().toString()).length() > 6) {
                            BlockInterface(true,true);
                            EditUserApi();
                        } else {
                            CustomToast.showToastMessage(Activity_Edit_User.this, R.string.text_databerth);
                        }
                    }
                }
                else{
                    //иначе вывести ошибку и нашаренное сообщение для пользователя
                    CustomToast.showToastMessageString(Activity_Edit_User.this, CheckoutOneError);
                }
            }
        });


        // This analytics event is sent each time the screen is created, before any edit is made.
        Helper.SendEvent(this,  "Редактирование_адреса_доставки_ЛК", "shipping_address", "shipping_address");


        //разблокировка ui
        BlockInterface(false,false);
    }



    //собираем данные формы и отправляем запрос на редактирование пользователя
    private void EditUserApi(){
        // These lookups reassign fields that onCreate already set from the same ids. The retry
        // paths call this method again and so repeat them.
        birthDayEdit.setRawInputType(0);
        CheckoutOneName = (EditText) findViewById(R.id.editUserName);
        CheckoutOneSourname = (EditText) findViewById(R.id.editName2);
        CheckouOneEmail = (EditText) findViewById(R.id.editEmail);
        CheckouOnePhone = (EditText) findViewById(R.id.editPhone);
        CheckouOneStreet = (EditText) findViewById(R.id.editAdress);
        buttonEditUser = (Button) findViewById(R.id.buttonEditUser);
        radioButtonWomanEdit = (RadioButton) findViewById(R.id.radioButtonWomanEdit);
        radioButtonManEdit = (RadioButton) findViewById(R.id.radioButtonManEdit);


        ApiEditUser ApiEditUser = new ApiEditUser();
        // The stored session token identifies the request. On success it is replaced by the token
        // in the reply.
        ApiEditUser.token = Helper.LoadToken(getApplicationContext());
        ApiEditUser.shippingAddress = CheckouOneStreet.getText().toString();
        ApiEditUser.name = CheckoutOneName.getText().toString();
        ApiEditUser.surname = CheckoutOneSourname.getText().toString();
        // phoneNumber is only filled when the masked text differs from the stored number, so an
        // unchanged phone is left unset in the request.
        if(!CheckouOnePhone.getText().toString().equals(SingletonClassApp.getInstance().User.data.user.phone_number)) {
            ApiEditUser.phoneNumber = CheckouOnePhone.getText().toString();
        }
        ApiEditUser.email = CheckouOneEmail.getText().toString();
        // The verification flag is copied from the stored user, not taken from the form.
        ApiEditUser.phoneNumberVerified = SingletonClassApp.getInstance().User.data.user.phone_number_verified;
        // Gender starts as a single space and becomes "0" or "1" from the checked radio button.
        // The click handler has already required that one of them is checked.
        ApiEditUser.gender = " ";
        if (radioButtonWomanEdit.isChecked()) ApiEditUser.gender = "0";
        if (radioButtonManEdit.isChecked())  ApiEditUser.gender = "1";
        ApiEditUser.birthdate = birthDayEdit.getText().toString();

        //отправка заявки на редактирование пользователя
        IWebApi.EditUser(ApiEditUser).enqueue(new Callback<ApiEditUser>() {
            @Override
            public void onResponse(Call<ApiEditUser> call,Response<ApiEditUser> response) {
                // HTTP 500 opens the no-internet dialog, whose retry runs EditUserApi again with
                // the current form values. BlockInterface is not called in this branch, so the
                // progress views stay visible.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Edit_User.this,() -> EditUserApi());
                } else if (response.code() == 200) {
                    ApiEditUser resource = response.body();
                    // A 200 reply with no body is reported through Helper.ErrorOnEditUser with
                    // code -1.
                    if(resource==null) {
                        BlockInterface(false,false);
                        Helper.ErrorOnEditUser(-1, Activity_Edit_User.this);
                    }
                    else{
                        if(resource.getSuccess()) {
                            Helper.SendEvent(Activity_Edit_User.this, "Изменение_личных_данных",  "shipping_address_save", "shipping_address_save");
                            // The reply's token is saved in place of the old one before the user
                            // reload is requested.
                            String token =  resource.getData().getToken();
                            Helper.SaveTokin(getApplicationContext(), token);

                            // runOnUiThread makes sure Helper.LoadUser runs on the main thread,
                            // whichever thread delivers this callback.
                            Activity_Edit_User.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //обновляем данные пользователя
                                    Helper.LoadUser(Activity_Edit_User.this);
                                }
                            });

                            BlockInterface(false,false);
                            CustomToast.showToastMessage(Activity_Edit_User.this, R.string.edit_good);
                        }
                        else{
                            BlockInterface(false,false);
                            // A reply with success false passes the code from its body to
                            // Helper.ErrorOnEditUser.
                            Helper.ErrorOnEditUser(resource.code, Activity_Edit_User.this);
                        }
                    }
                } else {
                    // Any status other than 200 or 500, such as 404, unblocks the form and shows
                    // the generic edit error.
                    BlockInterface(false,false);
                    CustomToast.showToastMessage(Activity_Edit_User.this, R.string.error_edit_pass_error);
                }
            }
            @Override
            public void onFailure(Call<ApiEditUser> call, Throwable t) {
                // The UI is unblocked first. Timeout, socket and unknown-host errors count as
                // connection problems and offer a retry, and any other throwable shows the generic
                // error.
                BlockInterface(false,false);
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Edit_User.this, () -> {
                        EditUserApi();
                    });
                } else {
                    //ошибка
                    CustomToast.showToastMessage(Activity_Edit_User.this, R.string.error_edit_pass_error);
                }
                // A retry builds a new call inside EditUserApi, so cancelling this call does not
                // affect it.
                call.cancel();
            }
        });
    }

    //Блокировка UI
    private void BlockInterface(boolean onOff, boolean onOffBar ) {
        // onOff only controls the save button, and onOffBar separately shows or hides the progress
        // bar and its label.
        buttonEditUser.setEnabled(!onOff);
        if(onOffBar){
            progressBarLoad.setVisibility(View.VISIBLE);
            textViewload.setVisibility(View.VISIBLE);
        } else{
            progressBarLoad.setVisibility(View.GONE);
            textViewload.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a DatePickerDialog preset to today's date from Calendar. The formatted timestamp is
     * only printed and plays no part in the dialog.
     */
    public void onClickDateEdit(View view) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
        String formattedDate = df.format(c.getTime());
        System.out.println(formattedDate);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, mYear, mMonth, mDay);
        dialog.show();
    }
    /**
     * Today's year, month and day, filled just before the dialog opens. The month stays
     * zero-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    DatePickerDialog.OnDateSetListener listener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Time dateTime = new Time();
                    // Time.set takes the picker's zero-based month, and "%d.%m.%Y" prints it
                    // one-based and zero-padded. Picking 5 March 1990 (monthOfYear 2) writes
                    // "05.03.1990", which passes the save handler's length test.
                    dateTime.set(dayOfMonth, monthOfYear, year);
                    Log.i("DateTime", dateTime.format("%2d.%2m.%Y"));
                    birthDayEdit.setText(dateTime.format("%d.%m.%Y"));
                }
            };


    // этот метод нужен, чтобы не было анимации при переходах
    @Override
    protected void onPause() {
        super.onPause();









        overridePendingTransition(0, 0);
    }

}
