/*
 * Shows the shopping basket loaded from the server and lets the user change amounts, remove items,
 * spend bonuses and start checkout. onCreate builds the list with one of three footers, chosen by
 * login and phone-verification state, wires the bottom price summary, and calls
 * GetDataRetrofit2Api; onResume calls it again, so the basket reloads whenever the screen comes
 * back. Each 200 basket reply fills shared state (all_price, checkout_amount, the bonus and price
 * text views) that DialogBonus and the buy button later read back. Amount and delete requests
 * reload the basket on success, and StatusProgress dims the screen while requests run.
 */
package com.zennodor.spazioapp.ui.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.CustomAdapter.CustomListViewAdapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAmountBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketTransfer;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.ApiDataBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiDeletBasketItemsNew;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;
import com.zennodor.spazioapp.pojo.Entity.BasketDatum;
import com.zennodor.spazioapp.pojo.Entity.Checkout;
import com.zennodor.spazioapp.pojo.Entity.Checkout_item;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ProductBasketNew;
import com.zennodor.spazioapp.pojo.Entity.RowItem;
import com.zennodor.spazioapp.pojo.Entity.Shop;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.account.Activity_auth_login_basket;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_basic_info;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.reg.Activity_register;
import com.zennodor.spazioapp.ui.reg.Activity_sms_send;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Basket screen activity; the layout id returned here is the same one onCreate passes again to
 * setContentView.
 */
