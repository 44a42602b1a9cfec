/*
 * Runs the app's main screen: a five-tab bottom navigation whose tabs swap fragments inside
 * R.id.container, a bottom-sheet banner, a dimmed loading overlay, and routing driven by push
 * codes and flags. Most routing state lives in the SingletonClassApp and History singletons, where
 * string flags such as IdCatShop, CategoriesStart, BrandV and StartBrendIdA decide which fragment
 * a tab opens, what the back key does and what onResume restores. Retrofit calls fetch categories,
 * product lists and product details into list fields, then hand them to fragments as Bundle
 * arguments. onCreate must bind the views, the navigation listener and IWebApi before the push
 * handling and token upload, because all of these use them.
 */
package com.zennodor.spazioapp.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.lib.ForceUpdateAsync;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.Categorii;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.Fbtoken;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.KeyValue;
import com.zennodor.spazioapp.pojo.Entity.ProductMap;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.Shop;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.shops.InformationBanner;
import com.zennodor.spazioapp.presenters.shops.ShopsPresenter;
import com.zennodor.spazioapp.presenters.shops.ShopsView;
import com.zennodor.spazioapp.ui.account.Activity_Edit_User;
import com.zennodor.spazioapp.ui.account.Activity_settings;
import com.zennodor.spazioapp.ui.account.Actyvity_Fragment_Magazines;
import com.zennodor.spazioapp.ui.account.Actyvity_Fragment_Shop;
import com.zennodor.spazioapp.ui.account.Fragment_Accaunt_Not;
import com.zennodor.spazioapp.ui.account.Fragment_Accuynt_login_good;
import com.zennodor.spazioapp.ui.account.Fragment_BonusProgram;
import com.zennodor.spazioapp.ui.bonus.Activity_BonusCard;
import com.zennodor.spazioapp.ui.brands.Activity_Brands;
import com.zennodor.spazioapp.ui.brands.Fragment_Brends;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_basic_info;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Activity_Bay_Product_tow;
import com.zennodor.spazioapp.ui.other.Activity_Filters;
import com.zennodor.spazioapp.ui.other.Activity_Fragment_mainCategories;
import com.zennodor.spazioapp.ui.other.Activity_Sort;
import com.zennodor.spazioapp.ui.other.Activity_Virtual_Card;
import com.zennodor.spazioapp.ui.other.Activity_bay_order_tow;
import com.zennodor.spazioapp.ui.other.Activity_click_bay;
import com.zennodor.spazioapp.ui.other.Activity_webmagazine;
import com.zennodor.spazioapp.ui.other.Basket;
import com.zennodor.spazioapp.ui.other.DeepLinker;
import com.zennodor.spazioapp.ui.other.Fragment_Bay_Product_tow;
import com.zennodor.spazioapp.ui.other.Fragment_Categories_First;
import com.zennodor.spazioapp.ui.other.Fragment_Delivery_text;
import com.zennodor.spazioapp.ui.other.Fragment_Favorites;
import com.zennodor.spazioapp.ui.other.Fragment_Filter;
import com.zennodor.spazioapp.ui.other.Fragment_GiftCard;
import com.zennodor.spazioapp.ui.other.Fragment_MainCategories;
import com.zennodor.spazioapp.ui.other.Fragment_Notification_page;
import com.zennodor.spazioapp.ui.other.Fragment_Order_Details;
import com.zennodor.spazioapp.ui.other.Fragment_Orders;
import com.zennodor.spazioapp.ui.other.Fragment_Pay_text;
import com.zennodor.spazioapp.ui.other.Fragment_Pickup_text;
import com.zennodor.spazioapp.ui.other.Fragment_Return_text;
import com.zennodor.spazioapp.ui.other.Fragment_Search_All;
import com.zennodor.spazioapp.ui.other.Fragment_SelfDelivery;
import com.zennodor.spazioapp.ui.other.Fragment_Sorting;
import com.zennodor.spazioapp.ui.other.Fragment_history_bonus;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.product_list.Activity_Product_map;
import com.zennodor.spazioapp.ui.product_list.Fragment_Product_Map;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products_Brend;
import com.zennodor.spazioapp.ui.reg.Activity_register;
import com.zennodor.spazioapp.ui.reg.Activity_sms_send;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Elma;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Icon;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Nostalgie;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Spazio;
import com.zennodor.spazioapp.utils.CustomToast;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ShopsView so that the ShopsPresenter created in onCreate can report the
 * information-banner result back through getInformationBannerSuccess or
 * getInformationBannerFailure.
 */
public class Activity_Home extends BaseActivity implements ShopsView {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the bottom-sheet banner. Its visibility is switched by the tab listener, the banner
     * callback and the notification dialogs, depending on the "notification" preference.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * The card that BottomSheetBehavior drives. The header tap and the state callback in onCreate
     * move it between collapsed and expanded.
     */
    CardView mBottomSheet;
    BottomSheetBehavior<CardView> mBottomSheetBehavior;
    ImageView mImageView;
    /**
     * Tapping this header toggles the sheet between expanded and collapsed. Dragging can only
     * expand it.
     */
    public ConstraintLayout mHeaderLayout;
    TextView mBottomSheetText;

    /**
     * Assigned only on a fresh launch, when savedInstanceState is null, to the first shop fragment
     * placed in the container.
     */
    private Fragment mMainFragment;
    IWebAPI IWebApi;
    private ArrayList<Shop> data;
    private BottomNavigationView navigation;
    public boolean flagFavorites;
    ProgressBar progressBar;
    /**
     * Fragment host. Its alpha is 0.2 while a request runs and 1.0 once a response or a
     * non-network failure clears the overlay.
     */
    ConstraintLayout container;
    private ListView lv;
    String mSelectedTag;
    ProgressBar progressBarShopLoad;
    TextView textViewLoading;
    /**
     * Request code passed with every ACCESS_NOTIFICATION_POLICY permission request in this class.
     */
    private final int REQUEST_PERMISSION_NOTIFICATION = 1;

    /**
     * The MenuItem of the tab most recently handled by the navigation listener or by onCreate.
     */
    public MenuItem SelectMenu;

