/*
 * Takes card details and an email for the checkout held in the shared SingletonClassApp instance
 * and charges it through the Cloudipsp SDK. onCreate first checks that the user is logged in and
 * that the checkout and its data exist, and restarts the app from the splash screen if any check
 * fails. It then binds the card fields and creates one Cloudipsp client from the checkout's
 * merchant id and the web view. The pay button validates the card, locks the form and submits an
 * Order; on success the payment id is stored on the checkout and the receipt screen opens, and on
 * failure the form unlocks and a toast explains the error.
 */
package com.zennodor.spazioapp.ui.card;

import android.app.ActionBar;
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

public class Activity_CardPayment extends BaseActivity {

    private CardInputLayout cardLayout;
    private CardNumberEdit edit_card_number;
    private CardExpMmEdit edit_mm;
    private CardExpYyEdit edit_yy;
    private CardCvvEdit edit_cvv;
    private EditText edit_email;
    private Button btn_pay;

    /**
     * Passed to the Cloudipsp client at creation, and checked in onBackPressed to see whether a
     * confirmation step is still pending.
     */
    private CloudipspWebView webView;
    private Cloudipsp cloudipsp;
    private Currency currency;
    private ProgressBar progressBarLoad;
    private TextView textViewLoad;

    // ----------------------------------------------------------------------------------------------------
    @Override
    protected int getLayoutResourceId() {
        // Returns the same layout that onCreate also sets directly with setContentView.
        return R.layout.activity_card_payment;
    }
    // ----------------------------------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);

        // Both loading views start hidden; only BlockInterface shows them, and only while a
        // payment is in flight.
        progressBarLoad = findViewById(R.id.progressBarLoadCat);
        progressBarLoad.setVisibility(View.GONE);
        textViewLoad = findViewById(R.id.textViewLoadCat);
        textViewLoad.setVisibility(View.GONE);

        // The condition admits API 24 and above only, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View customView = getSupportActionBar().getCustomView();
        TextView textViewTitle = customView.findViewById(R.id.textTitle);
        textViewTitle.setText(getResources().getText(R.string.text_pay_title));
        ImageButton buttonBack = customView.findViewById(R.id.action_bar_back);

        // Back in the action bar only finishes this screen, returning to whatever started it,
        // unlike the receipt screen, which restarts the app.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The checks run in this order: login, then checkout, then checkout.data. Each one returns
        // before any card field or the client is set up, so processPay can read checkout.data
        // without checking it again.
        if (!SingletonClassApp.getInstance().isUserLogged()){
            ShowMainScreen();
            finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout == null) {
            // не должны были попасть на эту форму
            ShowMainScreen();
            finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout.data == null) {
            // не должны были попасть на эту форму
            ShowMainScreen();
            finish();
            return;
        }

