/*
 * Runs a screen for ordering a virtual gift card. The user picks a face value from a bottom-sheet
 * wheel and chooses whether the card goes to themselves or to someone else. They then fill in
 * names, masked phone numbers, an email and a delivery date and time, and tap order. The toggle
 * listener sets isSelfOrder and switches which fields are shown; the order button and mail() read
 * that flag to choose which email and recipient phone to send. makeOrder posts the request: a
 * known error code shows a message, and any other response stores checkout details in the
 * SingletonClassApp instance and opens the order summary screen.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.jeesoft.widget.pickerview.CharacterPickerView;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.lib.pickerpopwin.DatePickerPopWin;
import com.zennodor.spazioapp.lib.pickerpopwin.TimePickerPopWin;
import com.zennodor.spazioapp.pojo.Entity.ApiBuyCertificate;
import com.zennodor.spazioapp.pojo.Entity.ApiBuyCertificateResponse;
import com.zennodor.spazioapp.pojo.Entity.AvailableCertificationResponse;
import com.zennodor.spazioapp.pojo.Entity.Checkout;
import com.zennodor.spazioapp.pojo.Entity.Checkout_data;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.CustomToast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in fields set up in onCreate and changed by the view listeners registered there,
 * so every handler reads the latest picker, toggle and text values at click time.
 */
public class Activity_Virtual_Card extends BaseActivity {

    private IWebAPI webAPI;
    private RadioButton sendToSomeOne;
    private RadioButton sendToMySelf;
    private RadioGroup toggle;
    /**
     * False means the card goes to another person. Only the toggle listener changes it; the order
     * button and mail() read it to pick between the two sets of recipient fields.
     */
    private Boolean isSelfOrder = false;
    /**
     * Amount sent to the server and later given to Integer.parseInt for the checkout, so it must
     * hold digits only, with no spaces. The price picker rewrites it; wheel position 2 gives
     * "10000".
     */
    private String strPrice = "3000";
    /**
     * Display labels for the price wheel. Their index order must match the if-chain in the
     * picker's submit handler, where index 0 maps to "3000" and index 7 to "50000"; adding or
     * reordering a label needs a matching branch there.
     */
    private final ArrayList<String > listPrice = new ArrayList<>();
    /**
     * Replaced with the list returned in getAvailableCertification; it stays empty if that call
     * fails or the body is null.
     */
    private ArrayList<String> prices = new ArrayList<>();

    private EditText editTextName;
    private EditText editTextPhoneNumber;
    private EditText editTextRecipientName;
    private EditText editTextEmail;
    private EditText editTextPhoneNumberRecipient;

    TextView  editTextDate, editTextTime;
    private EditText editTextMessage;
    private EditText picker;
    private TextView textViewProduct;
    private Button orderButton;