public class Activity_Basket extends BaseActivity {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity__basket;
    }

    ArrayList<BasketDatum> BasketProducts;
    /**
     * Items from the last successful basket reply, replaced on each 200 response; AddList turns
     * each entry into one RowItem.
     */
    ArrayList<ItemBasketNew> BasketProductsNew;

    /**
     * Backing list of the adapter, created once in onCreate; AddList clears and refills this same
     * instance, so the adapter sees new rows after notifyDataSetChanged without being recreated.
     */
    ArrayList<RowItem> rowItems;
    CustomListViewAdapter adapter;
    /**
     * Several of these views act as state stores rather than plain display: textVmyBonus,
     * textMaxBonusSet and textVusedBonus hold numbers that DialogBonus and the buy button parse
     * back with Integer.valueOf.
     */
    TextView AllPrice, countBasket, textBonusOrderV, textVmyBonus, textVusedBonus, textBonusProc, userBonuses, textMaxBonusSet;
    Button btnBonus, buttonBonusGo;
    EditText editTextBonus;

    private Button button_promo_set;
    private Button button_promo_set_not_reg;

    /**
     * Server total price as text, set on each 200 basket reply; DialogBonus parses it to compute
     * the amount left to pay, so it must hold a whole number before bonuses are applied.
     */
    String all_price;

    /**
     * Three alternative list footers; onCreate attaches only one of them, chosen by login state
     * and phone verification.
     */
    View footerLayout;
    View footerLayout2;
    View footerLayout3;
    /**
     * Spacer views inside each footer; the summary toggle on mImageView shows them when it expands
     * the price sheet and hides them when it collapses it.
     */
    View footerSpace1, footerSpace2, footerSpace3;

    /**
     * Locally stored basket rows, filled only by GetBasket.
     */
    List<Basket> notes = new ArrayList<>();

    private CheckBox cb_gift;
    View headerView;

    /**
     * Request code sent with the CALL_PHONE permission request in phoneCall.
     */
    private static final int MY_CALL_REQUEST_CODE = 1;
    ConstraintLayout mBottomSheett, BasketNotProduct, mHeaderLayout, bonus_edit_block, DeletClick;
    BottomSheetBehavior<ConstraintLayout> mBottomSheetBehavior;
    LinearLayout ButtonL;
    /**
     * Index 0 is shown when the sheet reports STATE_EXPANDED, index 1 when the summary toggle
     * hides the detail rows.
     */
    Integer[] notificationImages = {R.drawable.group401, R.drawable.group402};
    ImageView mImageView;
    IWebAPI IWebApi;

    TextView loginCall, loginMail, logoutCall, logoutMail, loginFooter3Call, loginFooter3Mail;
    TextView reg, auth;

    CoordinatorLayout coordinatorLayout;
    private boolean flag;

    private ListView lv;

    TextView bsValueOffGoods, bsDiscount, bsDiscountPromoCode, bsWritingOffBonuses, bsPay, bsReceivingBonuses;
    TextView bsValueOfGoodsPrice, bsPrice, bsDiscountPromoCodePrice, bsWritingOffBonusesAmount, bsPayPrice;

    TextView textView2;

    ProgressBar progressBarDele, progressBarBasket;

    TextView textView1;

    int priceint;
    int listrowposition;

    TextView textViewNotBasket;

    /**
     * The activity itself, used as the dialog context in the server error handlers inside the
     * callbacks.
     */
    Context context = this;

    Button BtnNotProduct;
    ListView listViewBasket;

    TextView textViewConfirmNumber;

    private List<String> size, amount;
    private ArrayList<Shop> data;

    String userToken;

    /**
     * Sum of current price times amount over all rows, computed by AddList; copied into the
     * Checkout and used by DialogBonus as an upper bound on spendable bonuses.
     */
    private int checkout_amount;
    /**
     * Sent as lang in each basket request: "0" when the stored language is ru, "1" for uk; any
     * other value keeps the default "0".
     */
    private String langCode = "0";

    /**
     * Static analytics handle, assigned in DialogBonus each time bonuses are applied.
     */
    private static FirebaseAnalytics mFirebaseAnalytic;

    /**
     * Focuses the field, then toggles the soft keyboard with SHOW_IMPLICIT; because
     * toggleSoftInput flips the current state, calling this while the keyboard is already shown
     * hides it.
     */
    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Clears focus first, then asks the input method to hide the keyboard attached to the field's
     * window token.
     */
    public static void hideSoftKeyboard(EditText editText, Context context) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    Activity_Home Activity_Home;


    /**
     * Builds every view reference, picks the footer, wires all click handlers, then starts the
     * first basket load. Views stay in a dimmed loading state until the first reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__basket);
        rowItems = new ArrayList<RowItem>();

        // The white status bar is only applied above API 23 (M); on M and lower the theme default
        // stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.WHITE);
        }

        // Replaces the action bar content with a custom layout; its title and back button are
        // looked up from that custom view below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view = getSupportActionBar().getCustomView();
        TextView getName = view.findViewById(R.id.textTitle);

        // Maps the stored app language to the langCode sent with basket requests.
        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();
        if (sharedPrefsUtil.getPrefsLanguage(this).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(this).equals("uk")) {
            langCode = "1";
        }

        getName.setText(getResources().getText(R.string.text_title_basket));

        ImageButton Action_bar_back = view.findViewById(R.id.action_bar_back);

        // The basket is finished before Activity_Home is started, so going back from home does not
        // return to this screen.
        Action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent i = new Intent(Activity_Basket.this, Activity_Home.class);
                startActivity(i);
            }
        });

        // One API proxy created here serves every request in this class, so onCreate must run
        // before any request method.
        this.IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        // Inflated with no parent so they can be attached later with addFooterView; all three are
        // inflated even though only one is added.
        footerLayout = getLayoutInflater().inflate(R.layout.footerview, null);
        footerLayout2 = getLayoutInflater().inflate(R.layout.footerview_second, null);
        footerLayout3 = getLayoutInflater().inflate(R.layout.footerview_third, null);

        footerSpace1 = footerLayout.findViewById(R.id.testview);
        footerSpace2 = footerLayout2.findViewById(R.id.testview);
        footerSpace3 = footerLayout3.findViewById(R.id.testview);

        // These bonus views live only in footerLayout, the footer for logged-in verified users,
        // yet each basket reply still fills them whichever footer is shown.
        userBonuses = footerLayout.findViewById(R.id.userBonuses);
        textBonusProc = footerLayout.findViewById(R.id.textBonusProc);

        bonus_edit_block = footerLayout.findViewById(R.id.bonus_edit_block);

        textMaxBonusSet = footerLayout.findViewById(R.id.textMaxBonusSet);

        // headerView carries textVusedBonus, countBasket, AllPrice, textBonusOrderV and
        // textVmyBonus; textVusedBonus later supplies use_bonuses to the Checkout, and
        // textVmyBonus feeds the bonus limit check.
        headerView = getLayoutInflater().inflate(R.layout.headerview, null);
        textVusedBonus = headerView.findViewById(R.id.textVusedBonus);
        editTextBonus = footerLayout.findViewById(R.id.editTextBonus);

        // Both footers use the same button id, so each promo button is looked up inside its own
        // footer view.
        button_promo_set = (Button) footerLayout.findViewById(R.id.button_promo_set);
        button_promo_set_not_reg = (Button) footerLayout2.findViewById(R.id.button_promo_set);
        textViewConfirmNumber = (TextView) footerLayout3.findViewById(R.id.textViewConfirmNumber);

        // Either promo button finishes the basket and opens Activity_prom_code.
        button_promo_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent i = new Intent(Activity_Basket.this, Activity_prom_code.class);
                startActivity(i);
            }
        });

        button_promo_set_not_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent i = new Intent(Activity_Basket.this, Activity_prom_code.class);
                startActivity(i);
            }
        });

        // Net effect of this sequence: the bonus field and its button end up visible, with the
        // field focusable and clickable. DialogBonus repeats the same sequence at its end.
        editTextBonus.setVisibility(View.GONE);
        btnBonus = footerLayout.findViewById(R.id.btnBonus);
        btnBonus.setVisibility(View.GONE);
        editTextBonus.setVisibility(View.VISIBLE);
        editTextBonus.setFocusable(true);
        editTextBonus.setClickable(true);
        btnBonus.setVisibility(View.VISIBLE);

        coordinatorLayout = findViewById(R.id.coordinatorLayout4);
        mBottomSheett = findViewById(R.id.custom_bottom_sheet_basket);
        // The summary panel is driven through BottomSheetBehavior; its expanded or collapsed state
        // decides which price rows the toggle shows.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheett);
        mImageView = findViewById(R.id.imageView11);

        bsValueOffGoods = findViewById(R.id.textViewValueOfGoods);
        bsDiscount = findViewById(R.id.textViewDiscount);
        bsDiscountPromoCode = findViewById(R.id.textViewDiscountPromoCode);
        bsWritingOffBonuses = findViewById(R.id.textViewWritingOffBonuses);
        bsPay = findViewById(R.id.textViewPay);
        bsReceivingBonuses = findViewById(R.id.textViewReceivingBonuses);

        bsValueOfGoodsPrice = findViewById(R.id.textViewValueOfGoodsPrice);
        bsPrice = findViewById(R.id.textViewPrice);
        bsDiscountPromoCodePrice = findViewById(R.id.textViewDiscountPromoCodePrice);
        bsWritingOffBonusesAmount = findViewById(R.id.textViewWritingOffBonusesAmount);
        bsPayPrice = findViewById(R.id.textViewPayPrice);
        // Starts at "0" so the summary toggle keeps the bonus write-off row hidden until
        // DialogBonus or the buy button writes a real amount.
        bsWritingOffBonusesAmount.setText("0");

        progressBarDele = (ProgressBar) findViewById(R.id.progressBarDele);
        textView2 = (TextView) findViewById(R.id.textViewLoadingDele);
        // The delete loading views start hidden; the main loading spinner below starts visible.
        textView2.setVisibility(View.GONE);
        progressBarDele.setVisibility(View.GONE);

        ButtonL = findViewById(R.id.LayoutButtonBasket);
        BasketNotProduct = findViewById(R.id.BasketNotProduct);
        BtnNotProduct = findViewById(R.id.BtnNotProduct);
        listViewBasket = findViewById(R.id.ListBasket);

        progressBarBasket = (ProgressBar) findViewById(R.id.progressBarBasket);
        textView1 = (TextView) findViewById(R.id.textViewLoading);
        // Opens in a loading state: spinner and loading text visible, sheet dimmed to 0.2 alpha,
        // list invisible but laid out, empty-basket text and button hidden until the first reply
        // decides which state to show.
        textView1.setVisibility(View.VISIBLE);
        progressBarBasket.setVisibility(View.VISIBLE);

        mBottomSheett.setAlpha(0.2f);

        textViewNotBasket = findViewById(R.id.textViewNotBasket);

        BasketNotProduct.setVisibility(View.VISIBLE);
        textViewNotBasket.setVisibility(View.GONE);
        BtnNotProduct.setVisibility(View.GONE);
        listViewBasket.setVisibility(View.INVISIBLE);

        // The adapter is built over rowItems before any data arrives; its click listener forwards
        // to StatusProgress through OnResultItemClick.
        adapter = new CustomListViewAdapter(this,
                R.layout.list_item_basket, rowItems);

        adapter.setOnItemClickListener(OnResultItemClick);

        listViewBasket.setAdapter(adapter);



        Basket.count(Basket.class);

        countBasket = headerView.findViewById(R.id.textQuantityV);
        // Shows a locally stored count until AddList replaces it with the summed amounts from the
        // server reply.
        countBasket.setText((Helper.getBasketcount(getApplication())));

        AllPrice = headerView.findViewById(R.id.textGrnV);

        textBonusOrderV = headerView.findViewById(R.id.textBonusOrderV);

        textVmyBonus = headerView.findViewById(R.id.textVmyBonus);

        // cb_gift lives in footerLayout, so only the verified logged-in footer shows it; the buy
        // button still reads its state for every logged-in user.
        cb_gift = footerLayout.findViewById(R.id.cb_gift);
        Button button = findViewById(R.id.buttonBuy);

        loginCall = footerLayout.findViewById(R.id.buttonLoginCall);
        loginMail = footerLayout.findViewById(R.id.buttonLoginEmail);

        logoutCall = footerLayout2.findViewById(R.id.buttonLoginCallLogout);
        logoutMail = footerLayout2.findViewById(R.id.buttonLoginEmailLogout);

        loginFooter3Call = footerLayout3.findViewById(R.id.buttonLoginCallFooter3);
        loginFooter3Mail = footerLayout3.findViewById(R.id.buttonLoginEmailFooter3);

        reg = footerLayout2.findViewById(R.id.textView55);
        auth = footerLayout2.findViewById(R.id.textView53);

        // Logged in with an unverified phone gets footerLayout3 with the confirm-number link;
        // logged in and verified gets footerLayout with bonus, gift and promo controls; logged out
        // gets footerLayout2 with sign-in links. Only the chosen footer's call and mail links are
        // wired.
        if(SingletonClassApp.getInstance().isUserLogged()){
            if(!(SingletonClassApp.getInstance().User.data.user.phone_number_verified == true)) {
                listViewBasket.addFooterView(footerLayout3);
                listViewBasket.setDividerHeight(0);
                listViewBasket.setDivider(null);
                phoneCall(loginFooter3Call);
                sendMail(loginFooter3Mail);
            }else {
                listViewBasket.addFooterView(footerLayout);
                listViewBasket.setDividerHeight(0);
                listViewBasket.setDivider(null);
                phoneCall(loginCall);
                sendMail(loginMail);
            }
        }else if(!SingletonClassApp.getInstance().isUserLogged()) {
            listViewBasket.addFooterView(footerLayout2);
            listViewBasket.setDividerHeight(0);
            listViewBasket.setDivider(null);
            phoneCall(logoutCall);
            sendMail(logoutMail);
        }

        // reg opens Activity_auth_login and auth opens Activity_register; the basket stays on the
        // back stack for both.
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Basket.this, Activity_auth_login.class);
                startActivity(intent);
            }
        });

        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Basket.this, Activity_register.class);
                startActivity(intent);
            }
        });

        //go to confirm number
        textViewConfirmNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the loyalty-participation analytics event before opening the SMS
                // confirmation screen.
                Helper.SendEvent(Activity_Basket.this,"Участвовать_в_бонусной_программе_в_ЛК","user_account_take_part_loyalty","user_account_take_part_loyalty");
                Intent intent = new Intent(Activity_Basket.this, Activity_sms_send.class);
                startActivity(intent);
            }
        });


        // Logged-out users are sent to the basket login screen instead of checkout. For logged-in
        // users a Checkout is built from the current rows and bonus state, stored in the shared
        // SingletonClassApp, and then the checkout info screen starts.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!SingletonClassApp.getInstance().isUserLogged()) {
                    Intent activityintent = new Intent(Activity_Basket.this, Activity_auth_login_basket.class);
                    startActivity(activityintent);
                } else {
                    Checkout checkout = new Checkout();
                    checkout.device_token = Helper.idUuid(getApplicationContext());
                    checkout.user_token = SingletonClassApp.getInstance().User.data.token;
                    // checkout_amount is the AddList sum of current price times amount, not the
                    // server total in all_price.
                    checkout.checkout_amount = checkout_amount;
                    checkout.gift_wrapped = cb_gift.isChecked();

                    if (cb_gift.isChecked()) {
                        //firebase event
                        Helper.SendEvent(Activity_Basket.this, "Оформить_как_подарок", "select_gift", "select_gift");
                    }

                    // use_bonuses is parsed from textVusedBonus, which starts from the header
                    // layout and is otherwise set by DialogBonus to the accepted amount or "0".
                    checkout.use_bonuses = Integer.valueOf(textVusedBonus.getText().toString());

                    try {
                        Integer.valueOf(SingletonClassApp.getInstance().User.data.user.card.sum).intValue();
                        Integer.valueOf(textVusedBonus.getText().toString()).intValue();
                    } catch (NullPointerException e) {

                    }

                    // Copies the bonus amount being sent into the summary's write-off row, so the
                    // toggle shows that row when the amount is not "0".
                    bsWritingOffBonusesAmount.setText(String.valueOf(checkout.use_bonuses));

                    checkout.products = new ArrayList<>();

                    // One Checkout_item per adapter row, in list order, copying shop id, the
                    // product code as id, size and amount.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Checkout_item checkout_item = new Checkout_item();
                        checkout_item.shop_id = adapter.getItem(i).shop_id;
                        checkout_item.id = adapter.getItem(i).getCode();
                        checkout_item.size = adapter.getItem(i).getSize();
                        checkout_item.amount = adapter.getItem(i).getAmount();
                        checkout.products.add(checkout_item);
                    }
                    SingletonClassApp.getInstance().checkout = checkout;

                    Intent intent = new Intent(Activity_Basket.this, Activity_Checkout_basic_info.class);
                    startActivity(intent);
                }
            }
        });

        // When the sheet is not expanded, expands it and shows the goods value and pay rows, plus
        // the discount, promo-code and bonus rows whose text differs from the zero text set by the
        // reply. When already expanded, hides all detail rows and spacers and collapses the sheet.
        // The pay price row stays visible in both cases.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mBottomSheett.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bsValueOffGoods.setVisibility(View.VISIBLE);
                    bsPay.setVisibility(View.VISIBLE);
                    footerSpace1.setVisibility(View.VISIBLE);
                    footerSpace2.setVisibility(View.VISIBLE);
                    footerSpace3.setVisibility(View.VISIBLE);
                    bsValueOfGoodsPrice.setVisibility(View.VISIBLE);

                    // Rows whose value is the zero text stay hidden, so a basket with no discount
                    // shows only goods value and pay.
                    if (!bsPrice.getText().equals("0 грн")) {
                        bsPrice.setVisibility(View.VISIBLE);
                        bsDiscount.setVisibility(View.VISIBLE);
                    }

                    if(!bsDiscountPromoCodePrice.getText().equals("0 грн")){
                        bsDiscountPromoCodePrice.setVisibility(View.VISIBLE);
                        footerSpace2.setVisibility(View.VISIBLE);
                        bsDiscountPromoCode.setVisibility(View.VISIBLE);
                    }

                    if (!bsWritingOffBonusesAmount.getText().equals("0")) {
                        bsWritingOffBonusesAmount.setVisibility(View.VISIBLE);
                        bsWritingOffBonuses.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mImageView.setImageResource(notificationImages[1]);
                    bsValueOffGoods.setVisibility(View.GONE);
                    bsDiscount.setVisibility(View.GONE);
                    bsDiscountPromoCode.setVisibility(View.GONE);
                    bsWritingOffBonuses.setVisibility(View.GONE);
                    footerSpace1.setVisibility(View.GONE);
                    footerSpace2.setVisibility(View.GONE);
                    footerSpace3.setVisibility(View.GONE);
                    bsValueOfGoodsPrice.setVisibility(View.GONE);
                    bsPrice.setVisibility(View.GONE);
                    bsDiscountPromoCodePrice.setVisibility(View.GONE);
                    bsWritingOffBonusesAmount.setVisibility(View.GONE);

                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                bsPayPrice.setVisibility(View.VISIBLE);
            }
        });

        // Dragging is disabled, so the sheet changes state only through the toggle above.
        mBottomSheetBehavior.setDraggable(false);

        // Switches the toggle icon to index 0 whenever the sheet settles in STATE_EXPANDED; the
        // collapsed icon is set by the toggle handler itself.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mImageView.setImageResource(notificationImages[0]);
                }

                // dragging is not allowed, snap back to expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });



        // Applying bonuses happens only on this button; typing into the field alone changes
        // nothing.
        btnBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBonus();
            }
        });

        // The empty-basket button opens home with navigation set to fragmentShop, then finishes
        // the basket.
        BtnNotProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(Activity_Basket.this, Activity_Home.class);
                intent.putExtra("navigation","fragmentShop");
                startActivity(intent);
                finish();
            }
        });

        // Sends the basket-visit analytics event once per creation of this screen.
        Helper.SendEvent(this, "Посещение_корзины", "view_cart", "open_basket");

        // onResume runs right after onCreate and calls GetDataRetrofit2Api again, so a fresh start
        // sends two basket requests.
        GetDataRetrofit2Api();
    }

    /**
     * Validates the entered bonus amount and applies it. It is accepted only when it parses as an
     * int, is at most the user's bonuses in textVmyBonus, at most checkout_amount, and at most
     * textMaxBonusSet. On acceptance the used-bonus and write-off views take the entered text and
     * the pay price becomes all_price minus it. Empty input or an amount above the user's bonuses
     * resets textVusedBonus to "0"; an amount over a limit only shows a toast and leaves the
     * previous value.
     */
    public void DialogBonus() {
        if (editTextBonus.getText().length() >= 1) {

            String str;
            // Integer.valueOf throws NumberFormatException for text that is not a whole number in
            // int range. Such text is rejected here, before the later parses of the field run.
            try {
                // getQuantityString picks the plural form from the entered count and also inserts
                // that count into the message.
                str = getResources().getQuantityString(R.plurals.plurals_3, Integer.valueOf(editTextBonus.getText().toString()), Integer.valueOf(editTextBonus.getText().toString()));
            } catch (NumberFormatException e) {
                textVusedBonus.setText("0");
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.error_bonus), Toast.LENGTH_SHORT).show();
                return;
            }

            // textVmyBonus holds the user's bonus balance as written by the last basket reply.
            // Example: balance 500, checkout_amount 1200, maximum 300: entering 400 passes this
            // check but fails the limit below, while entering 250 is accepted.
            if (editTextBonus.getText().length() >= 1) {
                if (Integer.valueOf(textVmyBonus.getText().toString()) >= Integer.valueOf(editTextBonus.getText().toString())) {
                    // An entered amount is rejected when it is above checkout_amount or above
                    // textMaxBonusSet. Example: with checkout_amount 200 and a maximum of 300,
                    // entering 250 shows error_bonus_limit and nothing is applied.
                    if (Integer.valueOf(editTextBonus.getText().toString()) > checkout_amount
                            || Integer.valueOf(editTextBonus.getText().toString()) > Integer.valueOf(textMaxBonusSet.getText().toString())) {

                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.error_bonus_limit), Toast.LENGTH_SHORT).show();
                    } else {

                        // The confirmation toast combines the fixed dialog text with the
                        // plural-formed amount built above.
                        Toast.makeText(getApplicationContext(), getString(R.string.bonus_dialog_text) + " " + str, Toast.LENGTH_SHORT).show();

                        textVusedBonus.setText(editTextBonus.getText());
                        bsWritingOffBonusesAmount.setText(editTextBonus.getText());

                        // Pay price is the server total minus the bonuses. Example: all_price
                        // "1200" and 250 entered give 950, formatted by Helper.ConvertPrice with
                        // the currency suffix appended.
                        bsPayPrice.setText(Helper.ConvertPrice("" + (Integer.valueOf(all_price)
                                - Integer.valueOf(editTextBonus.getText().toString()))) + " грн");

                        // Logs the spent amount as an int parameter of the bonuses-used analytics
                        // event; a parse failure here only skips the event.
                        try {
                            mFirebaseAnalytic = FirebaseAnalytics.getInstance(this);
                            Bundle params = new Bundle();
                            params.putInt("amount", Integer.valueOf(editTextBonus.getText().toString()));
                            mFirebaseAnalytic.logEvent("Использованы_бонусы", params);
                        } catch (NumberFormatException exception){

                        }
                    }
                } else {
                    // Entered amount exceeds the user's balance: the used bonuses reset to "0" and
                    // an error toast is shown.
                    textVusedBonus.setText("0");
                    editTextBonus.setVisibility(View.GONE);
                    btnBonus.setVisibility(View.GONE);
                    editTextBonus.setVisibility(View.VISIBLE);
                    editTextBonus.setFocusable(true);
                    editTextBonus.setClickable(true);
                    btnBonus.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),  getResources().getText(R.string.error_bonus), Toast.LENGTH_SHORT).show();
                }
            } else {
                textVusedBonus.setText("0");
            }
        } else {
            textVusedBonus.setText("0");
        }
        // Every path that reaches here leaves the bonus field and button visible and the field
        // focusable; the unparsable-input path returns earlier.
        editTextBonus.setVisibility(View.GONE);
        btnBonus.setVisibility(View.GONE);
        editTextBonus.setVisibility(View.VISIBLE);
        editTextBonus.setFocusable(true);
        editTextBonus.setClickable(true);
        btnBonus.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a comma-joined id string from locally stored Basket rows by prepending each id, so
     * ids come out in reverse order with a trailing comma: ids 5 then 9 give "9,5,". size and
     * amount are filled in the original order, so their index 0 matches the last id in the string.
     * No rows leave both lists empty.
     */
    public String GetBasket() {
        String buffera = "";
        notes = Basket.listAll(Basket.class);
        size = new ArrayList<>();
        amount = new ArrayList<>();
        for (Basket note : notes) {
            buffera = note.productid + "," + buffera;
            size.add(note.size);
            amount.add(String.valueOf(note.amount));
        }
        return buffera;
    }

    /**
     * Sends a delete for one product, size and shop. Progress is cleared as soon as any reply
     * arrives; on success the basket is reloaded, which shows progress again until that reply
     * lands.
     */
    public void GetDataRetrofit2ApiBasketDelet(final String productId, final String size, final String shopId) {
        ApiDeletBasketItemsNew adbin = new ApiDeletBasketItemsNew();
        adbin.setDeviceId(Helper.idUuid(getApplicationContext()));
        adbin.setUserToken(Helper.LoadToken(getApplicationContext()));
        adbin.setProductId(productId);
        adbin.setSize(size);
        adbin.setShopId(shopId);

        Call<ApiBayRespons> call = IWebApi.PostBasketDeletItems(adbin);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons adbn = response.body();
                StatusProgress(false);
                // 400 replies end here with no message.
                if (response.code() != 400) {
                    // A null body or success false is treated as an error; 500 offers a retry of
                    // the same delete through the no-connection dialog.
                    if (adbn == null || !adbn.getSuccess()) {
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                                    () -> GetDataRetrofit2ApiBasketDelet(productId, size, shopId));
                        } else if (response.code() == 200) {
                            // Each known code is checked on its own and shows its matching dialog;
                            // codes not listed show nothing.
                            if (adbn.getCode() == 1008) {
                                Helper.DialogShowOk(context, "Недействительный токен");
                            }
                            if (adbn.getCode() == 1022) {
                                Helper.DialogShowOk(context, "Передан несуществующий магазин");
                            }
                            if (adbn.getCode() == 1023) {
                                Helper.DialogShowOk(context, "Пожалуйста, выберите размер");
                            }
                            if (adbn.getCode() == 1024) {
                                Helper.DialogShowOk(context, "Товар недоступен для покупки");
                            }
                            if (adbn.getCode() == 1025) {
                                Helper.DialogShowOk(context, "Не передан device_id");
                            }
                            if (adbn.getCode() == 1026) {
                                Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                            }
                        }
                    } else {
                        GetDataRetrofit2Api();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // Only timeout, socket and unknown-host failures offer a retry; any other failure
                // just clears the progress state.
                call.cancel();
                if(t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> GetDataRetrofit2ApiBasketDelet(productId, size, shopId));
                }
                StatusProgress(false);
            }
        });
    }

    /**
     * Same request as GetDataRetrofit2ApiBasketDelet, but it never changes the progress state and
     * does not reload on success. Retries offered after a 500 or network failure go through
     * GetDataRetrofit2ApiBasketDelet, so a retried delete does reload the basket.
     */
    public void BasketDelet(final String productId, final String size, final String shopId) {

        ApiDeletBasketItemsNew adbin = new ApiDeletBasketItemsNew();
        adbin.setDeviceId(Helper.idUuid(getApplicationContext()));
        adbin.setUserToken(Helper.LoadToken(getApplicationContext()));
        adbin.setProductId(productId);
        adbin.setSize(size);
        adbin.setShopId(shopId);

        Call<ApiBayRespons> call = IWebApi.PostBasketDeletItems(adbin);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons adbn = response.body();
                if (response.code() != 400) {
                    if (adbn == null || !adbn.getSuccess()) {
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                                    () -> GetDataRetrofit2ApiBasketDelet(productId, size, shopId));
                        } else if (response.code() == 200) {
                            if (adbn.getCode() == 1008) {
                                Helper.DialogShowOk(context, "Недействительный токен");
                            }

                            if (adbn.getCode() == 1022) {
                                Helper.DialogShowOk(context, "Передан несуществующий магазин");
                            }

                            if (adbn.getCode() == 1023) {
                                Helper.DialogShowOk(context, "Пожалуйста, выберите размер");
                            }

                            if (adbn.getCode() == 1024) {
                                Helper.DialogShowOk(context, "Товар недоступен для покупки");
                            }

                            if (adbn.getCode() == 1025) {
                                Helper.DialogShowOk(context, "Не передан device_id");
                            }

                            if (adbn.getCode() == 1026) {
                                Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                call.cancel();
                if(t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> GetDataRetrofit2ApiBasketDelet(productId, size, shopId));
                }
            }
        });
    }

    /**
     * Main load: shows progress and posts device id, token and langCode. On 200 it fills bonus and
     * price views from the reply, then shows either the empty-basket state or the rows built by
     * AddList; both paths refresh the stored count with getProductCount. A 500 offers a retry.
     * Progress is cleared at the end of every reply.
     */
    private void GetDataRetrofit2Api() {
        StatusProgress(true);
        ApiBasketTransfer abt = new ApiBasketTransfer();
        abt.setDevice_id(Helper.idUuid(getApplicationContext()));
        abt.setUser_token(Helper.LoadToken(getApplicationContext()));
        abt.setLang(langCode);

        Call<ApiDataBasketNew> call = IWebApi.PostBasket(abt);
        call.enqueue(new Callback<ApiDataBasketNew>() {
            @Override
            public void onResponse(Call<ApiDataBasketNew> call, Response<ApiDataBasketNew> response) {
                ApiDataBasketNew adbn = response.body();
                // 500 is treated like a lost connection: the dialog's retry calls this method
                // again.
                if(response.code() == 500){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> GetDataRetrofit2Api());
                }else if(response.code() == 200){
                    // A null body, null data or null item list throws inside this block and lands
                    // in the catch, which shows the empty-basket state.
                    try {
                        BasketProductsNew = new ArrayList<>(response.body().getData().getItems());
                        // all_price is the server total and drives the displayed totals;
                        // checkout_amount is computed separately in AddList.
                        all_price = String.valueOf(response.body().getData().getTotal_price());
                        textBonusOrderV.setText(String.valueOf(response.body().getData().getOrder_bonuses()));
                        textVmyBonus.setText(String.valueOf(adbn.getData().getUser_bonuses()));
                        // onvertPrice adds grouping separators; a non-integer value turns into an
                        // empty label.
                        userBonuses.setText(onvertPrice(String.valueOf(adbn.getData().getUser_bonuses())));
                        textBonusProc.setText(adbn.getData().getUser_bonuses_maximum_to_use_text());


                        // Stores the server's maximum spendable bonuses as text; DialogBonus
                        // parses it as one of its limits.
                        textMaxBonusSet.setText(String.valueOf(response.body().getData().getUser_bonuses_maximum_to_use()));

                        bsReceivingBonuses.setText(getResources().getText(R.string.get_bonuses) + " " +onvertPrice(String.valueOf(response.body().getData().getOrder_bonuses()))+" "+ getResources().getText(R.string.amount_bonuses));
                        bsValueOfGoodsPrice.setText(onvertPrice(String.valueOf(response.body().getData().getSubtotal_price())) + " грн");

                        // The receiving-bonuses line is hidden when the order bonuses format to
                        // "0".
                        if(onvertPrice(String.valueOf(response.body().getData().getOrder_bonuses())).equals("0")){
                            bsReceivingBonuses.setVisibility(View.GONE);
                        }else {
                            bsReceivingBonuses.setVisibility(View.VISIBLE);
                        }

                        // The server decides whether the bonus entry block is offered at all;
                        // hiding it leaves the last textVusedBonus value in place.
                        if (!response.body().getData().isShow_use_bonuses_block()) {
                            textBonusProc.setVisibility(View.GONE);
                            bonus_edit_block.setVisibility(View.GONE);
                        } else {
                            textBonusProc.setVisibility(View.VISIBLE);
                            bonus_edit_block.setVisibility(View.VISIBLE);
                        }

                        // Null discounts become the zero text that the summary toggle compares
                        // against to keep those rows hidden; the promo discount is shown without
                        // grouping.
                        if (response.body().getData().getItems_discount() == null) {
                            bsPrice.setText("0 грн");
                        }else {
                            bsPrice.setText(onvertPrice(String.valueOf(response.body().getData().getItems_discount())) + " грн");
                        }

                        if(response.body().getData().getPromocodes_discount() == null){
                            bsDiscountPromoCodePrice.setText("0 грн");
                        }else {
                            bsDiscountPromoCodePrice.setText(response.body().getData().getPromocodes_discount() + " грн");
                        }

                        // An empty item list shows the empty-basket screen and hides the
                        // coordinator holding the summary sheet; otherwise the list and sheet are
                        // shown and rows are rebuilt.
                        if (BasketProductsNew.size() == 0) {
                            listViewBasket.setVisibility(View.GONE);
                            BasketNotProduct.setVisibility(View.VISIBLE);
                            textViewNotBasket.setVisibility(View.VISIBLE);
                            BtnNotProduct.setVisibility(View.VISIBLE);
                            coordinatorLayout.setVisibility(View.GONE);
                            BasketNotProduct.setAlpha(1f);
                            progressBarBasket.setVisibility(View.GONE);
                            mBottomSheett.setAlpha(1f);
                            textView1.setVisibility(View.GONE);
                            listViewBasket.setAlpha(1f);

                            getProductCount();
                        } else {
                            BasketNotProduct.setVisibility(View.GONE);
                            textViewNotBasket.setVisibility(View.GONE);
                            BtnNotProduct.setVisibility(View.GONE);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            listViewBasket.setVisibility(View.VISIBLE);
                            progressBarBasket.setVisibility(View.GONE);
                            mBottomSheett.setAlpha(1f);
                            BasketNotProduct.setAlpha(1f);
                            listViewBasket.setAlpha(1f);
                            textView1.setVisibility(View.GONE);
                            // AddList must run after all_price is set above, because it writes the
                            // displayed totals from all_price.
                            AddList();
                            getProductCount();
                        }
                    } catch (NullPointerException e) {
                        // Reached when the reply lacks data; the spinner stays until
                        // StatusProgress(false) below.
                        listViewBasket.setVisibility(View.GONE);
                        BasketNotProduct.setVisibility(View.VISIBLE);
                        textViewNotBasket.setVisibility(View.VISIBLE);
                        BtnNotProduct.setVisibility(View.VISIBLE);
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    if (response.code() == 400) {

                    } else {
                        if (!adbn.getSuccess()) {

                        } else {
                            if (adbn.getSuccess()) {

                            }
                        }
                    }
                }

                // Runs for every reply code, after the empty or filled state is set, so the dim
                // overlay is always removed once the load returns.
                StatusProgress(false);
            }

            @Override
            public void onFailure(Call<ApiDataBasketNew> call, Throwable t) {
                // Network-type failures offer a retry; any other failure shows the empty-basket
                // state.
                StatusProgress(false);
                if(t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> GetDataRetrofit2Api());

                }else {
                    listViewBasket.setVisibility(View.GONE);
                    BasketNotProduct.setVisibility(View.VISIBLE);
                    textViewNotBasket.setVisibility(View.VISIBLE);
                    BtnNotProduct.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.GONE);
                    BasketNotProduct.setAlpha(1f);

                }

                call.cancel();
            }
        });
    }

    /**
     * Rebuilds rowItems from BasketProductsNew, summing amounts for the header count and price
     * times amount for checkout_amount. Example: one item at 300 with amount 2 and one at 150 with
     * amount 1 give count 3 and checkout_amount 750. A null field in any product stops the loop,
     * keeping the rows added so far and skipping the totals update; notifyDataSetChanged runs in
     * every case.
     */
    private void AddList() {
        rowItems.clear();
        int amuntbuskcet = 0;
        int PriceALL = 0;

        try {
            for (int i = 0; i < BasketProductsNew.size(); i++) {

                ProductBasketNew product = BasketProductsNew.get(i).getProduct();

                amuntbuskcet += BasketProductsNew.get(i).getAmount();

                RowItem row_item;

                // Each row records its list index i, plus the sizes list, the last-size flags and
                // the shop id the row's controls need.
                row_item = new RowItem(product.getImageUrl(), product.getName(), product.getPreviousPrice().toString(), product.getCurrentPrice().toString(), product.getId().toString(), product.getBrand(),
                        BasketProductsNew.get(i).getSize(), BasketProductsNew.get(i).getAmount(), BasketProductsNew.get(i).getProduct().getSizes(), i, product.getShopId().toString(),
                        product.getCode(), product.getIs_last(), product.getLast_size());

                row_item.shop_id = String.valueOf(product.getShopId());
                int pricefornn = 0;
                // When both prices match the previous one is used, otherwise the current one, so
                // the line price is always current price times amount.
                if (product.getPreviousPrice().toString().equals(product.getCurrentPrice().toString())) {
                    pricefornn = Integer.valueOf(product.getPreviousPrice().toString()) * BasketProductsNew.get(i).getAmount();
                } else {
                    pricefornn = Integer.valueOf(product.getCurrentPrice().toString()) * BasketProductsNew.get(i).getAmount();
                }

                PriceALL += pricefornn;
                rowItems.add(row_item);

            }
            // checkout_amount is the local sum, while the header, pay row and shared order value
            // below all use the server total all_price.
            checkout_amount = PriceALL;
            AllPrice.setText(Helper.ConvertPrice(all_price));
            bsPayPrice.setText(Helper.ConvertPrice(all_price) + " грн");
            // Publishes the server total to the shared singleton as the order value.
            SingletonClassApp.getInstance().setValue_order(all_price);
            countBasket.setText(String.valueOf(amuntbuskcet));
        }catch (NullPointerException e){

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The check argument is ignored; every call reloads the basket.
     */
    public void updateData(String check) {
        GetDataRetrofit2Api();
    }

    /**
     * Dims the screen, rebinds the adapter, then sends the delete, which reloads the basket on
     * success. getProductCount is requested right away, in parallel with the delete, and the
     * reload after a successful delete requests the count again.
     */
    public void DeletData(final String productId, final String size, final String shopId) {

        progressBarBasket.setVisibility(View.VISIBLE);
        mBottomSheett.setAlpha(0.2f);
        textView1.setVisibility(View.VISIBLE);
        BasketNotProduct.setAlpha(0.2f);
        listViewBasket.setAlpha(0.2f);

        // Setting the same adapter again makes the ListView rebuild its rows from rowItems.
        listViewBasket.setAdapter(adapter);
        GetDataRetrofit2ApiBasketDelet(productId, size, shopId);
        getProductCount();
    }

    public void DeletItem(int post) {
    }

    /**
     * Delete without progress or reload, handled by BasketDelet.
     */
    public void DeletDataSize(final String productId, final String size, final String shopId) {
        BasketDelet(productId, size, shopId);
    }

    /**
     * Reloads the basket from the server.
     */
    public void DataAdd() {
        GetDataRetrofit2Api();
    }

    /**
     * Forwards the adapter's success flag to StatusProgress: true dims the screen, false restores
     * it.
     */
    private CustomListViewAdapter.ClickListener OnResultItemClick = new CustomListViewAdapter.ClickListener() {

        @Override
        public void onItemClick(View v, boolean success) {
            Log.e("httpgoodposwww=", "supper");
            StatusProgress(success);
        }

        @Override
        public void onItemLongClick(int position, View v) {
        }
    };

    /**
     * Single on/off switch for the loading look used by every request: true shows the spinner and
     * loading text and dims the sheet, empty-basket view and list to 0.2 alpha; false hides them
     * and restores full alpha.
     */
    public void StatusProgress(boolean status) {

        if (status) {
            Log.e("httpgoodposwww=1", "");
            progressBarBasket.setVisibility(View.VISIBLE);
            mBottomSheett.setAlpha(0.2f);
            textView1.setVisibility(View.VISIBLE);
            BasketNotProduct.setAlpha(0.2f);
            listViewBasket.setAlpha(0.2f);
        } else {
            Log.e("httpgoodposwww=2", "");
            progressBarBasket.setVisibility(View.GONE);
            mBottomSheett.setAlpha(1f);
            textView1.setVisibility(View.GONE);
            BasketNotProduct.setAlpha(1f);
            listViewBasket.setAlpha(1f);
        }
    }

    /**
     * Shows progress and posts the new amount for one product, size and shop. Success reloads the
     * basket, whose reply clears the progress. A 200 reply with an error code shows the matching
     * dialog and clears progress; a 500 offers a retry with the same arguments.
     */
    public void ApiBasketUpdateAmount(final String productId, final String size, final String shopId, final int amount) {
        StatusProgress(true);
        ApiAmountBasketNew aabn = new ApiAmountBasketNew();
        aabn.setDeviceId(Helper.idUuid(getApplicationContext()));
        aabn.setUserToken(Helper.LoadToken(getApplicationContext()));
        aabn.setProductId(productId);
        aabn.setSize(size);
        aabn.setShopId(shopId);
        aabn.setAmount(amount);


        Call<ApiBayRespons> call = IWebApi.PostAmountItems(aabn);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons aban = response.body();


                if (response.code() != 400) {
                    if (aban == null || !aban.getSuccess()) {
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                                    () -> ApiBasketUpdateAmount(productId, size, shopId, amount));
                        } else if (response.code() == 200) {
                            if (aban.getCode() == 1008) {
                                Helper.DialogShowOk(context, "Недействительный токен");
                            }

                            if (aban.getCode() == 1022) {
                                Helper.DialogShowOk(context, "Передан несуществующий магазин");
                            }

                            if (aban.getCode() == 1023) {
                                Helper.DialogShowOk(context, "Передан несуществующий товар");
                            }

                            if (aban.getCode() == 1024) {
                                Helper.DialogShowOk(context, "Товар недоступен для покупки");
                            }

                            if (aban.getCode() == 1025) {
                                Helper.DialogShowOk(context, "Не передан device_id");
                            }

                            if (aban.getCode() == 1026) {
                                Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                            }

                            // Progress is cleared here only for the 200-with-error path; the
                            // success path relies on the reload to clear it.
                            StatusProgress(false);
                        }
                    } else {
                        GetDataRetrofit2Api();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                call.cancel();
                // Network-type failures offer a retry of the same amount change; progress is
                // cleared for every failure.
                StatusProgress(false);
                if(t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> ApiBasketUpdateAmount(productId, size, shopId, amount));
                }
            }
        });
    }

    /**
     * Thin entry point that passes the new amount straight to ApiBasketUpdateAmount.
     */
    public void updateAmountData(String productId, String size_value, String shopId, int amount) {
        ApiBasketUpdateAmount(productId, size_value, shopId, amount);
    }

    /**
     * Formats an integer string with default-locale grouping: "12500" becomes "12,500" in an
     * English locale. Non-integer input, including null, throws NumberFormatException inside
     * Integer.valueOf and yields an empty string.
     */
    public String onvertPrice(String price) {
        String imageresult = "";
        try {
            imageresult = String.format("%,d", Integer.valueOf(price));
        } catch (java.lang.NumberFormatException e) {

        }
        return imageresult;
    }

    /**
     * A click places the call at once when CALL_PHONE is already granted; otherwise the click only
     * requests the permission under MY_CALL_REQUEST_CODE.
     */
    private void phoneCall(TextView textView){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Activity_Basket.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    SendCall();
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_CALL_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps; subject and body are sent
     * empty.
     */
    private void sendMail(TextView textView){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mailTo = "info@shop.example";
                String subject = "";
                String body = "";
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mailTo, null));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                mailIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(mailIntent, ""));
            }
        });
    }

    /**
     * Logs the call analytics event, then starts ACTION_CALL, which places the call directly and
     * therefore needs the CALL_PHONE check done in phoneCall.
     */
    private void SendCall() {

        Helper.SendEvent(this, "Звонок_из_приложения", "click_to_call", "click_to_call");
        Intent my_callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0800555010"));
        my_callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(my_callIntent);
    }

    /**
     * Asks the server for the basket item count and stores it with Helper.setBasketItems. A 500 or
     * a network failure offers a retry; a null body or null data throws inside the try and the
     * reply is ignored.
     */
    private void getProductCount() {

        ApiBasketCount abc = new ApiBasketCount();
        abc.setDevice_id(Helper.idUuid(this));
        abc.setUser_token(Helper.LoadToken(this));

        Call<BasketCountResponse> call = IWebApi.PostBasketCount(abc);
        call.enqueue(new Callback<BasketCountResponse>() {
            @Override
            public void onResponse(Call<BasketCountResponse> call, Response<BasketCountResponse> response) {
                BasketCountResponse responses = response.body();
                if(response.code() == 500){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> getProductCount());
                }else if(response.code() == 200){
                    try {
                        Log.e("BBB1", responses.getData().getCount()+" - basket");
                        Helper.setBasketItems(Activity_Basket.this, String.valueOf(responses.getData().getCount()));

                        // A count of "0" is written again explicitly as "0".
                        if(responses.getData() != null && responses.getData().getCount().equals("0")){
                            Helper.setBasketItems(Activity_Basket.this, "0");
                        }
                    } catch (NullPointerException e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<BasketCountResponse> call, Throwable t) {
                call.cancel();
                if(t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Basket.this,
                            () -> getProductCount());
                }
            }
        });
    }

    /**
     * Reloads every time the screen becomes visible, including when the user returns from login or
     * checkout screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetDataRetrofit2Api();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animations here turn off the transition for the screen change under way as this
        // activity pauses.
        overridePendingTransition(0, 0);
    }

    /**
     * k is a View visibility constant; View.VISIBLE is 0, so k == 0 shows the spinner and dims the
     * sheet, while GONE or INVISIBLE hide the spinner and restore full alpha.
     */
    public void load(int k) {
        textView1.setVisibility(k);
        progressBarBasket.setVisibility(k);

        if (k == 0)
            mBottomSheett.setAlpha(0.2f);
        else mBottomSheett.setAlpha(1f);
    }

    /**
     * The home action opens Activity_Home with CLEAR_TOP, then still passes the item to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Activity_Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        }
        return super.onOptionsItemSelected(i);
    }

    /**
     * Back behaves like the action bar back button: finish, then open Activity_Home.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, Activity_Home.class);
        startActivity(intent);
    }
}