        // The currency is fixed to hryvnia, and processPay's multiplication by 100 converts the
        // amount into its minor unit.
        currency = Currency.UAH;
        cardLayout = (CardInputLayout) findViewById(R.id.card_layout);
        edit_card_number = (CardNumberEdit)findViewById(R.id.edit_card_number);
        edit_mm = (CardExpMmEdit)findViewById(R.id.edit_mm);
        edit_yy = (CardExpYyEdit)findViewById(R.id.edit_yy);
        edit_cvv = (CardCvvEdit)findViewById(R.id.edit_cvv);
        edit_email = (EditText)findViewById(R.id.edit_email);
        // Pre-filled from the logged-in user. The trimmed text becomes the last argument of the
        // Order, so the user can change it before paying.
        edit_email.setText(SingletonClassApp.getInstance().User.email);
        btn_pay = (Button)findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processPay();
            }
        });

        webView = (CloudipspWebView) findViewById(R.id.web_view);
        // Created once per activity. Every payment from this screen uses this merchant id and this
        // web view.
        cloudipsp = new Cloudipsp(SingletonClassApp.getInstance().checkout.data.merchant_id, webView);


    }




    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void processPay(){
        // amount in minor currency units
        int amount = SingletonClassApp.getInstance().checkout.checkout_amount.intValue() * 100;

        // confirm returns null if any card field is invalid. In that case the handler puts the
        // message on the field that failed, and nothing is sent.
        Card card = cardLayout.confirm(new CardInputLayout.ConfirmationErrorHandler() {
            @Override
            public void onCardInputErrorCatched(CardInputLayout cardInputLayout, EditText relatedField, String errorMessage) {
                relatedField.setError(errorMessage);
            }

            @Override
            public void onCardInputErrorClear(CardInputLayout cardInputLayout, EditText relatedField) {
            }
        });
        if (card != null) {
             // Locks the inputs before the asynchronous call so that a second tap cannot submit a
             // second order. Both callbacks below unlock them.
             BlockInterface(true, true);
            // The id is "vb_" plus the current millisecond time, so each attempt gets a new id.
            // The order number goes in as the description and the edited email as the contact.
            Order order = new Order(amount, currency, "vb_" + System.currentTimeMillis(),
                    String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number),
                    edit_email.getText().toString().trim());
            // String.valueOf turns a null field into the text "null" instead of throwing.
            order.setMerchantData(String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_data));
            order.setServerCallbackUrl(String.valueOf(SingletonClassApp.getInstance().checkout.data.callback_url));
            order.setLang(Order.Lang.ru);
            cloudipsp.pay(card, order, new Cloudipsp.PayCallback() {
                @Override
                public void onPaidProcessed(Receipt receipt) {
                    BlockInterface(false, false);
                    Toast.makeText(Activity_CardPayment.this, "Оплата прошла успешно " +  receipt.status.name() +"\nid платежа:" + receipt.paymentId, Toast.LENGTH_LONG).show();
                    // Must be stored before the receipt screen opens, because that screen reads it
                    // from the same checkout object.
                    SingletonClassApp.getInstance().checkout.payment_id = receipt.paymentId;

                    ShowPaymentFormedScreen();
                }

                @Override
                public void onPaidFailure(Cloudipsp.Exception e) {
                    BlockInterface(false, false);
                    // The message depends on the exception subtype. Only Failure carries an error
                    // code and a request id. Every branch leaves the form unlocked, and the stack
                    // trace is printed in every case.
                    if (e instanceof Cloudipsp.Exception.Failure) {
                        Cloudipsp.Exception.Failure f = (Cloudipsp.Exception.Failure) e;
                        Toast.makeText(Activity_CardPayment.this, "Ошибка оплаты " +
                                        "\nErrorCode: " + f.errorCode +
                                        "\nMessage: " + f.getMessage() +
                                        "\nRequestId: " + f.requestId
                                        , Toast.LENGTH_LONG).show();
                    } else if (e instanceof Cloudipsp.Exception.NetworkSecurity) {
                        Toast.makeText(Activity_CardPayment.this, "Сетевая ошибка" + e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (e instanceof Cloudipsp.Exception.ServerInternalError) {
                        Toast.makeText(Activity_CardPayment.this, "Ошибка сервера оплаты" + e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (e instanceof Cloudipsp.Exception.NetworkAccess) {
                        Toast.makeText(Activity_CardPayment.this, "Сетевая ошибка", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Activity_CardPayment.this, "Ошибка оплаты", Toast.LENGTH_LONG).show();
                    }
                    e.printStackTrace();
                }
            });
        }
    }



    /**
     * block toggles all card inputs, the email field and the pay button together, and loading
     * toggles the progress bar and its text. The only calls pass (true, true) before paying and
     * (false, false) in each callback.
     */
    private void BlockInterface(boolean block, boolean loading){

        edit_card_number.setEnabled(!block);
        edit_mm.setEnabled(!block);
        edit_yy.setEnabled(!block);
        edit_cvv.setEnabled(!block);
        cardLayout.setEnabled(!block);

        edit_email.setEnabled(!block);
        btn_pay.setEnabled(!block);

        if (loading) {
            textViewLoad.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBarLoad.setVisibility(View.GONE);
            textViewLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Finishing this screen means that back from the receipt cannot return to an already paid
     * form.
     */
    private void ShowPaymentFormedScreen() {

        Intent intent = new Intent(this, Activity_CardPayment_Formed.class);
        startActivity(intent);
        finish();
    }


    /**
     * Sets the restart flag on the singleton, then opens the splash screen with CLEAR_TASK and
     * NEW_TASK. This empties the back stack, so no payment screen stays reachable.
     */
    private void ShowMainScreen() {
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }




    @Override
    public void onBackPressed() {
        // While the web view is waiting for a confirmation, back skips that step instead of
        // leaving the screen.
        if (webView.waitingForConfirm()) {
            webView.skipConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches off the transition animation whenever this screen is paused or left.
        overridePendingTransition(0, 0);
    }

}
