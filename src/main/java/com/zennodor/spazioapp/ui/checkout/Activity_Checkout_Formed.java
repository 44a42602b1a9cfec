/*
 * Shows a formed order's number and date and lets the user pay for it, either on a separate card
 * payment screen or through Google Pay handled by the Cloudipsp SDK. Everything it shows comes
 * from the shared checkout held by SingletonClassApp, and onCreate sends the user back to the
 * splash screen when that checkout, its data or the login is missing. For Google Pay,
 * processGooglePay builds an Order and starts the SDK flow, onGooglePayInitialized keeps the
 * returned call, and onActivityResult hands the result back to the SDK, which answers through
 * onPaidProcessed or onPaidFailure. The pending call survives recreation through the
 * saved-instance bundle, and onCreate also logs a purchase event to Firebase Analytics.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.CloudipspWebView;
import com.cloudipsp.android.Currency;
import com.cloudipsp.android.GooglePayCall;
import com.cloudipsp.android.Order;
import com.cloudipsp.android.Receipt;
import com.elvafen.translate.base.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.GoogelPay.ItemInfo;
import com.zennodor.spazioapp.GoogelPay.PaymentsUtil;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment_Formed;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Cloudipsp callbacks so that the SDK reports Google Pay setup and the final
 * payment outcome straight to this activity.
 */
public class Activity_Checkout_Formed extends BaseActivity implements Cloudipsp.PayCallback , Cloudipsp.GooglePayCallback {
    private TextView tv_order_num;
    private TextView tv_order_date;
    private Button btn_pay;
    private CloudipspWebView webView;
    private Cloudipsp cloudipsp;
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    private static FirebaseAnalytics mFirebaseAnalytic;
    /**
     * Pending Cloudipsp Google Pay call. It stays null until onGooglePayInitialized runs, and it
     * is put into the saved-instance bundle so the result can still be completed after the
     * activity is recreated.
     */
    private GooglePayCall googlePayCall;


    // A client for interacting with the Google Pay API.
    private PaymentsClient mPaymentsClient;
    // The shipping cost, in micros.
    private long mShippingCost = 90000000;
    // The item being paid for
    private ItemInfo mBikeItem;
    // An informational textview to let the user know whether Google Pay is ready
    private TextView mGooglePayStatusText;
    // A button which allows the user to pay and authorize payments
    private View mGooglePayButton;
    /**
     * Bundle key shared by onSaveInstanceState and the restore step at the end of onCreate.
     */
    private final static String K_GOOGLE_PAY_CALL = "google_pay_call";
    /**
     * Request code given to AutoResolveHelper by requestPayment; onActivityResult does not branch
     * on it.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Request code for the Cloudipsp Google Pay flow, and the only code onActivityResult forwards
     * to the SDK.
     */
    private static final int RC_GOOGLE_PAY = 1005;
    private  View btn_gpay;