    /**
     * Filled from the latest successful categories response. It is passed whole as a Serializable
     * under "bundle_cat" or "bundle_catsub".
     */
    ArrayList<Categorii.Categories> MainCategorii;
    /**
     * Filled from the latest successful product-list or filter response and passed under
     * "bundle_products". If a response lacks products, the previous list stays in place.
     */
    ArrayList<ProductsCart.Products> MainProducts;
    /**
     * Each successful product-details response appends one entry, so the product-map fragments
     * receive every entry gathered so far, not just the latest one.
     */
    ArrayList<DataProductMap> MainProductsDet = new ArrayList<>();
    /**
     * Overwritten with SingletonClassApp's shop id before each request and in GetSetting. If that
     * getter returns null, the field is null.
     */
    public String shopId = "0";
    private String poductId = "0";
    String catcategoriesId = "0";
    String parent_category = "0";
    String sortingId = "0";
    /**
     * Index of the active tab, from 0 to 4. openFragmentSend only acts when it is 2, and
     * onBackPressed branches on it.
     */
    public int mSelectedItem;
    List<Basket> baskets = new ArrayList<>();
    /**
     * Language code sent with every API call. It is "1" when the saved language is "uk", and
     * otherwise "0", which covers "ru", an empty value and any other value.
     */
    private String langCode = "0";
    boolean isForceUpdate = true;
    /**
     * Each tab case records mSelectedItem and SelectMenu, clears the fragment stack, resets
     * CategoriesStart to "0" unless a product or subcategory flow is active, and then puts that
     * tab's fragment in the container. Returning true lets the view mark the item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    // Stores login status "0" so that later GetSetting calls, which jump to the
                    // account tab when the status is "1", do not redirect away from this tab.
                    Helper.SaveStatusLogin(getApplicationContext(), "0");
                    mSelectedItem = 0;
                    SelectMenu = navigation.getMenu().getItem(0);

                    // Pops every back-stack entry and removes all current fragments before the
                    // replacement. It also resets StartBrendIdA to "0", so onResume will not
                    // reroute to a brand screen.
                    RemoveOllFragment();
                    Log.e("moappslistMain77777777-", String.valueOf(mSelectedItem));
                    // isChekFragmentProduct is true when CategoriesStart is "products",
                    // "productmap", "categories_sub" or "productmaptow". In those cases
                    // CategoriesStart is kept, so the product flow can resume.
                    if(!isChekFragmentProduct()){
                        SingletonClassApp.getInstance().setCategoriesStart("0");
                    }
                    // Uses the same "shop" tag as the fragment placed in onCreate.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new Actyvity_Fragment_Shop(), "shop").commit();

                    // The "notification" value is written by setPrefs from the permission dialog.
                    // "Granted" hides the banner and "Denied" shows it. A missing value reads as
                    // "", and it or any other value leaves the banner's visibility unchanged.
                    SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                    String restoredText = prefs.getString("notification", "");
                    if (restoredText.equals("Granted")) {
                        coordinatorLayout.setVisibility(View.GONE);

                    } else if (restoredText.equals("Denied")) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }


                    return true;
                case R.id.navigation_Magazine:


                    Helper.SaveStatusLogin(getApplicationContext(), "0");
                    mSelectedItem = 1;
                    SelectMenu = navigation.getMenu().getItem(1);

                    RemoveOllFragment();
                    if(!isChekFragmentProduct()){
                        SingletonClassApp.getInstance().setCategoriesStart("0");
                    }

                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new Actyvity_Fragment_Magazines()).commit();
                    coordinatorLayout.setVisibility(View.GONE);
                    return true;

                // The shops tab has two paths. One is a shortcut back to the main category list
                // when the tab is tapped again. The other is full routing based on IdCatShop,
                // BrandV and Brandmain.
                case R.id.navigation_shops:
                    boolean searc = false;

                    // A search or filter counts as active when the sorting string or the filter
                    // string is longer than 2 characters. If either getter returns null, length()
                    // throws and the catch leaves searc as it was.
                    try {

                        if (SingletonClassApp.getInstance().getSortingIdA().length() > 2){
                            searc = true;
                        }
                        if (Helper.GetFilters().length() > 2){
                            searc = true;
                        }

                    } catch (NullPointerException e) {
                    }

                    // A reselect shortcut. It applies when the shops tab is tapped again while
                    // already on tab 2, with no active sort or filter, and not from SetNavigatio
                    // (flagblock false). It reloads settings and shows the main categories without
                    // clearing the back stack first.
                    if (mSelectedItem == 2 && searc == false && !flagblock) {
                        GetSetting();
                        openFragmentCtegoriesNew();
                    }else {

                        Helper.SaveStatusLogin(getApplicationContext(), "0");

                        RemoveOllFragment();


                        mSelectedItem = 2;
                        SelectMenu = navigation.getMenu().getItem(2);
                        // IdCatShop picks the screen: "categories_sub" opens the first-level
                        // subcategory fragment, "products" opens the product list, and anything
                        // else goes to the brand checks below.
                        String id = SingletonClassApp.getInstance().getIdCatShop();

                        try {
                            // When BrandV is "brands", the brands activity starts on top, and the
                            // routing below still places a fragment in the container. A null
                            // BrandV throws here and is ignored.
                            if(SingletonClassApp.getInstance().getBrandV().equals("brands")){
                                openActivityBrands();

                            }
                        }catch (NullPointerException e){


                        }

                        // Replaces a missing IdCatShop with "0", so the equals calls below cannot
                        // throw on null.
                        if (id == null) {
                            SingletonClassApp.getInstance().setIdCatShop("0");
                        }
                        if (SingletonClassApp.getInstance().getIdCatShop().equals("categories_sub")) {
                            GetSetting();
                            openFragmentCtegoriesFirstNew();
                        } else if (SingletonClassApp.getInstance().getIdCatShop().equals("products")) {
                            GetSetting();
                            openFragmentProductNew();
                        } else {

                            try {
                                // Brandmain "subcat", or IdCatShop "productsbrand", opens the
                                // brand product list. If Brandmain is null, the
                                // NullPointerException lands in the catch and the main categories
                                // open, even when IdCatShop is "productsbrand".
                                if (SingletonClassApp.getInstance().getBrandmain().equals("subcat")){
                                    GetSetting();
                                    openFragmentProductBrand();

                                }else if (SingletonClassApp.getInstance().getIdCatShop().equals("productsbrand")) {
                                    GetSetting();
                                    openFragmentProductBrand();

                                }else {
                                    GetSetting();
                                    openFragmentCtegoriesNew();

                                }
                            }catch (NullPointerException e){
                                GetSetting();
                                openFragmentCtegoriesNew();

                            }

                        }
                        // Clears the marker set by SetNavigatio, so the next user tap on this tab
                        // can take the reselect shortcut.
                        flagblock = false;
                    }

                    coordinatorLayout.setVisibility(View.GONE);
                    return true;

                case R.id.navigation_favorite:
                    Helper.SaveStatusLogin(getApplicationContext(), "0");
                    mSelectedItem = 3;
                    SelectMenu = navigation.getMenu().getItem(3);
                    RemoveOllFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment_Favorites()).commit();
                    if(!isChekFragmentProduct()){
                        SingletonClassApp.getInstance().setCategoriesStart("0");
                    }
                    coordinatorLayout.setVisibility(View.GONE);
                    return true;
                // The account tab does not reset the login status the way the other tabs do, so a
                // stored "1" survives this tab switch.
                case R.id.navigation_accaunt:

                    mSelectedItem = 4;
                    SelectMenu = navigation.getMenu().getItem(4);
                    RemoveOllFragment();

                    if(!isChekFragmentProduct()){
                        SingletonClassApp.getInstance().setCategoriesStart("0");
                    }
                    // The user's login state chooses between the logged-in and logged-out account
                    // fragments, and a matching analytics event is sent for each.
                    if (SingletonClassApp.getInstance().isUserLogged()) {
                        Helper.SendEvent(Activity_Home.this, "Экран_Аккаунт_авторизованный", "user_account", "user_account");
                        openFragment(new Fragment_Accuynt_login_good());
                    } else {
                        Helper.SendEvent(Activity_Home.this, "Экран_Аккаунт_неавторизованный", "user_account_unregistered", "user_account_unregistered");
                        openFragment(new Fragment_Accaunt_Not());
                    }
                    coordinatorLayout.setVisibility(View.GONE);

                    return true;

                // For an unknown item id, the banner is hidden and false is returned, so the
                // navigation view does not mark that item as selected.
                default:
                    coordinatorLayout.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity__home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__home);

        // Reads the language chosen in the "Settings" preferences. Only "uk" changes langCode from
        // its default of "0".
        SharedPreferences sp = this.getSharedPreferences("Settings", MODE_PRIVATE);
        String lang = sp.getString("Language", "");
        if (lang.equals("ru")) {
            langCode = "0";
        } else if (lang.equals("uk")) {
            langCode = "1";
        }




        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout2);
        mBottomSheet = findViewById(R.id.custom_bottom_sheet);
        // BottomSheetBehavior.from requires that the card is a child of a CoordinatorLayout with a
        // bottom-sheet behavior. Otherwise it throws.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mImageView = findViewById(R.id.header_arrow);
        mHeaderLayout = findViewById(R.id.header_layout);
        mBottomSheetText = findViewById(R.id.textViewValueOfGoods);



        // Обработчик BottomSheet
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Swaps the header arrow: notificationImages index 0 when collapsed, index 1 when
                // expanded.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        mImageView.setImageResource(notificationImages[0]);
                        break;
                    }

                    case BottomSheetBehavior.STATE_EXPANDED: {
                        mImageView.setImageResource(notificationImages[1]);
                        break;
                    }


                }

                // Any drag is turned straight into the expanded state, so the sheet cannot be
                // dragged down. Only the header tap collapses it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.ProgressBarHome);
        textViewLoading = (TextView) findViewById(R.id.textViewLoading);
        container = (ConstraintLayout) findViewById(R.id.container);

        // Shows the loading overlay from the start. Set_token hides it on a 200 response or on a
        // failure that is not a timeout, socket or unknown-host error.
        progressBar.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        container.setAlpha((float) 0.2);

        // The presenter is attached to this view and asked for the banner in the current language.
        // It is kept only as a local variable.
        ShopsPresenter shopsPresenter = new ShopsPresenter();
        shopsPresenter.attachView(this);
        shopsPresenter.GetInformationBanner(langCode);

        // Replaces the action bar with a custom view whose counter shows the basket count taken
        // from Helper.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_action_bar_shops);
        actionBar.setElevation(0);
        View view = getSupportActionBar().getCustomView();
        TextView notifCount = (TextView) view.findViewById(R.id.notif_count);
        notifCount.setText(Helper.getBasketcount(Activity_Home.this));

        // A tap on the header expands the sheet from any state other than expanded, and collapses
        // it when it is already expanded.
        mHeaderLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mBottomSheetBehavior.getState() !=BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });


        Helper.SaveStatusOnbording(Activity_Home.this,"1");


        // Applies only above Android M, meaning API 24 and later. The status bar colour takes
        // effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        FragmentTransaction fragmentTransaction;
        // The first shop fragment is committed only on a fresh launch. The unconditional replace a
        // few steps below still runs in every case, so the container always ends up with a new
        // shop fragment.
        if (savedInstanceState == null) {
            mMainFragment = new Actyvity_Fragment_Shop();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, mMainFragment, "shop");
            fragmentTransaction.commit();
        }

        // The listener is attached before anything calls setSelectedItemId, because SetNavigatio
        // and GetSetting depend on it to change the content.
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Mirrors the home-tab case of the listener. Because the status becomes "0" here, the
        // login redirect inside the GetSetting call below does not fire during onCreate.
        Helper.SaveStatusLogin(getApplicationContext(), "0");
        mSelectedItem = 0;

        SelectMenu = navigation.getMenu().getItem(0);
        RemoveOllFragment();
        Log.e("moappslistMain77777777-", String.valueOf(mSelectedItem));
        SingletonClassApp.getInstance().setCategoriesStart("0");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new Actyvity_Fragment_Shop(), "shop").commit();


        // IWebApi must exist before Set_token and any GetDataRetrofit2Api* call, since each of
        // them enqueues requests on it.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        // 6 is the "no pending tab" marker. onResume selects the tab stored in PositionMenu
        // whenever it differs from 6, then resets it to 6.
        SingletonClassApp.getInstance().setPositionMenu(6);
        // Records the display size in the singleton, resets CategoriesStart, favorites shop id and
        // sorting, and reloads shopId.
        GetSetting();
        // Clears BrandV, so the shops tab and the back key do not start in the brands branch.
        SingletonClassApp.getInstance().setBrandV("");



        try {
           // When the singleton's version flag is set, it is cleared first and the update dialog
           // is shown once. A null result is swallowed by the catch.
           boolean update =  SingletonClassApp.getInstance().getVersion();
           if (update){
               SingletonClassApp.getInstance().setVersion(false);
               showUpdateDialog();
           }

        }catch (NullPointerException e){

        }





        // Sends the push-messaging token, together with langCode and the stored user token, to the
        // server. Its callback is what removes the initial loading overlay.
        Set_token(SingletonClassApp.getInstance().getFb_token());
        Log.d("FROM", "From: " + String.valueOf(SingletonClassApp.getInstance().getPushcode()));
        Log.d("FROM", "FromActivity: " + SingletonClassApp.getInstance().getPushcode());

        // Обработка PUSHов start
        try {
            // Push routing. A pushcount of 1 puts a "1" badge on the account item. Pushcode 1 also
            // switches to the account tab and clears the code.
            if (SingletonClassApp.getInstance().getPushcount() == 1) {
                addBadgeView(String.valueOf(SingletonClassApp.getInstance().getPushcount()));
                if (SingletonClassApp.getInstance().getPushcode() == 1) {
                    SetNavigatio(4);
                    SingletonClassApp.getInstance().setPushcode(0);
                }
            }
        } catch (NullPointerException ex) {
        }


        try {
            // Pushcode 2 opens the shops tab, with IdCatShop set to "categories_sub" when the
            // pushed category has subcategories and to "products" when it does not. The listener
            // then picks the screen from that value.
            if (SingletonClassApp.getInstance().getPushcode() == 2) {
                if (SingletonClassApp.getInstance().has_subcategories) {
                    SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                    SetNavigatio(2);
                } else {
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    SetNavigatio(2);
                }

            }
        } catch (NullPointerException ex) {
        }
        try {
            // Pushcode 3 clears the code and opens the product-map activity.
            if (SingletonClassApp.getInstance().getPushcode() == 3) {
                SingletonClassApp.getInstance().setPushcode(0);
                openActivityMapProduct();
            }
        } catch (NullPointerException ex) {
        }

        try {
            // Pushcode 4 clears the code and puts the product list straight into the container,
            // without switching tabs.
            if (SingletonClassApp.getInstance().getPushcode() == 4) {
                SingletonClassApp.getInstance().setPushcode(0);
                openFragmentProductNew();

                SingletonClassApp.getInstance().setPushcode(0);
            }
        } catch (NullPointerException ex) {
        }

        try {
            // Pushcode 5 switches to the tab at index 1.
            if (SingletonClassApp.getInstance().getPushcode() == 5) {
                SetNavigatio(1);
                SingletonClassApp.getInstance().setPushcode(0);
            }
        } catch (NullPointerException ex) {
        }

        try {
            // Pushcode 6 opens the basket. openActivityBasket also finishes this activity.
            if (SingletonClassApp.getInstance().getPushcode() == 6) {
                openActivityBasket();
            }
        } catch (NullPointerException ex) {
        }

        // Обработка PUSHов  END

    }

    /**
     * Shows a dialog that cannot be cancelled by tapping outside. Both buttons only close it.
     */
    public void DialogShowActivity(Context activity, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(text).setCancelable(false).
                setNegativeButton("ОТМЕНА", (dialog, id) -> {
                    dialog.cancel();
                }).setPositiveButton("ДА", (dialog, id) -> {
                    dialog.cancel();
                }
        );
        AlertDialog alert = builder.create();
        alert.show();

    }