    /**
     * The second recipient phone field is a confirmation entry: the order button compares its text
     * with editTextPhoneNumberRecipient before sending.
     */
    private EditText editTextPhoneNumberRecipient2,editTextEmailRecipient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_gift_card);
        // Labels carry a leading space and a space as thousands separator; the digit-only amount
        // is set separately in the submit handler.
        listPrice.add(  " 3 000");
        listPrice.add(  " 5 000");
        listPrice.add(  " 10 000");
        listPrice.add(  " 15 000");
        listPrice.add(  " 20 000");
        listPrice.add(  " 30 000");
        listPrice.add( " 40 000");
        listPrice.add(  " 50 000");

        // One Retrofit service instance serves both network calls in this screen.
        webAPI = WebAPIClient.getClient().create(IWebAPI.class);
        textViewProduct = findViewById(R.id.textVgcProduct);
        editTextName = findViewById(R.id.editTextNameVGC);
        editTextPhoneNumber = findViewById(R.id.editTextNumberVGC);
        editTextRecipientName = findViewById(R.id.editTextNameRecipientVGC);
        editTextEmailRecipient = findViewById(R.id.editTextMailRecipient);
        editTextEmail = findViewById(R.id.editTextMail);
        editTextPhoneNumberRecipient = findViewById(R.id.editTextNumberRecipient);
        editTextPhoneNumberRecipient2 = findViewById(R.id.editTextNumberRecipient2);
        editTextDate = findViewById(R.id.editTextDate);
        editTextTime = findViewById(R.id.editTextTime);
        editTextMessage = findViewById(R.id.editTextMessage);
        picker = findViewById(R.id.picker);
        orderButton = findViewById(R.id.buttonVcmOrder);
        sendToSomeOne = findViewById(R.id.first);
        sendToMySelf  = findViewById(R.id.second);
        toggle  = findViewById(R.id.toggle);

        TextView info = findViewById(R.id.textVGCinfo7);

        // custom status bar color
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for setStatusBarColor to take
            // effect; the check above limits this to API levels above M.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

            // Create Action Bar as Base for this activity
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        getSupportActionBar().setElevation(0);

        // setCustomView inflates the custom layout, so the title and back button are looked up
        // inside that view, not in the activity layout.
        View view = getSupportActionBar().getCustomView();
        TextView title = view.findViewById(R.id.textTitle);


        title.setText("VIRTUAL GIFT CARD");
        SingletonClassApp.getInstance();
        ImageButton imageButton = view.findViewById(R.id.action_bar_back);
        imageButton.setOnClickListener(view1 -> finish());
        // Each of the three phone fields gets its own mask listener; see maskedEditText.
        maskedEditText(editTextPhoneNumber,editTextPhoneNumberRecipient, editTextPhoneNumberRecipient2);
        // Runs asynchronously; the result arrives later in the callback, after onCreate has
        // returned.
        getAvailableCertification();

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.AllCaps();
        // setFilters replaces the field's whole filter array with this one-element array.
        editTextPhoneNumber.setFilters(filters);

        info.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://spazio.ua/help/?tab=virtual_gift_card");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        });

        editTextDate.setOnClickListener(v-> {
            // The date callback pads day and month to two digits. Day 5 and month 3 give "05.03."
            // followed by the four-digit year.
            DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(Activity_Virtual_Card.this, new DatePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                    String dd = String.valueOf(day);
                    if (String.valueOf(day).length() == 1){
                        dd = "0" + day;
                    }
                    String mm = String.valueOf(month);
                    if (String.valueOf(month).length() == 1) {
                        mm = "0" + month;
                    }

                    // The dd.mm.yyyy text is later joined with the time text and ":00" when the
                    // order is sent.
                    editTextDate.setText(dd + "." + mm + "." + year + "");
                }
            }).textConfirm("Готово") //text of confirm button
                    .textCancel("Отмена") //text of cancel button
                    .btnTextSize(12) // button text size
                    .viewTextSize(19) // pick view text size
                    .colorCancel(Color.parseColor("#111111")) //color of cancel button
                    .colorConfirm(Color.parseColor("#111111")) //color of confirm button
                    .minYear(1990) //min year in loop
                    .maxYear(2100) // max year in loop
                    .showDayMonthYear(true) // shows like dd mm yyyy
                    .build();
            pickerPopWin.showPopWin(Activity_Virtual_Card.this);
        });



        editTextTime.setOnClickListener(v-> {
            // The time callback pads hour and minute the same way. In "0 + hh" the int 0 is joined
            // to the String, so hour 9 and minute 5 give "09:05".
            TimePickerPopWin pickerPopWin = new TimePickerPopWin.Builder(Activity_Virtual_Card.this, new TimePickerPopWin.OnTimePickListener() {
                @Override
                public void onTimePickCompleted(int hour, int minute, String ampm, String dateDesc) {
                    String hh = String.valueOf(hour);

                    if (String.valueOf(hour).length() == 1){
                        hh = 0 + hh;
                    }

                    String mm = String.valueOf(minute);
                    if (String.valueOf(minute).length() == 1){
                        mm = 0 + mm;
                    }
                    editTextTime.setText(hh + ":" + mm+ "" );
                }
            }).textConfirm("Готово") //text of confirm button
                    .textCancel("Отмена") //text of cancel button
                    .btnTextSize(12) // button text size
                    .viewTextSize(12) // pick view text size
                    .colorCancel(Color.parseColor("#111111")) //color of cancel button
                    .colorConfirm(Color.parseColor("#111111")) //color of confirm button
                    .build();
            pickerPopWin.showPopWin(Activity_Virtual_Card.this);
        });



        // Chooses the request fields by isSelfOrder. The date argument is built as "date time:00",
        // for example "05.03.<year> 09:05:00"; if both pickers were left unused it is just " :00".
        orderButton.setOnClickListener(view1 -> {
            if (!isSelfOrder){
                // Compares the two recipient numbers as formatted by the mask. If they differ,
                // only the toast is shown and no request is made.
                if (checkNumbersEqual(editTextPhoneNumberRecipient.getText().toString(), editTextPhoneNumberRecipient2.getText().toString())){
                    makeOrder(strPrice,
                            isSelfOrder,
                            editTextName.getText().toString(),
                            editTextPhoneNumber.getText().toString(),
                            editTextRecipientName.getText().toString(),
                            mail(),
                            editTextPhoneNumberRecipient.getText().toString(),
                            editTextDate.getText().toString() + " " + editTextTime.getText().toString() + ":00");
                }else{
                    CustomToast.showToastMessageString(Activity_Virtual_Card.this, "Не совпадают номера получателя");
                }
            }else{
                // For a self order the sender's phone is sent as the recipient phone. The
                // recipient name is still read from its hidden field, so any earlier text in it is
                // sent too.
                makeOrder(strPrice,
                        true,
                        editTextName.getText().toString(),
                        editTextPhoneNumber.getText().toString(),
                        editTextRecipientName.getText().toString(),
                        mail(),
                        editTextPhoneNumber.getText().toString(),
                        editTextDate.getText().toString() + " " + editTextTime.getText().toString() + ":00");
            }
        });


        // Reads the group's current checked id rather than the checkedId argument; both name the
        // same button here. "first" means send to someone else, and "second" means send to self.
        toggle.setOnCheckedChangeListener((group, checkedId) -> {

            switch(toggle.getCheckedRadioButtonId()) {

                case R.id.first:
                    isSelfOrder = false;
                    // Only one email field is visible at a time. mail() reads the one that matches
                    // isSelfOrder, so visibility and the flag must change together.
                    editTextEmail.setVisibility(View.GONE);
                    editTextEmailRecipient.setVisibility(View.VISIBLE);
                    editTextRecipientName.setVisibility(View.VISIBLE);
                    editTextPhoneNumberRecipient.setVisibility(View.VISIBLE);
                    editTextPhoneNumberRecipient2.setVisibility(View.VISIBLE);
                    break;

                case R.id.second:
                    isSelfOrder = true;
                    editTextEmail.setVisibility(View.VISIBLE);
                    editTextEmailRecipient.setVisibility(View.GONE);
                    editTextRecipientName.setVisibility(View.GONE);
                    editTextPhoneNumberRecipient.setVisibility(View.GONE);
                    editTextPhoneNumberRecipient2.setVisibility(View.GONE);
                    break;

            }

        });



        // Each click inflates a fresh bottom sheet with the price wheel. Confirming sets strPrice
        // and both price labels; the other button closes the sheet without a change.
        picker.setOnClickListener(v -> {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Activity_Virtual_Card.this, R.style.BottomSheetDialogTheme);
            try {
                // The root passed in is looked up in the activity layout.
                View bottom_sheel_view = LayoutInflater.from(Activity_Virtual_Card.this).inflate(R.layout.bottom_sheet_with_picker, (ViewGroup) findViewById(R.id.bottomSheetContainer));
                CharacterPickerView wheelPicker = bottom_sheel_view.findViewById(R.id.wheelPicker);
                wheelPicker.setMaxTextSize(20f);
                wheelPicker.setPicker(listPrice);

                bottom_sheel_view
                        .findViewById(R.id.btnSubmit)
                        .setOnClickListener(button -> {
                            // The wheel position picks the amount: position 0 becomes "3000"
                            // stored and "3 000" shown. Any position outside 0 to 7 leaves the
                            // current price as it was.
                            if (wheelPicker.getCurrentPositions()[0] == 0) {
                                strPrice = "3000";
                                textViewProduct.setText( "3 000");
                                picker.setText("3 000");
                            } else if (wheelPicker.getCurrentPositions()[0] == 1) {
                                strPrice = "5000";
                                textViewProduct.setText( "5 000");
                                picker.setText("5 000");
                            } else if (wheelPicker.getCurrentPositions()[0] == 2) {
                                strPrice = "10000";
                                textViewProduct.setText( "10 000");
                                picker.setText("10 000");
                            }else if (wheelPicker.getCurrentPositions()[0] == 3) {
                                strPrice = "15000";
                                textViewProduct.setText( "15 000");
                                picker.setText("15 000");
                            }else if (wheelPicker.getCurrentPositions()[0] == 4) {
                                strPrice = "20000";
                                textViewProduct.setText( "20 000");
                                picker.setText("20 000");
                            }else if (wheelPicker.getCurrentPositions()[0] == 5) {
                                strPrice = "30000";
                                textViewProduct.setText( "30 000");
                                picker.setText("30 000");
                            }else if (wheelPicker.getCurrentPositions()[0] == 6) {
                                strPrice = "40000";
                                textViewProduct.setText( "40 000");
                                picker.setText("40 000");
                            }else if (wheelPicker.getCurrentPositions()[0] ==7) {
                                strPrice = "50000";
                                textViewProduct.setText( "50 000");
                                picker.setText("50 000");
                            }
                            // The sheet is closed after any submit, whether or not a branch
                            // matched.
                            bottomSheetDialog.cancel();
                        });

                // Closes the sheet and leaves strPrice and both labels unchanged.
                bottom_sheel_view.findViewById(R.id.textView39).setOnClickListener(button -> {
                    bottomSheetDialog.cancel();
                });

                // Because the sheet is not cancelable, back presses and outside touches do not
                // close it; only the two buttons above do.
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.setContentView(bottom_sheel_view);
                bottomSheetDialog.show();


            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_virtual_gift_card;
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Attaches the same mask, "+38(" then three digits, ")" then three digits, then two groups of
     * two digits, to each of the three fields. Each field needs its own listener because a
     * listener is bound to one EditText. The listener serves as both text watcher and focus
     * listener, and its callback does nothing. The order request later sends the formatted text,
     * not the extracted digits.
     */
    private void maskedEditText(EditText pnumber, EditText pnumberRecipient, EditText pnumberRecipient2){


        final MaskedTextChangedListener listener = new  MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                pnumber,
                null,
                (maskFilled, extractedValue) -> {
                }
        );
        pnumber.addTextChangedListener(listener);
        pnumber.setOnFocusChangeListener(listener);



        final MaskedTextChangedListener listener2 = new  MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                pnumberRecipient,
                null,
                (maskFilled, extractedValue) -> {
                }
        );
        pnumberRecipient.addTextChangedListener(listener2);
        pnumberRecipient.setOnFocusChangeListener(listener2);



        final MaskedTextChangedListener listener3 = new  MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                pnumberRecipient2,
                null,
                (maskFilled, extractedValue) -> {
                }
        );
        pnumberRecipient2.addTextChangedListener(listener3);
        pnumberRecipient2.setOnFocusChangeListener(listener3);
    }

    /**
     * Sends the device id and stored user token. A response with a body replaces prices, while a
     * null body is ignored silently. Failure shows a server-error toast.
     */
    private void getAvailableCertification(){

        String DeviceToken = Helper.idUuid(Activity_Virtual_Card.this);
        String UserToken = Helper.LoadToken(this);
        Call<AvailableCertificationResponse> call = webAPI.GetAvailableCertification(DeviceToken,UserToken);

        call.enqueue(new Callback<AvailableCertificationResponse>() {
            @Override
            public void onResponse(Call<AvailableCertificationResponse> call, Response<AvailableCertificationResponse> response) {
                if (response != null && response.body() != null) {
                    prices = response.body().getData();
                }
            }

            @Override
            public void onFailure(Call<AvailableCertificationResponse> call, Throwable t) {


                    CustomToast.showToastMessageString(Activity_Virtual_Card.this, "Ошибка сервера");


                call.cancel();
            }
        });
    }

    /**
     * Builds the purchase request from the tokens and the form values, with the comment fixed to a
     * single space, and posts it asynchronously. The response decides between showing an error
     * toast and moving on to checkout.
     */
    private void makeOrder(String Price, Boolean SelfOrder, String SenderName,
                           String SenderPhoneNumber, String RecipientName, String RecipientEmail,
                           String RecipientPhoneNumber, String Date){

        String DeviceToken = Helper.idUuid(Activity_Virtual_Card.this);
        String UserToken = Helper.LoadToken(this);

        ApiBuyCertificate apiBuyCertificate = new ApiBuyCertificate();
        apiBuyCertificate.setUserToken(UserToken);
        apiBuyCertificate.setDevice_id(DeviceToken);

        apiBuyCertificate.setPrice(Price);
        apiBuyCertificate.setSelfOrder(SelfOrder);
        apiBuyCertificate.setSenderName(SenderName);
        apiBuyCertificate.setSenderPhoneNumber(SenderPhoneNumber);
        apiBuyCertificate.setRecipientName(RecipientName);

        apiBuyCertificate.setRecipientEmail(RecipientEmail);
        apiBuyCertificate.setRecipientPhoneNumber(RecipientPhoneNumber);
        apiBuyCertificate.setDate(Date);
        apiBuyCertificate.setComment(" ");




        Call<ApiBuyCertificateResponse> call = webAPI.PostBuyGiftCertificate(apiBuyCertificate);

        call.enqueue(new Callback<ApiBuyCertificateResponse> () {
            @Override
            public void onResponse(Call<ApiBuyCertificateResponse>  call, Response<ApiBuyCertificateResponse>  response) {
                // A null response body shows nothing and leaves the user on the form.
                if (response != null && response.body() != null) {
                    ApiBuyCertificateResponse v = response.body();
                    // Each listed code shows its own string resource, but 1016, 1017 and 1019
                    // share one message. Any code not listed here is treated as success and goes
                    // to the checkout branch.
                    if (v.getCode() == 1005) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1005));
                    }
                    else if (v.getCode() == 1008) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1008));
                    }
                    else if (v.getCode() == 1013) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1013));
                    }
                    else if (v.getCode() == 1016) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_10));
                    }
                    else if (v.getCode() == 1017) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_10));
                    }
                    else if (v.getCode() == 1019) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_10));
                    }
                    else if (v.getCode() == 1023) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1023));
                    }
                    else if (v.getCode() == 1024) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1024));
                    }
                    else if (v.getCode() == 1041) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1041));
                    }
                    else if (v.getCode() == 1043) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1043));
                    }
                    else if (v.getCode() == 1078) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1078));
                    }
                    else if (v.getCode()== 1079) {
                        CustomToast.showToastMessageString(Activity_Virtual_Card.this, getString(R.string.error_order_create_1079));
                    }
                else {

                        Checkout checkout = new Checkout();
                        Checkout_data checkout_data = new Checkout_data();
                        // The checkout record takes the device id from the application context,
                        // and the amount from Price parsed as an int, so "10000" becomes 10000.
                        checkout.device_token = Helper.idUuid(getApplicationContext());
                        // Requires the logged-in user and its data in SingletonClassApp to be set;
                        // otherwise this line throws inside the callback.
                        checkout.user_token = SingletonClassApp.getInstance().User.data.token;
                        checkout.checkout_amount = Integer.parseInt(Price);
                        // These fields read getData() from the body, so a success response must
                        // carry data with an order number.
                        checkout_data.order_number = response.body().getData().getOrderNumber();
                        checkout_data.merchant_id = response.body().getData().getMerchantID();
                        checkout_data.callback_url = response.body().getData().getCallbackUrl();
                        checkout_data.merchant_data = response.body().getData().getMerchantData();
                        checkout_data.order_date = response.body().getData().getOrderDate();

                        // The checkout is stored first and its data attached after, so other
                        // screens reading the singleton see both once this callback ends.
                        SingletonClassApp.getInstance().checkout = checkout;
                        SingletonClassApp.getInstance().checkout.data = checkout_data;

                        ShowOrderSummary(response.body().getData().getOrderNumber().toString(), response.body().getData().getOrderDate());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBuyCertificateResponse>  call, Throwable t) {
                // Shows the throwable's text to the user and logs its message and toString under
                // the same tag.
                CustomToast.showToastMessageString(Activity_Virtual_Card.this,t.toString());
                Log.d("ErrorX", String.valueOf(t.getMessage()));
                Log.d("ErrorX", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Opens the summary screen with the order number and date as extras, with no transition
     * animation. This activity stays on the back stack.
     */
    private void ShowOrderSummary(String OrderNumber, String OrderDate) {
        Intent intent = new Intent(Activity_Virtual_Card.this, Activity_VCM_Order.class);
        intent.putExtra("orderNumber",OrderNumber);
        intent.putExtra("orderDate",OrderDate);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Returns the text of whichever email field matches isSelfOrder, even if it is empty.
     */
    private String mail(){
        if (isSelfOrder){
            return editTextEmail.getText().toString();
        }
        else {
            return editTextEmailRecipient.getText().toString();
        }
    }

    /**
     * Exact, case-sensitive string match. Both arguments come from getText().toString(), so
     * neither is null, and two empty fields count as equal.
     */
    private boolean checkNumbersEqual(String n, String nr2){
        if(n.equals(nr2)){
            return true;
        }
        else {
            return false;
        }

    }
}