    /**
     * Returns the same layout that onCreate sets directly.
     */
    protected int getLayoutResourceId(){
        return R.layout.activity_checkout_formed;
    }
    /**
     * The early-exit checks come before any use of the data they guard: checkout is checked before
     * the Google Pay setup reads it, and login and checkout.data are checked before the web view,
     * order fields and analytics read checkout.data.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_formed);

        // Paints the status bar white on API 24 and up.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);}

       // Replaces the action bar with a custom view whose title is blanked and whose back button
       // returns to the main screen.
       getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        final View customView = getSupportActionBar().getCustomView();
        final TextView textTitle = (TextView) customView.findViewById(R.id.textTitle);
        textTitle.setText(" ");

        // Must run before the next lines, which dereference checkout.
        if(SingletonClassApp.getInstance().checkout==null){

            ShowMainScreen();
            finish();
            return;
        }

        // Price is turned into micros, one million per unit: a checkout_amount of 250 gives
        // 250000000.
        Long b= (long) SingletonClassApp.getInstance().checkout.checkout_amount;
        String disc= SingletonClassApp.getInstance().checkout.name;
        mBikeItem = new ItemInfo(disc,b * 1000000, R.drawable.about_icon_one);



        // Initialize a Google Pay API client.
        mGooglePayButton = findViewById(R.id.btn_gpay);

        mPaymentsClient = PaymentsUtil.createPaymentsClient(this);

        // The Google Pay availability check works with java.util.Optional, which the platform
        // provides only from API 24 (N), so older devices simply hide the button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only payment type "2" can show Google Pay; every other type hides the button.
            if (SingletonClassApp.getInstance().checkout.payment_type.equals("2")){

                 // Check is Google Pay is available.
                possiblyShowGooglePayButton();
        }else{
                mGooglePayButton.setVisibility(View.GONE);

        }
        }
        else{
            //Убираем кнопку GooglePay
            mGooglePayButton.setVisibility(View.GONE);

        }

// The click starts the Cloudipsp Google Pay flow through processGooglePay, not the direct Google
// Pay API path in requestPayment.
mGooglePayButton.setOnClickListener(
                new View.OnClickListener() {
                   @Override
                    public void onClick(View v) {
                         processGooglePay();

                    }
                });


        final ImageButton btnBasket = (ImageButton) customView.findViewById(R.id.action_bar_back);
        btnBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ShowMainScreen();


            }
        });



        // ShowMainScreen already finishes the activity; the return stops the rest of onCreate from
        // reading a checkout the user may not own.
        if (!SingletonClassApp.getInstance().isUserLogged()) {

            ShowMainScreen();
            finish();
            return;
        }

        // Everything below reads checkout.data, so its absence ends the screen here.
        if(SingletonClassApp.getInstance().checkout.data==null){

            ShowMainScreen();
            finish();
            return;
        }


        Log.e("marchant", String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_id));
        webView = (CloudipspWebView) findViewById(R.id.web_view_gp);
        // The SDK is bound to this order's merchant id and to the web view it uses for
        // confirmation pages, which onBackPressed later queries.
        cloudipsp = new Cloudipsp(SingletonClassApp.getInstance().checkout.data.merchant_id, webView);


        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_date= (TextView) findViewById(R.id.tv_order_date);
        tv_order_num.setText(String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number));
        tv_order_date.setText(SingletonClassApp.getInstance().checkout.data.order_date);



         btn_pay = (Button) findViewById(R.id.btn_pay);
        // Card payment is offered under the same type "2" rule as Google Pay; for other types both
        // pay buttons are hidden and only the order details remain.
        if (SingletonClassApp.getInstance().checkout.payment_type.equals("2")){

            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ShowPaymentScreen();


                }
            });

        }else{
            btn_pay.setVisibility(View.GONE);
            mGooglePayButton.setVisibility(View.GONE);
        }



        // Runs on every creation of the activity, recreation included, so each run logs another
        // purchase event for the same order number.
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();

       bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID,String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number));
        bundle.putString("shipping_method",String.valueOf(SingletonClassApp.getInstance().checkout.shipping_type));
        // Exactly one of these four checks can match; a type outside "0" to "3" leaves
        // payment_method out of the event.
        if (SingletonClassApp.getInstance().checkout.payment_type.equals("0")){
            bundle.putString("payment_method",getString(R.string.text_dostavka_kurie));
        }
        if (SingletonClassApp.getInstance().checkout.payment_type.equals("1")){
            bundle.putString("payment_method",getString(R.string.text_samovivoz_text));

        }
        if (SingletonClassApp.getInstance().checkout.payment_type.equals("2")){
            bundle.putString("payment_method",getString(R.string.text_odelenia_nova));
        }
        if (SingletonClassApp.getInstance().checkout.payment_type.equals("3")){
            bundle.putString("payment_method",getString(R.string.text_novaia_adress));
        }

        // The order value is turned into a string, parsed as a float and widened to double, so it
        // carries only float precision.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Float.valueOf(String.valueOf(SingletonClassApp.getInstance().getValue_order())));
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Float.valueOf(String.valueOf(SingletonClassApp.getInstance().getValue_order())));
        //Магазин
        bundle.putString(FirebaseAnalytics.Param.AFFILIATION,"SPAZIO");
        //Сумма налогов на покупку
        bundle.putDouble(FirebaseAnalytics.Param.TAX,0);
        //Сумма стоимости доставки за покупку
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING,0);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY,"UAH");
        //Сумма использованных бонусов
        bundle.putDouble("bonuses_used_amount", Float.valueOf(SingletonClassApp.getInstance().checkout.use_bonuses));


        mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);



        // Retrieve a serialized GooglePayCall if we've rotated.
        if (savedInstanceState != null) {
            // Restores the pending call saved by onSaveInstanceState so a Google Pay result
            // arriving after rotation can still be completed.
            googlePayCall = savedInstanceState.getParcelable(K_GOOGLE_PAY_CALL);
        }



    }

    /**
     * Asks Google Pay whether the user can pay and shows the button only on a positive answer; if
     * the request JSON cannot be built or parsed, it returns silently and the button keeps
     * whatever visibility onCreate left it with.
     */
    private void possiblyShowGooglePayButton() {

        final Optional<JSONObject> isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        if (!isReadyToPayJson.isPresent()) {
            return;
        }

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.get().toString());
        if (request == null) {
            return;
        }

        Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
        // Passing the activity ties the listener to this activity's lifecycle, so a result
        // arriving after it stops is not delivered.
        task.addOnCompleteListener(this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed check is only logged and the button is left unchanged.
                        if (task.isSuccessful()) {
                            setGooglePayAvailable(task.getResult());
                        } else {
                            Log.w("isReadyToPay failed", task.getException());
                        }
                    }
                });
    }

    /**
     * If isReadyToPay returned {@code true}, show the Google Pay button.
     *
     * @param available isReadyToPay API response.
     */
    private void setGooglePayAvailable(boolean available) {
        // Only ever shows the button; a false answer does not hide it.
        if (available) {
            mGooglePayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle a resolved activity from the Google Pay payment sheet.
     *
     * @param paymentData Response from getLoadPaymentDataRequest.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {

        // A null JSON form of the payment data ends handling without any message.
        final String paymentInfo = paymentData.toJson();
        if (paymentInfo == null) {
            return;
        }

        try {
            // Reads paymentMethodData.tokenizationData.type and .token; any missing key throws
            // JSONException, which is logged in the catch below and ends the method.
            JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");
            // If the gateway is set to "example", no payment information is returned - instead, the
            // token will only consist of "examplePaymentMethodToken".

            final JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
            final String tokenizationType = tokenizationData.getString("type");
            final String token = tokenizationData.getString("token");

            // The warning dialog does not stop processing, so the billing name is still read and
            // shown afterward.
            if (tokenizationType.equals("PAYMENT_GATEWAY") && token.equals("examplePaymentMethodToken")) {

                final AlertDialog alertDialog = new AlertDialog
                        .Builder(Activity_Checkout_Formed.this)
                        .setTitle("Warning")
                        .setMessage("Gateway name set to \"example\" - please modify "
                                + "Constants.java and replace it with your own gateway.")
                        .setPositiveButton("OK", null)
                        .create();
                alertDialog.show();

            }

            // Requires paymentMethodData.info.billingAddress.name; if billing address data is
            // absent, the catch below ends the method before the toast.
            String billingName = paymentMethodData.getJSONObject("info")
                    .getJSONObject("billingAddress").getString("name");
            Log.d("BillingName", billingName);

            Toast.makeText(this, getString(R.string.payments_show_name, billingName),
                    Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            Log.e("handlePaymentSuccess", "Error: " + e.toString());
            return;
        }

    }

    /**
     * Logs a failed loadPaymentData call.
     *
     * @param statusCode the status code of the failure.
     */
    private void handleError(int statusCode) {
        // Only logs the code; the UI is not changed.
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode));
    }

    /**
     * Launch Google Pay next steps.
     *
     * @param view View representing the calling button
     */
    public void requestPayment(View view) {

        // Disables the button to prevent multiple clicks.
        mGooglePayButton.setClickable(false);

        // The price provided to the API includes shipping.
        final Optional<JSONObject> paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(
                PaymentsUtil.microsToString(mBikeItem.getPriceMicros() + mShippingCost));
        // The total adds the fixed shipping cost, both in micros: 250000000 for the item plus
        // 90000000 gives 340000000. On an early return here, or when the request parses to null,
        // the button stays unclickable.
        if (!paymentDataRequestJson.isPresent()) {
            return;
        }

        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());

        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it.
        if (request != null) {
            // AutoResolveHelper shows any needed Google Pay UI and delivers the outcome to
            // onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
            AutoResolveHelper.resolveTask(
                    mPaymentsClient.loadPaymentData(request), this, LOAD_PAYMENT_DATA_REQUEST_CODE);
        }


    }



    /**
     * Starts the Cloudipsp Google Pay flow if the device supports it; when createOrder returns
     * null nothing is shown to the user, only logged.
     */
    private void processGooglePay() {


        if (Cloudipsp.supportsGooglePay(this)) {
            Log.d("GPAY","good1");
            Order order = createOrder();
            if(order!=null) {
                Log.d("GPAY","good2");
                // The SDK reports back through onGooglePayInitialized, which stores the call later
                // needed by googlePayComplete.
                cloudipsp.googlePayInitialize(order, this, RC_GOOGLE_PAY, this);
            }else
            {
                Log.d("GPAY","Error orde");
            }


        } else {
            Toast.makeText(this, "Gpay not soport", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only RC_GOOGLE_PAY results are forwarded; the SDK uses the stored googlePayCall and answers
     * through onPaidProcessed or onPaidFailure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_PAY) cloudipsp.googlePayComplete(resultCode, data, googlePayCall, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending call, possibly null, so onCreate can restore it after recreation.
        outState.putParcelable(K_GOOGLE_PAY_CALL, googlePayCall);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }



    /**
     * Builds the Cloudipsp order, returning null when the user's email is empty or fails the
     * platform email pattern, or when the checkout name is empty.
     */
    private Order createOrder() {
        Order order=null;
        // The checkout amount is multiplied by 100, so 250 becomes 25000.
        final int amount =SingletonClassApp.getInstance().checkout.checkout_amount*100;
        final String desc = SingletonClassApp.getInstance().checkout.name;
        final String email = SingletonClassApp.getInstance().User.data.user.email;
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            if (TextUtils.isEmpty(desc)) {
                Log.d("GPAY", "discription_not");
               return null;
            }

             // The order id is "vb_" plus the current time in milliseconds, so each call gets a
             // new id; the fourth argument is the order number, and the checkout name is only
             // checked for emptiness.
             order = new Order(amount,
                    Currency.UAH,
                    "vb_" + System.currentTimeMillis(),
                    String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number),
                    email.toString().trim());

            // String.valueOf turns a null field into the text "null" instead of throwing.
            order.setMerchantData(String.valueOf(SingletonClassApp.getInstance().checkout.data.merchant_data));
            order.setServerCallbackUrl(String.valueOf(SingletonClassApp.getInstance().checkout.data.callback_url));



            order.setLang(Order.Lang.ru);

            Log.e("pay",  order.currency.toString()+" "+order.email.toString()+" "+String.valueOf(order.amount) +" "+
                    SingletonClassApp.getInstance().checkout.data.callback_url+" "+String.valueOf(SingletonClassApp.getInstance().checkout.data.order_number));

        } else {
            Log.d("GPAY", "email_not");
            return null;
        }
        return order;


    }



    /**
     * Opens the card payment screen and keeps this one on the back stack.
     */
    private void ShowPaymentScreen() {

        Intent intent = new Intent(this, Activity_CardPayment.class);
        startActivity(intent);



    }


    /**
     * Marks the app for restart in the singleton, then opens the splash screen in a fresh task
     * with the existing stack cleared, and finishes this activity.
     */
    private void ShowMainScreen() {

        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);

        // используем флаг FLAG_ACTIVITY_CLEAR_TASK, чтобы
        // все Activity в стеке были уничтожены
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }


    /**
     * While the web view waits on a confirmation, back skips that confirmation; otherwise it
     * leaves for the main screen.
     */
    public void onBackPressed() {
        if (webView.waitingForConfirm()) {
            webView.skipConfirm();
        }
        else
        {
            ShowMainScreen();
            super.onBackPressed();

        }
    }


    /**
     * Disables the transition animation when the activity leaves the foreground.
     */
    protected void onPause(){
        super.onPause();
        overridePendingTransition(0, 0);
    }



    @Override
    public void onPaidProcessed(@NonNull Receipt receipt) {

        Toast.makeText(this, "Оплата прошла успешно " + receipt.status.name()
                + "\nid платежа:" +
                receipt.paymentId, Toast.LENGTH_LONG).show();
        // The payment id is kept in the shared checkout before the confirmation screen opens and
        // this activity finishes.
        SingletonClassApp.getInstance().checkout.payment_id=receipt.paymentId;
        ShowPaymentFormedScreen();

    }

    @Override
    public void onPaidFailure(@NonNull Cloudipsp.Exception e) {

        // Only Failure carries an error code and request id, which are logged and shown; the other
        // known subtypes get their own short message and anything else a generic one.
        if (e instanceof Cloudipsp.Exception.Failure) {
            Cloudipsp.Exception.Failure f = (Cloudipsp.Exception.Failure) e;

            Log.e("pay", "\nErrorCode: " + f.errorCode + "\nMessage: " + f.getMessage() + "\nRequestId: " + f.requestId);


            Toast.makeText(this, "Ошибка оплаты \nErrorCode: " + f.errorCode + "\nMessage: " + f.getMessage() + "\nRequestId: " + f.requestId, Toast.LENGTH_LONG).show();
        } else if (e instanceof Cloudipsp.Exception.NetworkSecurity) {
            Toast.makeText(this, "Сетевая ошибка" + e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e instanceof Cloudipsp.Exception.ServerInternalError) {
            Toast.makeText(this, "Ошибка сервера оплаты" + e.getMessage(), Toast.LENGTH_LONG).show();
        } else if (e instanceof Cloudipsp.Exception.NetworkAccess) {
            Toast.makeText(this, "Сетевая ошибка", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Ошибка оплаты", Toast.LENGTH_LONG).show();
        }
        e.printStackTrace();


    }

    /**
     * Called by the SDK after googlePayInitialize; the stored call is what onActivityResult later
     * passes to googlePayComplete.
     */
    @Override
    public void onGooglePayInitialized(GooglePayCall googlePayCall) {
        this.googlePayCall = googlePayCall;
    }


    /**
     * Opens the payment-formed screen and finishes this one so back does not return to checkout.
     */
    private void ShowPaymentFormedScreen() {

        Intent intent = new Intent(this, Activity_CardPayment_Formed.class);
        startActivity(intent);
        finish();

    }
}