    /**
     * Returns true only when ACCESS_NOTIFICATION_POLICY is already granted. Otherwise it either
     * shows the rationale dialog, whose positive button requests the permission, or requests it
     * directly, and in both cases returns false.
     */
    private boolean isCheckPermission() {

        // проверяем - есть ли разрешение
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED) {

            // если Юзер уже отказывался, объясняем Юзеру зачем нам это нужно
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {

                showMessageOKCancel("You need to allow access to Camera");
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                        REQUEST_PERMISSION_NOTIFICATION);
            }
            return false;
        }
        return true;
    }

    /**
     * Both buttons share the listener field below, which tells them apart by the button constant.
     */
    private void showMessageOKCancel(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("ДА", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }
    /**
     * The local -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The positive
     * button requests the permission and hides the banner. The negative button only closes the
     * dialog.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        final int BUTTON_NEGATIVE = -2;
        final int BUTTON_POSITIVE = -1;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_POSITIVE:{
                    ActivityCompat.requestPermissions(Activity_Home.this,
                            new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                            REQUEST_PERMISSION_NOTIFICATION);
                    coordinatorLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                    break;
                }
                case BUTTON_NEGATIVE:{
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Uses the same button codes as listener. Here the positive button finishes this activity, and
     * the negative button only closes the dialog.
     */
    DialogInterface.OnClickListener listenerint = new DialogInterface.OnClickListener() {
        final int BUTTON_NEGATIVE = -2;
        final int BUTTON_POSITIVE = -1;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_POSITIVE:{
                    finish();
                    dialog.dismiss();
                    break;
                }
                case BUTTON_NEGATIVE:{
                    dialog.dismiss();
                }
            }
        }
    };


    /**
     * Stores the user's answer under "notification" in the "app" preferences, which the home tab
     * and the banner callback later read. Cancel stores "Denied" and keeps the banner visible. Yes
     * stores "Granted", hides the banner and requests the permission.
     */
    public void DDialogShowActivity(Context activity, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(text).setCancelable(false).
                setNegativeButton("ОТМЕНА", (dialog, id) -> {
                    dialog.cancel();
                    setPrefs("Denied");
                    coordinatorLayout.setVisibility(View.VISIBLE);

                }).setPositiveButton("ДА", (dialog, id) -> {
                    setPrefs("Granted");
                    coordinatorLayout.setVisibility(View.GONE);
                    ActivityCompat.requestPermissions(Activity_Home.this,
                            new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                            REQUEST_PERMISSION_NOTIFICATION);


                    dialog.cancel();
                }
        );
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Parses deep-link URIs for handleIntent.
     */
    DeepLinker mDeepLinker = new DeepLinker();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * Called only from onNewIntent. A missing URI, bundle or link makes it return silently.
     * Otherwise a toast shows the link. For example, id 0 gives "Link: X", and id 42 gives "Link:
     * X, ID: 42".
     */
    private void handleIntent() {
        Uri uri = getIntent().getData();

        if (uri == null) {
            return;
        }

        Bundle bundle = mDeepLinker.buildBundle(uri);

        if (bundle == null) {
            return;
        }

        DeepLinker.Link link = DeepLinker.getLinkFromBundle(bundle);

        if (link == null) {
            return;
        }

        long id = DeepLinker.getIdFromBundle(bundle);

        Toast.makeText(this, id == 0 ? String.format("Link: %s", link) : String.format("Link: %s, ID: %s", link, id), Toast.LENGTH_LONG).show();
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Новая версия");
        builder.setMessage("Доступна новая версия приложения Spazio. Для использования новых функций, пожалуйста, обновите приложение.");
        builder.setCancelable(false);

        builder.setPositiveButton("Обновить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Переход в Google Play для обновления приложения
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.e("update", "No activity to open the store page", e);
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Позже", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Posts the push token. Only a 200 response removes the loading overlay. A 500 or any other
     * code leaves the screen unchanged, and a null body is absorbed by the catch around
     * getSuccess.
     */
    private void Set_token(String token) {
        Fbtoken fbtoken = new Fbtoken();
        fbtoken.setLang(langCode);
        fbtoken.setInstanceId(token);
        fbtoken.setUserToken(Helper.LoadToken(getApplicationContext()));
        IWebApi.SetFbToken(fbtoken).enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                final ApiBayRespons staus = response.body();
                if (response.code() == 500) {


                } else if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    try {
                        boolean messi = staus.getSuccess();
                    } catch (NullPointerException ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {

                // Timeouts, socket errors and unknown hosts leave the overlay in place. Any other
                // failure hides it. The call is cancelled in both cases.
                if(t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {

                } else {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                }
                call.cancel();
            }
        });
    }

    /**
     * Shows the installed versionName in a toast and starts ForceUpdateAsync with that version and
     * this activity.
     */
    public void forceUpdate() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "ERRRER", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        String currentVersion = packageInfo.versionName;

        Toast.makeText(this, currentVersion, Toast.LENGTH_LONG).show();
        new ForceUpdateAsync(currentVersion,Activity_Home.this).execute();
    }


    /**
     * Called before most category and product screens open. Besides storing the display size, it
     * always resets CategoriesStart to "0" and clears the sorting id, so a new screen starts
     * unsorted.
     */
    private void GetSetting() {
        Helper.SaveStatusOnbording(getApplication(),"1");
        SingletonClassApp app = SingletonClassApp.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        app.setD_hight(height);
        app.setD_widthu(width);

        shopId = "0";

        try {
            SingletonClassApp s = SingletonClassApp.getInstance();
            SingletonClassApp.getInstance().setFavoritesShopId("not");
            s.setCategoriesStart("0");
            // If getShopId returns null, the log call below throws. The catch then leaves shopId
            // null.
            shopId = s.getShopId();
            Log.e("moappslistMain-", shopId.toString());
        } catch (NullPointerException ex) {
        }
        try {
            SingletonClassApp.getInstance().setSortingId(null);
        } catch (NullPointerException ex) {
        }

        try {
            // A saved login status of "1" clears login_good and selects the account tab. That
            // selection runs the listener's account case, which does not reset the status.
            String s = Helper.LoadLoginStatus(getApplicationContext());
            if (s.equals("1")) {
                SingletonClassApp.getInstance().setLogin_good(false);
                MenuItem tabItem = navigation.getMenu().getItem(4);
                navigation.setSelectedItemId(tabItem.getItemId());
                Log.e("login-good", "good");

            }
        } catch (NullPointerException ex) {
            Log.e("login-good", "error");
        }


    }

    /**
     * Loads categories for tab 2. Type "categories_sub" requests the subcategories of the History
     * category and parent. Any other Type requests the shop's top categories. It clears the
     * fragments first and shows the spinner without dimming the container.
     */
    public void GetDataRetrofit2Api(final String Type) {
        RemoveOllFragment();

        SingletonClassApp singlton = SingletonClassApp.getInstance();

        History st = History.getInstance();


        String id = Helper.idUuid(getApplicationContext());
        String t = "";
        String uuid = "";

        shopId = singlton.getShopId();
        uuid = id;
        t = Helper.LoadToken(getApplicationContext());


        // A NullPointerException while reading History falls back to category "0", and the same
        // holds for the parent category below.
        try {
            catcategoriesId = st.getCategoriesid();
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }

        try {
            parent_category = st.getParent_category();
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        if (shopId != null) {
            Log.e("https", shopId + "-C-" + catcategoriesId + "====" + parent_category);
        }

        if (Type.equals("categories")) {
            IWebApi.GetCategories(langCode, shopId, id, t);
        } else {
            IWebApi.GetCategories(langCode, shopId, id, t);
        }
        Call<Categorii> call = null;


        // Only this call is enqueued. It carries the shop id, the History category and parent, the
        // device id and the stored token.
        if (Type.equals("categories_sub")) {
            call = IWebApi.GetSubcategoriesCategoria(langCode, shopId, catcategoriesId, parent_category, uuid, t);

        } else {
            call = IWebApi.GetCategories(langCode, shopId, uuid, t);
        }
        progressBar.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);


        call.enqueue(new Callback<Categorii>() {
            @Override
            public void onResponse(Call<Categorii> call, Response<Categorii> response) {
                final Categorii cate = response.body();
                // Only a 200 response hides the overlay and routes. A 500 or any other code leaves
                // the spinner showing.
                if (response.code() == 500) {

                } else if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    if (Type.equals("categories") || Type.equals("categories_sub")) {

                        try {
                            // If the body or its data is null, the copy throws and MainCategorii
                            // keeps the list from an earlier response. If there is none, the loop
                            // below throws and no fragment opens.
                            MainCategorii = new ArrayList<Categorii.Categories>(response.body().getData().getCategories());
                        } catch (NullPointerException ex) {
                        }

                        try {
                            for (Categorii.Categories nt : MainCategorii) {
                                Log.e("moappslist", nt.getParent_category());
                            }
                            // "categories" resets CategoriesStart and opens the main category
                            // fragment. "categories_sub" opens the first-level subcategory
                            // fragment. Both open only while tab 2 is still selected, so a reply
                            // that arrives after a tab switch is dropped.
                            if (Type.equals("categories")) {
                                SingletonClassApp.getInstance().setCategoriesStart("0");
                                if (mSelectedItem == 2) {
                                    openFragmentMaiCategories();
                                }
                            }
                            if (Type.equals("categories_sub")) {
                                if (mSelectedItem == 2) {
                                    openFragmentCtegoriesFirst();
                                }
                            }
                        } catch (NullPointerException ex) {
                        }

                    }
                }
            }


            @Override
            public void onFailure(Call<Categorii> call, Throwable t) {

                // Network failures only cancel the call. Other failures show the error text, reset
                // CategoriesStart and hide the overlay.
                if(t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {

                } else {
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                    SingletonClassApp.getInstance().setCategoriesStart("0");
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                }
                call.cancel();
            }
        });
    }

    /**
     * Loads the product list for the History category. Only Type "categories_products" builds a
     * request here.
     */
    public void GetDataRetrofit2ApiProducts(final String Type) {

        SingletonClassApp singlton = SingletonClassApp.getInstance();

        History st = History.getInstance();


        String id = Helper.idUuid(getApplicationContext());
        String t = "";
        String uuid = "";
        shopId = singlton.getShopId();
        uuid = id;
        t = Helper.LoadToken(getApplicationContext());
        try {
            catcategoriesId = st.getCategoriesid();
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }
        try {
            parent_category = st.getParent_category();
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        if (shopId != null) {
            Log.e("moappslist-shopgood", shopId + "-C-" + catcategoriesId);
        } else {
            Log.e("moappslist-shopBed", String.valueOf(shopId));
        }


        Call<ProductsCart> call = null;
        if (Type.equals("categories_products")) {
            Log.e("SPAZIO-ApiSUBProdukt", shopId + "-C-" + catcategoriesId);
            call = IWebApi.GetProtucts(langCode, shopId, catcategoriesId, parent_category, uuid, t);
        }


        call.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(Call<ProductsCart> call, Response<ProductsCart> response) {
                final ProductsCart cate = response.body();
                if (response.code() == 500) {

                } else if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    try {


                        // A body without products leaves MainProducts unchanged. The catch only
                        // logs the body.
                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());

                    } catch (NullPointerException ex) {
                        Log.e("SPAZIO-ApiSUBERORO", response.body().toString());
                    }

                    try {

                        for (ProductsCart.Products nt : MainProducts) {
                            Log.e("moappslist", nt.getName());
                        }
                        // Iterating a null MainProducts throws. The catch shows an error toast and
                        // still opens the product fragment, which then receives a null list. Like
                        // every openFragmentSend caller, this only takes effect on tab 2.
                        if (Type.equals("categories_products")) {
                            openFragmentProduct();
                        }

                    } catch (NullPointerException ex) {

                        CustomToast.showToastMessage(Activity_Home.this, R.string.erro_text_categories);
                        openFragmentProduct();

                    }
                }

            }

            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t) {

                if(t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {

                } else {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    CustomToast.showToastMessageString(getApplicationContext(), t.toString());
                }
                call.cancel();
            }


        });

    }

    /**
     * Loads one product's details. "productmap" sends the stored token and opens the product-map
     * fragment. "productmaptow" sends an empty token and opens the buy fragment. Both read the
     * shop and product ids from the singleton.
     */
    public void GetDataRetrofit2ApiProductMap(final String Type) {

        String t = "";
        try {
            t = Helper.LoadToken(getApplication());
        } catch (NullPointerException ex) {

        }

        SingletonClassApp singlton = SingletonClassApp.getInstance();

        History.getInstance();

        shopId = singlton.getShopId();
        poductId = singlton.getProductId();
        try {
            poductId = singlton.getProductId();
        } catch (NullPointerException ex) {
            poductId = "0";
        }
        if (shopId != null) {
            Log.e("moappslist-shopgood", shopId + "-C-" + poductId);
        } else {
            Log.e("moappslist-shopBed", String.valueOf(shopId));
        }



        Call<ProductMap> call = null;
        if (Type.equals("productmap")) {
            Log.e("SPAZIO-ApiSUBproductmap", shopId + "-C-" + poductId);
            call = IWebApi.GetProtuctDetails(langCode, shopId, poductId, Helper.idUuid(getApplicationContext()), t);
        }
        if (Type.equals("productmaptow")) {
            Log.e("SPAZIO-ApiSUBproductmap", shopId + "-C-" + poductId);
            call = IWebApi.GetProtuctDetails(langCode, shopId, poductId, Helper.idUuid(getApplicationContext()), "");
        }


        call.enqueue(new Callback<ProductMap>() {
            @Override
            public void onResponse(Call<ProductMap> call, Response<ProductMap> response) {
                // Unlike the other loaders, this one hides the spinner before checking the code.
                // Only a 200 response restores the container's alpha.
                progressBar.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                if (response.code() == 500) {

                } else if (response.code() == 200) {
                    container.setAlpha((float) 1.0);
                    try {


                        DataProductMap all = new DataProductMap();
                        all = response.body().getData();

                        // A null data object is still appended. The brand log in the loop below
                        // then throws on that null entry, the catch absorbs it, and no fragment
                        // opens.
                        MainProductsDet.add(response.body().getData());

                    } catch (NullPointerException ex) {

                    }

                    try {

                        for (DataProductMap nt : MainProductsDet) {
                            Log.e("product", String.valueOf(nt.getBrand()));
                        }

                        // Both fragments receive the whole MainProductsDet list, including entries
                        // from earlier requests.
                        if (Type.equals("productmap")) {
                            openFragmentProductMap();
                        }
                        if (Type.equals("productmaptow")) {
                            openFragmentProductMapBay();
                        }

                    } catch (NullPointerException ex) {


                    }
                }

            }

            @Override
            public void onFailure(Call<ProductMap> call, Throwable t) {
                if(t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {

                } else {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("FAILL", String.valueOf(t.getMessage()));
                }
                call.cancel();
            }


        });

    }

    /**
     * Requests filtered products. Type is passed to the API as the filter value, and the sorting
     * id becomes "" when it is null. Page "0" with limit "45" asks for the first 45 results.
     */
    public void GetDataRetrofit2ApiProductsFilters(final String Type) {

        SingletonClassApp singlton = SingletonClassApp.getInstance();

        History st = History.getInstance();


        String id = Helper.idUuid(getApplicationContext());
        String t = "";
        String uuid = "";
        shopId = singlton.getShopId();
        try {
            sortingId = singlton.getSortingId();
        } catch (NullPointerException ex) {
            sortingId = "0";

        }
        uuid = id;
        t = Helper.LoadToken(getApplicationContext());
        try {
            catcategoriesId = st.getCategoriesid();
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }
        try {
            parent_category = st.getParent_category();
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        if (sortingId != null) {
            Log.e("httpsorting", sortingId);
        } else {
            Log.e("moappslist-shopBed", String.valueOf(shopId));
        }
        if (sortingId == null) {
            sortingId = "";
        }


        String page = "0";
        String limit = "45";

        Call<ProductsCart> calls = IWebApi.GetProtuctsFilter(langCode, shopId, catcategoriesId, parent_category, Type, sortingId.toString(), uuid, t, page, limit);
        calls.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(Call<ProductsCart> call, Response<ProductsCart> response) {
                final ProductsCart cate = response.body();
                if (response.code() == 500) {


                } else if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    try {


                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());

                    } catch (NullPointerException ex) {
                        Log.e("SPAZIO-ApiSUBERORO", response.body().toString());
                    }

                    try {

                        for (ProductsCart.Products nt : MainProducts) {
                            Log.e("moappslist", nt.getName());
                        }

                        // On any 200 response with a usable list, this opens the product fragment
                        // whatever Type was given. It still requires tab 2.
                        openFragmentProduct();

                    } catch (NullPointerException ex) {


                    }
                }

            }

            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t) {
                if(t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {

                } else {
                    progressBar.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    container.setAlpha((float) 1.0);
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();

                }
                call.cancel();
            }


        });

    }

    /**
     * Passes the page address to the web-view activity under the "url" extra, after clearing the
     * overlay and hiding the navigation.
     */
    public void openActivityWebView(String url) {
        progressBar.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);
        container.setAlpha((float) 1.0);
        navigation.setVisibility(View.GONE);

        Intent intent = new Intent(Activity_Home.this, Activity_webmagazine.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }



    /**
     * Clears the search preferences file named by R.string.attr_sp_search and ignores any
     * exception. It then restarts Activity_Home in a cleared task, so a fresh instance replaces
     * this one without animation.
     */
    public void openActivityRestartAll() {
        try {
            final SharedPreferences preferences = getApplication().getSharedPreferences(getString(R.string.attr_sp_search), Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        } catch (Exception ex) { }

        Intent i = new Intent(Activity_Home.this, Activity_Home.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

        overridePendingTransition(0, 0);
    }

    /**
     * Screens for purchase, login and registration hide the bottom navigation before starting.
     * onStart makes it visible again when this activity returns to the front.
     */
    public void openActivityBayTow() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_Bay_Product_tow.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityBayClick() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_click_bay.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityLogin() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_auth_login.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityBay() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_Product_map.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Starts the brands activity with animations off and leaves the navigation's visibility as it
     * is.
     */
    public void openActivityBrands() {
        Intent intent = new Intent(Activity_Home.this, Activity_Brands.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityReg() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_register.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityTow() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_bay_order_tow.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityTowBasket() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_Bay_Product_tow.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityMapProduct() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_Product_map.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Finishes this activity after starting the basket, so leaving the basket does not return to
     * this instance.
     */
    public void openActivityBasket() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Basket.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Despite the method's name, this opens the notification page as a back-stacked fragment
     * inside this activity.
     */
    public void openActivityNotification() {
        navigation.setVisibility(View.VISIBLE);
        openFragmentNotification_page();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts Activity_Basket like openActivityBasket does, but keeps this activity alive.
     */
    public void openActivityImageView() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Basket.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityFilters() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Filters.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivitySort() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Sort.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityEditUser() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Edit_User.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityBonusCard() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_BonusCard.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivityCheckoutOne() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Checkout_basic_info.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openActivitySmsSend() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_sms_send.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Passes the cached category list under "bundle_cat". The call has no effect unless tab 2 is
     * selected.
     */
    public void openFragmentMaiCategories() {
        openFragmentSend(new Fragment_MainCategories(), MainCategorii, "bundle_cat", true);
    }


    public void openFragmentNotification_page() {
        openFragmentBackStack(new Fragment_Notification_page(), null);
    }
    /**
     * Sends a string list to the main category fragment under "bundle_favorites", and does so on
     * any tab.
     */
    public void openFragmentTowBasket(ArrayList<String> basket) {

        openFragmentSendStringArray(new Fragment_MainCategories(), basket , "bundle_favorites", true);
    }
    /**
     * Opens the sorting fragment and returns the argument unchanged.
     */
    public String openFragmentSorting(String sort) {
        openFragment(new Fragment_Sorting());
        return sort;
    }

    /**
     * Writes the notification choice under "notification" in the "app" preferences. apply() saves
     * it asynchronously.
     */
    public void setPrefs(String key) {
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notification", key); //Имя поля, Значение
        editor.apply();
    }


    /**
     * INVISIBLE keeps the navigation's space in the layout, whereas the other openers use GONE.
     */
    public void openFragmentFilterFirst() {
        navigation.setVisibility(View.INVISIBLE);
        openFragment(new Fragment_Filter());
    }


    /**
     * Sends MainProducts under "bundle_products" and shows the navigation. It only takes effect on
     * tab 2.
     */
    public void openFragmentProduct() {
        openFragmentSend(new Fragment_Products(), MainProducts, "bundle_products", true);
    }
    /**
     * Opens a product list with no arguments. Fragment_Products must then load its own data.
     */
    public void openFragmentProductNew() {
        openFragment(new Fragment_Products());

    }
    /**
     * The same as openFragmentProductNew, but with a back-stack entry.
     */
    public void openFragmentProductNewBrand() {
        openFragmentBackStack(new Fragment_Products(), "product");

    }
    public void openFragmentProductBrand() {
        openFragment(new Fragment_Products_Brend());

    }

    /**
     * flag false makes openFragmentSend show the spinner, dim the container and hide the
     * navigation.
     */
    public void openFragmentProductMap() {
        openFragmentSend(new Fragment_Product_Map(), MainProductsDet, "bundle_product", false);
    }
    /**
     * Differs from openFragmentProductMap only in skipping the tab-2 check. It still adds no
     * back-stack entry.
     */
    public void openFragmentProductMapStack() {
        openFragmentSendSteck(new Fragment_Product_Map(), MainProductsDet, "bundle_product", false);
    }

    public void openFragmentProductMapBay() {
        openFragmentSend(new Fragment_Bay_Product_tow(), MainProductsDet, "bundle_product", false);
    }

    public void openFragmentFovarites() {
        openFragment(new Fragment_Favorites());
    }

    /**
     * Clears the stack first, then opens the first-level subcategories with the cached categories
     * under "bundle_catsub" when on tab 2.
     */
    public void openFragmentCtegoriesFirst() {
        RemoveOllFragment();
        openFragmentSend(new Fragment_Categories_First(), MainCategorii, "bundle_catsub", true);
    }
    public void openFragmentCtegoriesFirstNew() {
        RemoveOllFragment();
        openFragment(new Fragment_Categories_First());
    }
    public void openFragmentCtegoriesNew() {
        RemoveOllFragment();
        openFragment(new Fragment_MainCategories());
    }

    /**
     * The brands fragment goes on the back stack, so back returns to the previous content.
     */
    public void openFragmentBrends(){
        openFragmentBackStackAdd(new Fragment_Brends(), null);
    }

    /**
     * Re-attaches the fragment found under the tag "brands" and records a back-stack entry with
     * that name.
     */
    public void openFragmentBrendsRestart(){
       Fragment frg = getSupportFragmentManager().findFragmentByTag("brands");
        getSupportFragmentManager().beginTransaction()
                .attach(frg)
                .addToBackStack("brands")
                .commit();
    }

    /**
     * Commits two replaces in order. The second one, tagged "maincatigories", is the fragment left
     * in the container.
     */
    public void openFragmentCtegories() {
        openFragment(new Activity_Fragment_mainCategories());
        navigation.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new Activity_Fragment_mainCategories(), "maincatigories").commit();
    }

    /**
     * The informational screens below all use back-stacked replaces, so back returns to the screen
     * that opened them.
     */
    public void openFragmentShopsAbout() {
        openFragmentBackStack(new Fragment_Shops_About(), null);
    }

    public void openFragmentBonusProgram() {
        openFragmentBackStack(new Fragment_BonusProgram(), null);
    }

    public void openFragmentSelfDelivery() {
        openFragmentBackStack(new Fragment_SelfDelivery(), null);
    }

    public void openFragmentGiftCard() {
        openFragmentBackStack(new Fragment_GiftCard(), null);
    }

    public void openFragmentHome() {
        openFragment(new Actyvity_Fragment_Shop());
    }

    public void openFragmentUserLoginGood() {
        openFragment(new Fragment_Accuynt_login_good());
    }

    public void openFragmentSearch() {
        openFragmentBackStackAdd(new Fragment_Search_All(), null);
    }

    public void openFragmentReturnText() {
        openFragmentBackStack(new Fragment_Return_text(), null);
    }

    public void openFragmentDelText() {
        openFragmentBackStack(new Fragment_Delivery_text(), null);
    }

    public void openActivitySettings() {
        navigation.setVisibility(View.GONE);
        Intent intent = new Intent(Activity_Home.this, Activity_settings.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openFragmentPayText() {
        openFragmentBackStack(new Fragment_Pay_text(), null);
    }

    public void openFragmentPickupText() {
        openFragmentBackStack(new Fragment_Pickup_text(), null);
    }

    public void openFragmentOrders() {
        openFragmentBackStack(new Fragment_Orders(), null);
    }

    public void openFragmentVirtualGiftCard() {
        navigation.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Home.this, Activity_Virtual_Card.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openFragmentBonusHistory() {
        openFragmentBackStack(new Fragment_history_bonus(), null);
    }


    public void openFragmentOrderDetails() {
        openFragmentBackStack(new Fragment_Order_Details(), null);
    }

    public void openFragmentShopAboutSpazio() {
        openFragmentBackStack(new Fragment_Shops_About_Spazio(), null);
    }

    public void openFragmentShopAboutIcon() {
        openFragmentBackStack(new Fragment_Shops_About_Icon(), null);
    }

    public void openFragmentShopAboutNostalgie() {
        openFragmentBackStack(new Fragment_Shops_About_Nostalgie(), null);
    }

    public void openFragmentShopAboutElma() {
        openFragmentBackStack(new Fragment_Shops_About_Elma(), null);
    }

    /**
     * Acts only on tab 2. The String parameter named Bundle is the argument key. In a type
     * position, Bundle still resolves to android.os.Bundle, so the declaration below compiles. No
     * back-stack entry is added.
     */
    public void openFragmentSend(Fragment fragm, ArrayList<?> data, String Bundle, boolean flag) {
        if (mSelectedItem == 2) {
            visibleNavigationView(flag);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Bundle, data);
            fragm.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragm, null).commit();
        }
    }

    public void openFragmentSendSteck(Fragment fragm, ArrayList<?> data, String Bundle, boolean flag) {
            visibleNavigationView(flag);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Bundle, data);
            fragm.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragm, null).commit();
    }

    /**
     * Like openFragmentSend, but for a String list and on any tab.
     */
    public void openFragmentSendStringArray(Fragment fragm, ArrayList<String> data, String Bundle, boolean flag) {
        visibleNavigationView(flag);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Bundle, data);
        fragm.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragm, null).commit();
    }

    public void removeFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * A plain replace with no tag or back-stack entry, so back cannot return to the previous
     * fragment.
     */
    public void openFragment(Fragment fragm) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragm).commit();
    }

    /**
     * Replaces the content and pushes an unnamed back-stack entry. onBackPressed pops such entries
     * once its brand checks have passed.
     */
    public void openFragmentBackStackAdd(Fragment fragment, String Bundle) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, null).addToBackStack(null).commit();
    }

    public void openFragmentBackStack(Fragment fragment, String Bundle) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, null).addToBackStack(null).commit();
    }

    /**
     * true clears the overlay and shows the navigation. false shows the spinner and dims the
     * container to 0.2 but leaves textViewLoading as it is, and it hides the navigation. Things
     * stay that way until a later call resets them.
     */
    public void visibleNavigationView(boolean flag) {
        if (flag) {
            progressBar.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
            container.setAlpha((float) 1.0);
            navigation.setVisibility(View.VISIBLE);


        } else {
            progressBar.setVisibility(View.VISIBLE);
            container.setAlpha((float) 0.2);
            navigation.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the navigation and false shows it, with no effect on the overlay.
     */
    public void hideNavigation(boolean flag) {
        if (flag) {
            navigation.setVisibility(View.GONE);

        } else {

            navigation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by SetNavigatio to mark a tab switch made in code. The shops case of the listener then
     * skips its reselect shortcut and clears the flag.
     */
    boolean flagblock;

    @Override
    protected void onStart() {
        super.onStart();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if ("fragmentShop".equals(extras.getString("navigation"))) {
                SetNavigatio(2);
                getIntent().removeExtra("navigation");
            }
        }

        navigation.setVisibility(View.VISIBLE);
        Log.i("Start", "On Start .....");
    }

    @Override
    public void onBackPressed() {
        MenuItem tabOneItem = navigation.getMenu().getItem(0);
        MenuItem tabTwoItem = navigation.getMenu().getItem(1);
        MenuItem tabThreeItem = navigation.getMenu().getItem(2);
        MenuItem tabFourItem = navigation.getMenu().getItem(3);
        MenuItem tabFiveItem = navigation.getMenu().getItem(4);



        // On tab 2, after a brand flow, this clears BrandV and returns to the brands activity
        // instead of popping.
        if (mSelectedItem == 2 && SingletonClassApp.getInstance().getBrandV().equals("brands")) {

            SingletonClassApp.getInstance().setBrandV("");
            openActivityBrands();
            return;

        }
        try {
            // IdCatShop is not changed here, so while it stays "productsbrand", each back press
            // clears StartBrendIdA and reopens the brands activity.
            if(SingletonClassApp.getInstance().getIdCatShop().equals("productsbrand")){
                SingletonClassApp.getInstance().setStartBrendIdA("");
                openActivityBrands();
                return;
            }

        }catch (NullPointerException e){

        }

        // Any back-stack entry is popped first, and CategoriesStart is reset so the tab listener
        // treats the next switch as a fresh start.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            SingletonClassApp.getInstance().setCategoriesStart("0");
            return;
        }
        // finish() only marks the activity as finishing, so the remaining checks below still run
        // during this call.
        if (mSelectedItem == 0) {
            this.finish();
        }
        try {
            // After a brand flow started from home, this clears the flag and selects the home tab.
            if(SingletonClassApp.getInstance().getStart_brend_home().equals("brands")){
                SingletonClassApp.getInstance().setStart_brend_home("");
                navigation.setSelectedItemId(tabOneItem.getItemId());
            }
        }catch (NullPointerException e){

        }


        // On tab 2 with an empty stack, back walks up the category History. For example, if
        // GetBack returns Key "12" and Value "Shoes", the name and id are set to those values and
        // the subcategories of 12 are reloaded. With no History left, IdCatShop "0" goes to the
        // home tab and any other value reloads the top categories.
        if (mSelectedItem == 2) {
            if(SingletonClassApp.getInstance().getCategoriesStart().equals("search")) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    SingletonClassApp.getInstance().setCategoriesStart("0");
                    return;
                }
            }else {
                KeyValue t = History.getInstance().GetBack();
                if (t != null) {
                    SingletonClassApp.getInstance().setCategoriesName((String) t.Value);
                    SingletonClassApp.getInstance().setCategoriesId((String) t.Key);
                    History.getInstance().setCategoriesid((String) t.Key);
                     GetDataRetrofit2Api("categories_sub");
                } else {
                    if (SingletonClassApp.getInstance().getIdCatShop().equals("0")) {
                        navigation.setSelectedItemId(tabOneItem.getItemId());
                    } else GetDataRetrofit2Api("categories");
                }
                Log.d("fragmentsearch2", SingletonClassApp.getInstance().getCategoriesStart() + " " + mSelectedItem);
                return;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        String st = SingletonClassApp.getInstance().getCategoriesStart();
        // With the stack empty, "brandsmap" becomes "brands" and the product list opens again.
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("brandsmap")) {
            SingletonClassApp.getInstance().setCategoriesStart("brands");
            openFragmentProductNew();

        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!SingletonClassApp.getInstance().getCategoriesStart().equals("brendsubcat")) {
                getSupportFragmentManager().popBackStack();
            } else {
                SingletonClassApp.getInstance().setCategoriesStart("0");
                RemoveOllFragment();
                KeyValue t = History.getInstance().GetBack();
                if (t != null) {
                    SingletonClassApp.getInstance().setCategoriesName((String) t.Value);
                    SingletonClassApp.getInstance().setCategoriesId((String) t.Key);
                    History.getInstance().setCategoriesid((String) t.Key);
                    RemoveOllFragment();
                    GetDataRetrofit2Api("categories_sub");
                } else {
                    if (SingletonClassApp.getInstance().getIdCatShop().equals("0")) {
                        navigation.setSelectedItemId(tabOneItem.getItemId());
                    } else {
                        RemoveOllFragment();
                        GetDataRetrofit2Api("categories");
                    }
                }
            }

            return;

        }else {
            // Other flows with an empty stack: "brends" reloads the top categories, and
            // "favorites" clears the product id and selects the favorites tab. Any other value
            // returns to home unless tab 2 is selected.
            if (SingletonClassApp.getInstance().getCategoriesStart().equals("brends")) {
                GetDataRetrofit2Api("categories");
            } else if (SingletonClassApp.getInstance().getCategoriesStart().equals("favorites")) {
                SingletonClassApp.getInstance().setProductId(null);
                SingletonClassApp.getInstance().setCategoriesStart("0");
                navigation.setSelectedItemId(tabFourItem.getItemId());
            } else if (SingletonClassApp.getInstance().getCategoriesStart().equals("brandsmap")) {
                SingletonClassApp.getInstance().setCategoriesStart("brands");
                openFragmentProductNew();

            }else {
                if (mSelectedItem != 2) {
                    navigation.setSelectedItemId(tabOneItem.getItemId());
                }
                Log.d("fragmentsearch1", SingletonClassApp.getInstance().getCategoriesStart() + " " + mSelectedItem + "-" + Boolean.toString(isChekFragmentProduct()));

            }
        }
    }

    /**
     * Sets flagblock and then selects the tab at index 0 to 4. Any other index only sets the flag.
     * With no reselect listener registered, selecting the current tab again still runs
     * mOnNavigationItemSelectedListener.
     */
    public void SetNavigatio(int tab) {
        flagblock = true;
        MenuItem tabOneItem = navigation.getMenu().getItem(0);
        MenuItem tabTwoItem = navigation.getMenu().getItem(1);
        MenuItem tabThreeItem = navigation.getMenu().getItem(2);
        MenuItem tabFourItem = navigation.getMenu().getItem(3);
        MenuItem tabFiveItem = navigation.getMenu().getItem(4);

        if (tab == 0) {
            navigation.setSelectedItemId(tabOneItem.getItemId());
        }
        if (tab == 1) {
            navigation.setSelectedItemId(tabTwoItem.getItemId());
        }
        if (tab == 2) {
            navigation.setSelectedItemId(tabThreeItem.getItemId());
        }
        if (tab == 3) {
            navigation.setSelectedItemId(tabFourItem.getItemId());
        }
        if (tab == 4) {
            navigation.setSelectedItemId(tabFiveItem.getItemId());
        }
    }

    /**
     * true while CategoriesStart is one of four in-progress values: "products", "productmap",
     * "categories_sub" or "productmaptow". The tab listener then keeps that value instead of
     * resetting it to "0".
     */
    private boolean isChekFragmentProduct() {
        boolean result = false;
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("products")) {
            result = true;
        }
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("productmap")) {
            result = true;
        }
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("categories_sub")) {
            result = true;
        }
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("productmaptow")) {
            result = true;
        }
        Log.d("fragment", SingletonClassApp.getInstance().getCategoriesStart());
        return result;

    }

    /**
     * Uses the navigation view's built-in badge on the account item. The number is set to 1 in
     * both branches, and only the visibility differs.
     */
    public void showBadge(Boolean ok) {
        if (ok) {
            BadgeDrawable bage = navigation.getOrCreateBadge(R.id.navigation_accaunt);
            bage.setVisible(true);
            bage.setNumber(1);

        } else {
            BadgeDrawable bage = navigation.getOrCreateBadge(R.id.navigation_accaunt);
            bage.setVisible(false);
            bage.setNumber(1);
        }
    }

    /**
     * Resetting StartBrendIdA to "0" stops onResume from re-running a brand route. Back-stack
     * entries are popped immediately, one per loop pass. The remaining fragments are then removed
     * with separate asynchronous commits, so the fragment list does not shrink during the loop.
     */
    private void RemoveOllFragment() {

        SingletonClassApp.getInstance().setStartBrendIdA("0");
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            for (int i = 0; i < backStackCount; i++) {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception ex) {

                }
            }
        }
        if (getSupportFragmentManager().getFragments() != null) {
            if (getSupportFragmentManager().getFragments().size() > 0) {
                for (int indexFragment = 0; indexFragment < getSupportFragmentManager().getFragments().size(); indexFragment++) {
                    Fragment mFragment = getSupportFragmentManager().getFragments().get(indexFragment);
                    if (mFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        try {
            if (SingletonClassApp.getInstance().lan_set) {
                recreate();
                SingletonClassApp.getInstance().lan_set = false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }




        try {

            // While push code 1 stays set, every resume sets pushcount to 1 and replaces the
            // badge.
            if (SingletonClassApp.getInstance().getPushcode() == 1) {
                // While push code 1 stays set, every resume sets pushcount to 1 and replaces the
                // badge.
                SingletonClassApp.getInstance().setPushcount(SingletonClassApp.getInstance().getPushcode());
                addBadgeView(String.valueOf(SingletonClassApp.getInstance().getPushcode()));
            }
        } catch (Exception ex) {

        }

        // Return_order 1 reopens the shops tab and 2 the account tab. The value is reset to 0, so
        // each request is handled once.
        if(SingletonClassApp.getInstance().getReturn_order() == 1){
            SetNavigatio(2);
            SingletonClassApp.getInstance().setReturn_order(0);
        }

        if(SingletonClassApp.getInstance().getReturn_order() == 2){
            SetNavigatio(4);
            SingletonClassApp.getInstance().setReturn_order(0);
        }
        // For example, PositionMenu 3 selects the favorites tab and then resets to 6. onCreate
        // stores 6, so a fresh launch does not redirect.
        if(SingletonClassApp.getInstance().getPositionMenu() != 6){
            SetNavigatio(SingletonClassApp.getInstance().getPositionMenu());
            SingletonClassApp.getInstance().setPositionMenu(6);
        }

        try {

            // StartBrendIdA selects the return route: "brands" opens the brand products, "close"
            // the main categories, and "close_tow" the first-level subcategories. The last two
            // reset it to "0" before routing.
            if (SingletonClassApp.getInstance().getStartBrendIdA().equals("brands")){
                Log.d("htttp" ,"Startttttt");
                openFragmentProductBrand();
            }
        } catch (NullPointerException e) {

        }
        try {

            if (SingletonClassApp.getInstance().getStartBrendIdA().equals("close")){
                Log.d("htttp" ,"StarttttttBtrnd");
                SingletonClassApp.getInstance().setStartBrendIdA("0");
                GetSetting();
                openFragmentCtegoriesNew();
            }
        } catch (NullPointerException e) {

        }
        try {

            if (SingletonClassApp.getInstance().getStartBrendIdA().equals("close_tow")){
                Log.d("htttp" ,"StarttttttBtrnd");
                SingletonClassApp.getInstance().setStartBrendIdA("0");
                GetSetting();
              openFragmentCtegoriesFirstNew();
            }
        } catch (NullPointerException e) {

        }

        // Clears the restart flag without any other action.
        if(SingletonClassApp.getInstance().getRestart()){
            SingletonClassApp.getInstance().setRestart(false);

        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (notificationBadge != null && notificationBadge.getContext() == this) {
            notificationBadge = null;
        }
        super.onDestroy();
    }

    /**
     * Static so that the static refreshBadgeView can reach it. It is therefore shared by all
     * Activity_Home instances.
     */
    private static View notificationBadge;

    /**
     * Index 0 is the arrow for the collapsed sheet and index 1 the arrow for the expanded sheet.
     */
    private Integer[] notificationImages = {R.drawable.ic_notification_1,  R.drawable.ic_notification_2,  };
    /**
     * Child 0 of the navigation view is its menu view, and child 4 of that is the account item.
     * Each call inflates a new badge and replaces the previous one.
     */
    private void addBadgeView(String count) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(4);
        // The old badge is removed only if it is still attached to this item view. One left on an
        // item from an earlier instance is not touched.
        if (notificationBadge != null && notificationBadge.getParent() == itemView) {
            itemView.removeView(notificationBadge);
        }
        // Inflated with menuView as parent for layout params but not attached. The attachment
        // happens through itemView.addView below.
        notificationBadge = LayoutInflater.from(this)
                .inflate(R.layout.component_tabbar_badge, menuView, false);


        TextView textCount = (TextView) notificationBadge.findViewById(R.id.notificationsBadgeTextView);
        textCount.setText(count);
        itemView.addView(notificationBadge);
    }
    /**
     * true hides the banner container and false shows it.
     */
    public void hideNotificationView(Boolean ok){
        if (ok) {
            coordinatorLayout.setVisibility(View.GONE);

        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * After recreate(), onCreate runs again with a non-null savedInstanceState, so the
     * first-launch commit is skipped.
     */
    public void mainRecreate() {
        recreate();
    }
    /**
     * Toggles the last badge between shown and gone. Does nothing while no badge is held.
     */
    public static void refreshBadgeView() {
        if (notificationBadge == null) {
            return;
        }
        boolean count =   notificationBadge.getVisibility() != View.VISIBLE;
        notificationBadge.setVisibility(count ? View.VISIBLE : View.GONE);
    }

    //---------------------BannerReclamaMethod---------------
    @Override
    public void getInformationBannerSuccess(final InformationBanner body) {
        if(body.getData().getShow()){
            mBottomSheetText.setText(body.getData().getText());
            coordinatorLayout.setVisibility(View.VISIBLE);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {

            SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
            String restoredText = prefs.getString("notification", "");
            if (restoredText.equals("Granted")) {
                coordinatorLayout.setVisibility(View.GONE);
            } else if (restoredText.equals("Denied")) {
                coordinatorLayout.setVisibility(View.VISIBLE);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mBottomSheetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DDialogShowActivity(Activity_Home.this,"Разрешить получение уведомления?");
                    }
                });
            }
        }
    }

    @Override
    public void getInformationBannerFailure(int messageId) {
        Helper.ErrorOnOrderCreate(messageId, Activity_Home.this);
    }

    @Override
    public void BlockInterface(boolean isScroll, boolean isLoading) {

    }

    public void LoadPause() {

    }
    //---------------------BannerReclamaMethod-----------------------
}
