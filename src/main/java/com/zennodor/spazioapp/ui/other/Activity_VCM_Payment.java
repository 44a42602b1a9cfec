/*
 * Takes card details and an email, then charges the current checkout through the Cloudipsp SDK in
 * UAH. On creation it requires a logged-in user and a checkout with data in the shared
 * SingletonClassApp; if either is missing it sends the user back to the splash screen. Tapping pay
 * validates the card layout, locks and dims the form through BlockInterface, and builds an Order
 * from the checkout's number, merchant data and callback URL. The pay callbacks unlock the form.
 * On success the payment id is stored on the shared checkout and the confirmation screen opens; on
 * failure a toast shows text chosen by the exception type.
 */
package com.zennodor.spazioapp.ui.other;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.cloudipsp.android.Card;
import com.cloudipsp.android.CardCvvEdit;
import com.cloudipsp.android.CardExpMmEdit;
import com.cloudipsp.android.CardExpYyEdit;
import com.cloudipsp.android.CardInputLayout;
import com.cloudipsp.android.CardNumberEdit;
import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.CloudipspWebView;
import com.cloudipsp.android.Currency;
import com.cloudipsp.android.Order;
import com.cloudipsp.android.Receipt;
import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment_Formed;

public class Activity_VCM_Payment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vcm_payment);

        // These views are looked up before the login and checkout checks, so they exist even when
        // onCreate exits early.
        btn_pay = findViewById(R.id.btn_pay);
        blockInterface = findViewById(R.id.inputFields);
        progressBarLoad = findViewById(R.id.progressBarLoadCat);
        textViewLoad = findViewById(R.id.textViewLoadCat);

        // Starts in the same unblocked look that BlockInterface(false, false) restores: full
        // opacity and no loading indicator.
        blockInterface.setAlpha(1.0f);
        btn_pay.setAlpha(1.0f);
        progressBarLoad.setVisibility(View.GONE);
        textViewLoad.setVisibility(View.GONE);

        // The white status bar is applied only on API levels above 23; on older devices the
        // theme's color stays.
        if (Build.VERSION.SDK_INT > 23) {
            //set status bar color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //set custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        // The title and back button live in the custom layout just set, so they are looked up
        // through the action bar's custom view.
        View view = getSupportActionBar().getCustomView();
        TextView tvTitle = view.findViewById(R.id.textTitle);
        tvTitle.setText(" ");

        SingletonClassApp.getInstance();

        ImageButton btn_back = view.findViewById(R.id.action_bar_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checks run in order so that each one can dereference what the one before it tested;
        // any failure leaves through ShowMainScreen before the card fields or Cloudipsp are
        // created.
        if(!SingletonClassApp.getInstance().isUserLogged())
        {
            ShowMainScreen();
            finish();
            return;
        }
        if(SingletonClassApp.getInstance().checkout == null)
        {
            ShowMainScreen();
            finish();
            return;
        }
        if(SingletonClassApp.getInstance().checkout.data == null)
        {
            ShowMainScreen();
            finish();
            return;
        }

        currency = Currency.UAH;

        cardLayout = findViewById(R.id.card_layout);
        edit_card_number = findViewById(R.id.edit_card_number);
        edit_mm = findViewById(R.id.edit_mm);
        edit_yy = findViewById(R.id.edit_yy);
        edit_cvv = findViewById(R.id.edit_cvv);
        edit_email = findViewById(R.id.edit_email);
        // Prefills the receipt email from the logged-in user; the field stays editable and is read
        // again at pay time.
        edit_email.setText(SingletonClassApp.getInstance().User.email);

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processPay();
            }
        });



        webView = findViewById(R.id.web_view);
        // The web view is passed to Cloudipsp so that pay can show confirmation pages in it, which
        // onBackPressed checks through waitingForConfirm.
        cloudipsp = new Cloudipsp(SingletonClassApp.getInstance().checkout.data.merchant_id ,webView);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void processPay(){
        // The checkout amount is converted to minor units, e.g. a checkout_amount of 150 gives
        // 15000.
        int amount =  SingletonClassApp.getInstance().checkout.checkout_amount.intValue() * 100; //cents
        // The handler marks each invalid field with its error message. A null card means
        // validation failed, and then nothing is sent.
        Card card = cardLayout.confirm(new CardInputLayout.ConfirmationErrorHandler() {
            @Override
            public void onCardInputErrorCatched(CardInputLayout card_layout, EditText field, String errorMsg) {
                field.setError(errorMsg);
            }

            @Override
            public void onCardInputErrorClear(CardInputLayout card_layout, EditText field) {
            }
        });
        if (card != null) {
            // Locks and dims the form for the length of the request; both callbacks below undo
            // this with BlockInterface(false, false).
            BlockInterface(true, true);
            // The order id is built from the current time in milliseconds, so each attempt gets a
            // new id. The checkout's order number is passed as the description, together with the
            // trimmed email.
            Order order = new Order(amount, currency, "vb_" + System.currentTimeMillis(), String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number) ,edit_email.getText().toString().trim());
            order.setMerchantData(String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_data));
            order.setServerCallbackUrl(String.valueOf(SingletonClassApp.getInstance().checkout.data.callback_url));

            order.setLang(Order.Lang.ru);
            cloudipsp.pay(card, order, new Cloudipsp.PayCallback() {
                @Override
                public void onPaidProcessed(Receipt receipt) {
                    BlockInterface(false, false);
                    Toast.makeText(Activity_VCM_Payment.this, "Оплата прошла успешно " + receipt.status.name() + "\nid платежа:" + receipt.paymentId, Toast.LENGTH_LONG).show();
                    // The payment id is kept on the shared checkout because this activity finishes
                    // right after opening the confirmation screen.
                    SingletonClassApp.getInstance().checkout.payment_id = receipt.paymentId;
                    ShowPaymentFormedScreen();
                }

                @Override
                public void onPaidFailure(Cloudipsp.Exception exception) {
                    BlockInterface(false, false);
                    // Only Failure carries an error code and request id; the network and server
                    // branches add just the exception message, NetworkAccess shows a fixed text,
                    // and any other type falls through to the generic message.
                    if (exception instanceof Cloudipsp.Exception.Failure) {
                        Cloudipsp.Exception.Failure failure = (Cloudipsp.Exception.Failure) exception;
                        Toast.makeText(Activity_VCM_Payment.this, "Ошибка оплаты \nErrorCode: " + failure.errorCode + "\nMessage: " + failure.getMessage() + "\nRequestId: " + failure.requestId, Toast.LENGTH_LONG).show();
                    }else if (exception instanceof Cloudipsp.Exception.NetworkSecurity) {
                        Toast.makeText(Activity_VCM_Payment.this, "Сетевая ошибка" + exception.getMessage(), Toast.LENGTH_LONG).show();
                    }else if (exception instanceof Cloudipsp.Exception.ServerInternalError) {
                        Toast.makeText(Activity_VCM_Payment.this, "Ошибка сервера оплаты" + exception.getMessage(), Toast.LENGTH_LONG).show();
                    }else if (exception instanceof Cloudipsp.Exception.NetworkAccess) {
                        Toast.makeText(Activity_VCM_Payment.this, "Сетевая ошибка", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(Activity_VCM_Payment.this, "Ошибка оплаты", Toast.LENGTH_LONG).show();
                    }
                    exception.printStackTrace();
                }
            });
        }
    }

    /**
     * block decides whether the inputs and pay button are enabled, and drawChanges independently
     * decides whether the overlay is shown. Every call in this class passes the same value for
     * both.
     */
    private void BlockInterface(boolean block, boolean drawChanges)
    {
        edit_card_number.setEnabled(!block);
        edit_mm.setEnabled(!block);
        edit_yy.setEnabled(!block);
        edit_cvv.setEnabled(!block);
        cardLayout.setEnabled(!block);
        edit_email.setEnabled(!block);
        btn_pay.setEnabled(!block);

        if(drawChanges)
        {
            textViewLoad.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
            // Dims the input block and pay button to 0.2 alpha while the progress bar and loading
            // text are shown.
            blockInterface.setAlpha(0.2f);
            btn_pay.setAlpha(0.2f);
        }
        else {
            progressBarLoad.setVisibility(View.GONE);
            textViewLoad.setVisibility(View.GONE);
            blockInterface.setAlpha(1.0f);
            btn_pay.setAlpha(1.0f);
        }
    }

    /**
     * Set only after the checkout checks pass; onBackPressed reads it.
     */
    private CloudipspWebView webView;

    private CardInputLayout cardLayout;
    private CardNumberEdit edit_card_number;
    private CardExpMmEdit edit_mm;
    private CardExpYyEdit edit_yy;
    private CardCvvEdit edit_cvv;
    private EditText edit_email;
    private Button btn_pay;

    /**
     * Created in onCreate with the checkout's merchant id and used by processPay for every pay
     * attempt.
     */
    private Cloudipsp cloudipsp;
    private Currency currency;

    /**
     * The container of the input fields, which is dimmed as a whole while a payment runs.
     */
    private LinearLayout blockInterface;
    private ProgressBar progressBarLoad;
    private TextView textViewLoad;

    private void ShowPaymentFormedScreen()
    {
        // Finishes after starting the next screen, so back from the confirmation screen does not
        // return to the filled-in card form.
        Intent intent = new Intent(this, Activity_CardPayment_Formed.class);
        startActivity(intent);
        finish();
    }
    private void ShowMainScreen()
    {
        // Marks the app for restart in the shared singleton before relaunching the splash screen.
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);
        // These flags clear the existing task, so the splash screen becomes its only activity and
        // the screens beneath are dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() { // while the WebView awaits confirmation, back skips it instead of leaving
        if (webView.waitingForConfirm()) {
            webView.skipConfirm();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources turn off the transition animation when this activity is left.
        overridePendingTransition(0, 0);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutResourceId() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_vcm_payment;
    }
}
