/*
 * First checkout step: collects the buyer's contact details and writes them into the shared
 * checkout in SingletonClassApp. onCreate sends the user to SplashActivity when nobody is logged
 * in or no checkout exists. It then fills each field from saved preferences when a value was
 * stored, otherwise from the logged-in user's profile. The next button validates through Helper,
 * copies the fields into the checkout, saves them if asked, and opens
 * Activity_Checkout_delivery_type. A begin-checkout analytics event carrying the checkout amount
 * is logged each time onCreate gets past the checks.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

public class Activity_Checkout_basic_info extends BaseActivity {

    private FirebaseAnalytics mFirebaseAnalytic;//Аналитика
    /**
     * Input fields whose text is copied into the shared checkout on the next click, and into
     * preferences when saving is ticked.
     */
    private EditText CheckoutOneName, CheckoutOneSourname, CheckouOneEmail, CheckouOnePhone, CheckouOneStreet, CheckouOneComment;
    private Button btnDelivery;
    /**
     * cb_save_info decides whether the six fields are written to preferences; cb_not_ring is
     * stored inverted as checkout.callback.
     */
    private CheckBox cb_save_info, cb_not_ring;

    //**************************************************************************************************************** onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_basic_info);

        //----- Set color theme
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // SDK_INT greater than M means only API 24 and up set a white status bar.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //----- Set cusrom actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View mCustomView = getSupportActionBar().getCustomView();

        TextView textTitle = (TextView) mCustomView.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_check));

        //----- Back
        ImageButton action_bar_back = (ImageButton) mCustomView.findViewById(R.id.action_bar_back);
        // Attached before the login check, so it is set even on the path that redirects to the
        // splash.
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }
        });

        //----- Check
        if (!SingletonClassApp.getInstance().isUserLogged())
        {
            // Both checks must pass before the fields are filled, since the code below reads the
            // user profile and writes the checkout.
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

        //----- Init
        CheckoutOneName = (EditText) findViewById(R.id.CheckoutOneName);
        CheckoutOneSourname = (EditText) findViewById(R.id.CheckoutOneSourname);
        CheckouOneEmail = (EditText) findViewById(R.id.CheckouOneEmail);
        CheckouOnePhone = (EditText) findViewById(R.id.CheckouOnePhone);
        CheckouOneStreet = (EditText) findViewById(R.id.CheckouOneStreet);
        CheckouOneComment = (EditText) findViewById(R.id.CheckouOneComment);
        cb_save_info = (CheckBox) findViewById(R.id.cb_save_info);
        cb_not_ring = (CheckBox) findViewById(R.id.cb_not_ring);

        // The same preference file is read here to prefill and written in the click handler when
        // saving is ticked.
        SharedPreferences pref = getSharedPreferences(getString(R.string.attr_sp_delivery), MODE_PRIVATE);

        // The checkbox appears only for a verified phone number. When hidden it keeps its layout
        // checked state, which still feeds checkout.callback.
        if (SingletonClassApp.getInstance().User.data.user.phone_number_verified)
            cb_not_ring.setVisibility(View.VISIBLE);
        else cb_not_ring.setVisibility(View.GONE);

        //----- Установка предыдущего сохраненного значение если оно есть (по умолчанию данные из User)
        if (pref.contains(getString(R.string.attr_sp_delivery_name)) )
            CheckoutOneName.setText( pref.getString(getString(R.string.attr_sp_delivery_name),""));
        else CheckoutOneName.setText(SingletonClassApp.getInstance().User.data.user.name);

        if (pref.contains(getString(R.string.attr_sp_delivery_sourname)))
            CheckoutOneSourname.setText( pref.getString(getString(R.string.attr_sp_delivery_sourname),""));
        else CheckoutOneSourname.setText(SingletonClassApp.getInstance().User.data.user.surname);

        if (pref.contains(getString(R.string.attr_sp_delivery_email)))
            CheckouOneEmail.setText( pref.getString(getString(R.string.attr_sp_delivery_email),""));
        else CheckouOneEmail.setText(SingletonClassApp.getInstance().User.data.user.email);

        if (pref.contains(getString(R.string.attr_sp_delivery_phone)))
            CheckouOnePhone.setText( pref.getString(getString(R.string.attr_sp_delivery_phone),""));
        else CheckouOnePhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);

        // contains() is true even for a saved blank value, so once an empty street is saved the
        // field stays empty next time instead of taking the profile address.
        if (pref.contains(getString(R.string.attr_sp_delivery_address)))
            CheckouOneStreet.setText( pref.getString(getString(R.string.attr_sp_delivery_address),""));
        else CheckouOneStreet.setText(SingletonClassApp.getInstance().User.data.user.shipping_address);

        // The comment field has no profile fallback and starts with the layout's text when nothing
        // was saved.
        if (pref.contains(getString(R.string.attr_sp_delivery_comment)))
            CheckouOneComment.setText( pref.getString(getString(R.string.attr_sp_delivery_comment),""));

        //----- Mask for phone
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "+38([000])[000]-[00]-[00]",
                true,
                CheckouOnePhone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    // The extracted digits are ignored; checkout.phone_number later takes the full
                    // masked text shown in the field.
                    @Override
                    public void onTextChanged(boolean maskFilled, final String extractedValue) {

                    }
                }
        );
        // The same listener formats typed digits into the mask's bracketed slots and reacts to
        // focus, and its placeholder becomes the hint.
        CheckouOnePhone.addTextChangedListener(listener);
        CheckouOnePhone.setOnFocusChangeListener(listener);
        CheckouOnePhone.setHint(listener.placeholder());

        //----- Click next
        btnDelivery = (Button) findViewById(R.id.btnDelivery);
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, surname, email and phone are validated; street and comment are not
                // passed. An empty result means every check passed, otherwise it is the message to
                // show.
                String validationMessage = Helper.checkValidation_Checkout1(CheckoutOneName.getText().toString(),
                        CheckoutOneSourname.getText().toString(),
                        CheckouOneEmail.getText().toString(),
                        CheckouOnePhone.getText().toString(),
                        Activity_Checkout_basic_info.this);
                if (validationMessage.equals(""))
                {
                    // Name, surname, email and phone always overwrite the checkout, while street
                    // and comment below are copied only when not blank.
                    SingletonClassApp.getInstance().checkout.name = CheckoutOneName.getText().toString();
                    SingletonClassApp.getInstance().checkout.surname = CheckoutOneSourname.getText().toString();
                    SingletonClassApp.getInstance().checkout.email = CheckouOneEmail.getText().toString();

                    SingletonClassApp.getInstance().checkout.phone_number = CheckouOnePhone.getText().toString();

                    // A blank street or comment leaves whatever the checkout already held, for
                    // example a value typed on an earlier pass through this screen.
                    if (CheckouOneStreet.getText().toString().trim().length()>0)
                        SingletonClassApp.getInstance().checkout.shipping_address = CheckouOneStreet.getText().toString();
                    if (CheckouOneComment.getText().toString().trim().length()>0)
                        SingletonClassApp.getInstance().checkout.comment = CheckouOneComment.getText().toString();

                    // callback is true unless the don't-call box is ticked.
                    SingletonClassApp.getInstance().checkout.callback = !cb_not_ring.isChecked(); //Перезвонить

                    //----- Save data if enable
                    if (cb_save_info.isChecked())
                    {
                        // Writes all six raw field values, blank ones included; apply saves
                        // asynchronously, so the next screen starts without waiting for the disk
                        // write.
                        SharedPreferences pref = getSharedPreferences(getString(R.string.attr_sp_delivery), MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString(getString(R.string.attr_sp_delivery_name), CheckoutOneName.getText().toString());
                        editor.putString(getString(R.string.attr_sp_delivery_sourname), CheckoutOneSourname.getText().toString());
                        editor.putString(getString(R.string.attr_sp_delivery_email), CheckouOneEmail.getText().toString());
                        editor.putString(getString(R.string.attr_sp_delivery_phone), CheckouOnePhone.getText().toString());
                        editor.putString(getString(R.string.attr_sp_delivery_address), CheckouOneStreet.getText().toString());
                        editor.putString(getString(R.string.attr_sp_delivery_comment), CheckouOneComment.getText().toString());

                        editor.apply();
                    }

                    // This activity is not finished, so back from the delivery step returns here
                    // with the fields as typed.
                    Intent intentCheckout = new Intent(Activity_Checkout_basic_info.this, Activity_Checkout_delivery_type.class);
                    startActivity(intentCheckout);
                }
                else
                {
                    //----- Если поля не прошли валидацию (вернулось не пустое значение)
                    //----- Show message
                    CustomToast.showToastMessageString(Activity_Checkout_basic_info.this, validationMessage);
                }
            }
        });

        //----- Firebase analitic
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(this);

        // Coupon is sent empty, and the value is the checkout amount turned into a string with
        // String.valueOf.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.COUPON, "");
        params.putString(FirebaseAnalytics.Param.CURRENCY, "UAH");
        params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(SingletonClassApp.getInstance().checkout.checkout_amount));

        mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
    }

    //**************************************************************************************************************** ShowMainScreen
    private void ShowMainScreen()
    {
        // Sets the restart flag, then clears the task so the splash becomes the only activity.
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(Activity_Checkout_basic_info.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    //**************************************************************************************************************** onPause
    @Override
    protected void onPause()
    {
        super.onPause();
        // Turns off the transition animation whenever this screen is paused.
        overridePendingTransition(0, 0);
    }

    //**************************************************************************************************************** getLayoutResourceId
    @Override
    protected int getLayoutResourceId()
    {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_checkout_basic_info;
    }

}
