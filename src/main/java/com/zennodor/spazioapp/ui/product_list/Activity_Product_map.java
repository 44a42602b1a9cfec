/*
 * Shows one product's detail screen and runs the add-to-basket, buy, favorite and price-follow
 * actions for it. onCreate takes the product id from the shared singleton or from saved state.
 * GetDataProductMap fetches the details and appends them to MainProductsDet, and setDataScreen
 * fills the header, prices and three horizontal lists through fill_with_data, fill_with_data2 and
 * fill_with_data3. showYearDialog lets the user pick a size and writes it to btnSize, the
 * singleton and the basket button label, which the basket and buy handlers then read. onResume
 * clears the size choice each time the screen returns.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvafen.translate.base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.EntityFollowThePrice.ApiFollowThePrice;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ProductMap;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.custom_views.MainVieweImage;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Activity_Bay_Product_tow;
import com.zennodor.spazioapp.ui.other.Activity_click_bay;
import com.zennodor.spazioapp.ui.other.Basket;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.other.MyOptionsPickerView;
import com.zennodor.spazioapp.ui.other.One_Fragment_Description;
import com.zennodor.spazioapp.ui.other.Tow_Fragment_Bay;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Product_map extends BaseActivity {
    /**
     * Shop used by the details request and the basket calls. GetDataProductMap resets it from the
     * singleton before each request, and the strip adapters compare it with "0" and "1" to color
     * and show the new-item label.
     */
    public String shopId = "0";
    /**
     * Id of the product on screen. It is sent with the details request and written to the saved
     * state, so a recreated screen loads the same product even though the singleton's copy has
     * already been cleared.
     */
    public String poductId = "0";
    String catcategoriesId = "0";
    String parent_category = "0";
    String sortingId = "0";
    /**
     * Server basket entries from Helper.GetDataBasketApi. The size picker scans them to tell
     * whether the chosen product and size are already in the basket. It checks for null first, and
     * a null list counts as an empty basket.
     */
    ArrayList<ItemBasketNew> BasketProductsNew;
    Handler mHandler;
    static Dialog d;
    ConstraintLayout desciptionScroll;
    TextView last_size, size_text;
    IWebAPI IWebApi;
    /**
     * Each details response with code 200 is appended here, and mlist points at this same list
     * object. That is why index size minus one picks the most recent product everywhere. After the
     * first load the list holds one element.
     */
    ArrayList<DataProductMap> MainProductsDet = new ArrayList<>();
    TextView textTitle;
    /**
     * Null until the first details response with code 200 arrives, then the same object as
     * MainProductsDet. Handlers that read its last element depend on that, and the basket button
     * stays disabled until that response.
     */
    ArrayList<DataProductMap> mlist;
    Context context = this;
    ProgressBar progressBarFollower;
    TextView textViewLoadingFollower;
    int year = Calendar.getInstance().get(Calendar.YEAR);
    View viewbar;
    TextView TextInfo, TextDetailsMap, TextAvailabilityMap;
    private List<Data> data;
    private List<Data> data2;
    private List<Data> datareLatedProducts;
    HorizontalAdapter horizontalAdapter;
    HorizontalAdapter2 horizontalAdapter2;
    AdapterreLatedProducts adapterreLatedProducts;
    RecyclerView horizontal_recycler_view, horizontal_recycler_view2, horizontal_recycler_view3;
    ConstraintLayout LoadProduct, product_main;
    CheckBox CheckShared, checkBoxFollow;
    LinearLayout LinearLayoutSize;
    TextView productText;
    Button btnSize, btnBasket, btnBay;
    CheckBox checkBoxProductFavorit;
    TextView txtName, txtPrice, txtview, textWhy_Wear, text_Similar_Goods;
    /**
     * Static, so every instance of this screen shares it. fill_with_data replaces it with a new
     * list and appends bitmaps as their loads finish. The list goes to the singleton once the load
     * count reaches the number of image URLs.
     */
    public static ArrayList<Bitmap> imagebit;
    private TextView m4TextViewPricecurrent, m3TextViewPriceOld, m4TextViewPriceOld;
    private LinearLayout priceLayout;
    private ListView lv;
    /**
     * Number of gallery images loaded so far. It starts at zero for each instance and is never
     * reset. The loading overlay and StartViewImage both compare it with the number of image URLs.
     */
    int imgint;
    /**
     * URL indexes of the loaded images as strings, in the order the loads finished, which can
     * differ from URL order. It is passed to the image viewer under "posnew".
     */
    ArrayList<String> pos_img = new ArrayList<>();
    public interface OnFragmentInteractionListener {
        void onFragmentSetProduct(ArrayList<DataProductMap> list);
    }
    private String descriptionProduct;
    /**
     * Open or closed state of the three expandable sections under TextInfo, TextDetailsMap and
     * TextAvailabilityMap. Each click handler flips its own flag and then adds or removes the
     * matching fragment.
     */
    boolean mapInfo = false, mapDetalis = false, mapAvailab = false;
    LinearLayout linearLayout_map_tow, linearLayout_map_three;
    ImageView imageView_point, imageView_point2;
    TextView notifcount;
    private FirebaseAnalytics mFirebaseAnalytic;
    private String langCode="0";  //0-ru  1-uk
    /**
     * Request code for the CALL_PHONE permission prompt. onRequestPermissionsResult reacts only to
     * this value.
     */
    private final static int MY_CALL_REQUEST_CODE = 1;
    /**
     * True when the chosen size is reserved or available soon. While it is true, the basket button
     * opens SendEmailRezervActivity instead of adding to the basket. The picker and onResume both
     * reset it to false before deciding again.
     */
    private boolean statusSendUser = false;

    /**
     * Builds the custom action bar, binds every view and click handler, then starts three loads:
     * the product details, the basket count and the server basket list. The views must be bound
     * before GetDataProductMap is called, because its callback writes into them and into the
     * listeners' shared fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_map);
        // On API 24 and above the status bar is drawn opaque white.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        getSupportActionBar().setElevation(0);
        viewbar = getSupportActionBar().getCustomView();
        textTitle = (TextView) viewbar.findViewById(R.id.action_bar_accaunt_text);
        textTitle.setText("Загрузка");
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        notifcount = (TextView) viewbar.findViewById(R.id.notif_count);
        // The badge shows the locally stored basket count and is hidden at "0". A null count makes
        // the equals call throw, and the empty catch absorbs that.
        try {
            notifcount.setText(Helper.getBasketcount(this));
            if (Helper.getBasketcount(this).equals("0")) {
                notifcount.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {

        }

        ImageView basketButton = (ImageView) viewbar.findViewById(R.id.action_bar_basket_use);
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Product_map.this, Activity_Basket.class);
                startActivity(intent);
            }
        });
        ImageButton backButton = (ImageButton) viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Product_map.this.finish();
            }
        });
        // Rewrites the singleton's navigation marker. "brands" becomes "brandsmap"; "search",
        // "brands" and "brandsmap" are kept; any other value becomes "productmap". For example,
        // "brands" passes the first test, becomes "brandsmap", and then survives the second test
        // unchanged. A null marker throws at the first equals and is left as it is.
        try {
            if (SingletonClassApp.getInstance().getCategoriesStart().equals("brands")) {
                SingletonClassApp.getInstance().setCategoriesStart("brandsmap");
            }
            if (!SingletonClassApp.getInstance().getCategoriesStart().equals("search")) {
                Log.d("fragment", SingletonClassApp.getInstance().getCategoriesStart());
                if (!(SingletonClassApp.getInstance().getCategoriesStart().equals("brands")||SingletonClassApp.getInstance().getCategoriesStart().equals("brandsmap"))) {
                    SingletonClassApp.getInstance().setCategoriesStart("productmap");
                }
            }
        } catch (NullPointerException e) {

        }
        // The product id is taken from the singleton and then cleared, so it is used once. Opening
        // a wear-with or related product sets it again and starts a new instance of this screen,
        // which takes it the same way. A recreated screen takes it from its saved state.
        poductId = savedInstanceState == null ? singletonClassApp.getProductId() : savedInstanceState.getString("poductId");
        // Clears any size picked for an earlier product, so that size is not carried into this
        // one.
        SingletonClassApp.getInstance().setProductSize("");
        SingletonClassApp.getInstance().setProductId(null);
        // Records this product for basket use and clears the buy flag that the picker's select
        // handler checks after a selection.
        SingletonClassApp.getInstance().setProductIdBasket(poductId);
        SingletonClassApp.getInstance().setbayclick(false);
        product_main = (ConstraintLayout) findViewById(R.id.product_main);
        productText = (TextView) findViewById(R.id.productText);
        textWhy_Wear = (TextView) findViewById(R.id.textWhy_Wear);
        text_Similar_Goods = (TextView) findViewById(R.id.text_Similar_Goods);
        linearLayout_map_tow = (LinearLayout) findViewById(R.id.linearLayout_map_tow);
        linearLayout_map_three = (LinearLayout) findViewById(R.id.linearLayout_map_three);
        imageView_point = (ImageView) findViewById(R.id.image_dot1);
        imageView_point2 = (ImageView) findViewById(R.id.image_dot2);
        CheckShared = (CheckBox) findViewById(R.id.CheckShared);
        LinearLayoutSize = (LinearLayout) findViewById(R.id.linearLayoutSize);
        checkBoxFollow = (CheckBox) findViewById(R.id.checkBoxFollow);
        size_text = (TextView) findViewById(R.id.textViewSize);
        last_size = (TextView) findViewById(R.id.textViewLastSize);
        progressBarFollower = findViewById(R.id.progressBarFollower);
        textViewLoadingFollower = (TextView) findViewById(R.id.textViewLoadingFollower);
        txtview = (TextView) findViewById(R.id.txtviewMapBaner1);
        txtPrice = (TextView) findViewById(R.id.textPriceMap);
        txtName = (TextView) findViewById(R.id.textMapName);
        LoadProduct = (ConstraintLayout) findViewById(R.id.LoadProduct);
        desciptionScroll = (ConstraintLayout) findViewById(R.id.desciptionScroll);
        priceLayout = (LinearLayout) findViewById(R.id.search_layout_two_prices);
        checkBoxProductFavorit = (CheckBox) findViewById(R.id.checkBoxProductFavorit);
        m4TextViewPricecurrent = (TextView) findViewById(R.id.search_item_price_new);
        m3TextViewPriceOld = (TextView) findViewById(R.id.search_item_price_old);
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view_map_bay);
        horizontal_recycler_view2 = (RecyclerView) findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        horizontal_recycler_view3 = (RecyclerView) findViewById(R.id.horizontal_recycler_view3);
        TextInfo = (TextView) findViewById(R.id.textBayMapInfo);
        TextDetailsMap = (TextView) findViewById(R.id.textDetailsMap);
        TextAvailabilityMap = (TextView) findViewById(R.id.textAvailabilityMap);
        mHandler = new Handler();
        btnSize = (Button) findViewById(R.id.btnSize);
        btnBay = (Button) findViewById(R.id.buttonBayClickMap);
        btnBasket = (Button) findViewById(R.id.btnBasket);
        // Stays disabled until the details request returns 200, because the basket handler reads
        // the loaded product.
        btnBasket.setEnabled(false);
        // Chooses the language code for the details request from the stored setting. Any value
        // other than "ru" or "uk", including a missing one, keeps the default "0".
        SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        if (pref.getString("Language", "").equals("ru")) {
            langCode = "0";
        }else if (pref.getString("Language", "").equals("uk")){
            langCode = "1";
        }
        textViewLoadingFollower.setVisibility(View.GONE);
        progressBarFollower.setVisibility(View.GONE);
        // The size row and the size button both open the picker with the buy flag cleared.
        // Choosing a size from either one only sets the size and does not go on to checkout.
        LinearLayoutSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingletonClassApp.getInstance().setbayclick(false);
                showYearDialog();
            }
        });
        btnSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingletonClassApp.getInstance().setbayclick(false);
                showYearDialog();
            }
        });

        // Calls SendCall when CALL_PHONE is already granted. Otherwise it asks for the permission
        // on API 23 and above, and the call is placed in onRequestPermissionsResult once granted.
        // Below API 23 the ungranted case does nothing.
        Button buttonNoReCallMap = (Button) findViewById(R.id.buttonNoReCallMap);
        buttonNoReCallMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    SendCall();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_REQUEST_CODE);
                    }
                }
            }
        });
        // Opens an email chooser for a mailto address with an empty subject and body.
        Button buttonNoReEmailMap = (Button) findViewById(R.id.buttonNoReEmailMap);
        buttonNoReEmailMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@store.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(intent, ""));
            }
        });
        checkBoxProductFavorit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View removeView) {
                // isChecked reads the state after the tap. Checking adds the product on the server
                // and saves a local Favorites row. Unchecking deletes on the server and removes the
                // local row when one exists.
                if (checkBoxProductFavorit.isChecked() == !false) {
                    // The id and shop id come from the latest loaded product. The local Favorites
                    // row is keyed by product id only.
                    String id = mlist.get(mlist.size() - 1).getId().toString();
                    Helper.FavoritesApiAdd(id, Activity_Product_map.this, mlist.get(mlist.size() - 1).getShop_id().toString(), Activity_Product_map.this);
                    Favorites favorites = new Favorites(String.valueOf(mlist.get(mlist.size() - 1).getId().toString()));
                    favorites.save();
                } else {
                    // Only the first matching local row is deleted, even if several rows share the
                    // product id.
                    List<Favorites> favoritesList = Favorites.find(Favorites.class, "productid = ?", mlist.get(mlist.size() - 1).getId().toString());
                    Log.d("got note", "note: " + favoritesList.size());
                    String id = mlist.get(mlist.size() - 1).getId().toString();
                    Helper.FavoritesApiDelete(id, Activity_Product_map.this, mlist.get(mlist.size() - 1).getShop_id(), Activity_Product_map.this);
                    if (favoritesList.size() > 0) {
                        Favorites basketItem = favoritesList.get(0);
                        Log.d("got note", "note: " + basketItem.getProductid() + " ");
                        basketItem.delete();
                    }
                }
            }
        });

        // The button label doubles as state here. With statusSendUser set, a tap opens the
        // reservation email screen. Otherwise: "In store only" ignores the tap; no chosen size
        // (btnSize reading "null") opens the picker; the add_to_basket label opens the basket
        // screen; any other label adds one unit of the chosen size.
        btnBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingletonClassApp.getInstance().setbayclick(false);
                if(!statusSendUser) {
                    if (btnBasket.getText().equals("In store only") == !true) {
                        if (btnSize.getText().toString().equals("null") == !true) {
                            // The picker sets the add_to_basket label when this product and size
                            // are already in the server basket. In that case the tap goes to the
                            // basket screen instead of adding again.
                            if (btnBasket.getText().toString().equals(getResources().getString(R.string.add_to_basket)) == false) {
                                try {
                                    // Logs an add-to-cart event with quantity 1, the current price
                                    // as value and the previous price as price. Any exception,
                                    // such as from a null price, is swallowed, so analytics cannot
                                    // stop the add that follows.
                                    mFirebaseAnalytic = FirebaseAnalytics.getInstance(Activity_Product_map.this);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.QUANTITY, "1");
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mlist.get(mlist.size() - 1).getName());
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, mlist.get(mlist.size() - 1).getParent_category());
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mlist.get(mlist.size() - 1).getId().toString());
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, mlist.get(mlist.size() - 1).getId().toString());
                                    bundle.putString(FirebaseAnalytics.Param.VALUE, mlist.get(mlist.size() - 1).getCurrentPrice().toString());
                                    bundle.putString(FirebaseAnalytics.Param.PRICE, mlist.get(mlist.size() - 1).getPreviousPrice().toString()); // Цена товара
                                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "UAH");
                                    mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

                                } catch (Exception e) {
                                }

                                // The server add is only queued here. The local Basket row below
                                // is updated right away, whatever the server later answers.
                                GetDataRetrofit2Api(mlist.get(mlist.size() - 1).getId().toString(), SingletonClassApp.getInstance().getProductSize(), 1, shopId, context);
                                // Local rows are keyed by product id only, so adding another size
                                // of the same product raises the existing row's amount; for
                                // example, amount 2 becomes 3. A product with no row gets a new
                                // row with the chosen size and amount 1.
                                List<Basket> basketItemList = Basket.find(Basket.class, "productid = ?", mlist.get(mlist.size() - 1).getId().toString());
                                Log.d("got note", "note: " + basketItemList.size());
                                if (basketItemList.size() > 0) {
                                    Basket basketItem = basketItemList.get(0);
                                    basketItem.setAmount(basketItem.getAmount() + 1);
                                    basketItem.save();
                                } else {
                                    String id = mlist.get(mlist.size() - 1).getId().toString();
                                    String size = SingletonClassApp.getInstance().getProductSize();
                                    Basket basketItem = new Basket(id, size, 1);
                                    basketItem.save();
                                }
                            } else {
                                Intent intent = new Intent(Activity_Product_map.this, Activity_Basket.class);
                                startActivity(intent);
                            }
                        } else {
                            showYearDialog();
                        }
                    }
                }else {
                    Intent intent = new Intent(Activity_Product_map.this, SendEmailRezervActivity.class);
                    startActivity(intent);
                }
            }
        });
        // If a size is already chosen, starts checkout with the product id, shop id and size. If
        // not, it sets the singleton's buy flag and opens the picker. The picker's select handler
        // sees that flag and starts the same checkout screen once the size is written.
        btnBay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnSize.getText().toString().equals("null") == !true) {
                    Intent intent = new Intent(Activity_Product_map.this, Activity_click_bay.class);
                    intent.putExtra("PRODUCT_ID", mlist.get(mlist.size() - 1).getId().toString());
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("SIZE", btnSize.getText());
                    startActivity(intent);
                } else {
                    SingletonClassApp.getInstance().setbayclick(true);
                    showYearDialog();
                }
            }
        });
        // Toggles the first section. Opening places One_Fragment_Description, with the product's
        // about text under "shops_key", into conteinerMap1 under tag "mapdetalis". Closing removes
        // the fragment found by that tag. The slide animations apply only to the opening
        // transaction.
        TextInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapInfo == false) {
                    try {

                        mapInfo = true;
                        TextInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                        Fragment fragment = new One_Fragment_Description();
                        Bundle bundle = new Bundle();
                        bundle.putString("shops_key", mlist.get(mlist.size() - 1).getAbout());
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                        fragmentTransaction.replace(R.id.conteinerMap1, fragment, "mapdetalis").commit();
                    } catch (NullPointerException e) {
                    }
                } else {
                    // When no fragment has the tag, a throw lands in the empty catch. Closing with
                    // nothing shown therefore only flips the flag and the arrow.
                    try {
                        mapInfo = false;
                        TextInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapdetalis");
                        if (fragment != null)
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        else
                            throw new RuntimeException("Nope");
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // The same toggle for the second section, in conteinerMap2 under tag "mapinfo". It passes
        // the latest product's colour, code, article and material to Tow_Fragment_Bay.
        TextDetailsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapDetalis == false) {
                    try {
                        mapDetalis = true;
                        TextDetailsMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                        Fragment fragment = new Tow_Fragment_Bay();
                        Bundle bundle = new Bundle();
                        bundle.putString("shops_color", mlist.get(mlist.size() - 1).getColour());
                        bundle.putString("shops_code", mlist.get(mlist.size() - 1).getCode());
                        bundle.putString("shops_article", mlist.get(mlist.size() - 1).getArticle());
                        bundle.putString("shops_material", mlist.get(mlist.size() - 1).getMaterial());
                        // Model parameters and model size are optional. A null value throws at
                        // toString, the catch skips that key, and the fragment gets the bundle
                        // without it.
                        try {
                            bundle.putString("model_parameters", mlist.get(mlist.size() - 1).getModelParameters().toString());
                        } catch (NullPointerException e) {
                        }
                        try {
                            bundle.putString("shops_size", mlist.get(mlist.size() - 1).getModelSize().toString());
                        } catch (NullPointerException e) {
                        }
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                        fragmentTransaction.replace(R.id.conteinerMap2, fragment, "mapinfo").commit();
                    } catch (NullPointerException e) {
                    }
                } else {
                    try {
                        mapDetalis = false;
                        TextDetailsMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapinfo");
                        if (fragment != null)
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        else
                            throw new RuntimeException("Nope");
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // The same toggle for the third section, in conteinerMap3 under tag "mapavailab". Its text
        // is descriptionProduct, which setDataScreen builds, so before the first response it is
        // still null.
        TextAvailabilityMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapAvailab == false) {
                    mapAvailab = true;
                    TextAvailabilityMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                    Fragment fragment = new Fragment_Product_map_text();
                    Bundle bundle = new Bundle();
                    bundle.putString("shops_key", descriptionProduct);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                    fragmentTransaction.replace(R.id.conteinerMap3, fragment, "mapavailab").commit();
                } else {
                    try {
                        mapAvailab = false;
                        TextAvailabilityMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapavailab");
                        if (fragment != null)
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        else
                            throw new RuntimeException("Nope");
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // Shares the product's share URL as plain text through the system chooser.
        CheckShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareUrl = mlist.get(mlist.size() - 1).getShareUrl();
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        // Tapping the brand stores the brand name, brand id and parent category in the singleton
        // and History, along with the "brands" markers and menu position 6. It then clears the
        // product id and closes this screen. If no product is loaded, the catch logs the error and
        // the screen stays open.
        txtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SingletonClassApp.getInstance().setCategoriesNameBrand(mlist.get(mlist.size() - 1).getBrand());
                    String idbrend = mlist.get(mlist.size() - 1).getBrand_id();
                    History history = History.getInstance();
                    history.setBrend_cod(idbrend);
                    SingletonClassApp.getInstance().setCategoriesStart("brands");
                    SingletonClassApp.getInstance().setStartBrendIdA("brands");
                    SingletonClassApp.getInstance().setStart_brend_home("brands");
                    SingletonClassApp.getInstance().setStartBrendIdA("brands");
                    SingletonClassApp.getInstance().setPositionMenu(6);
                    SingletonClassApp.getInstance().setBrandV("brands");
                    history.setBrend_cod(idbrend);
                    history.setParent_category(mlist.get(mlist.size() - 1).getParent_category());
                    SingletonClassApp.getInstance().setProductId(null);
                    Activity_Product_map.this.finish();
                }catch (NullPointerException e){
                    Log.d("htttp","ERROR");
                }
            }
        });
        // The loading overlay stays visible until every gallery image has loaded in
        // fill_with_data, or until a failure that is not a connection failure hides it.
        product_main.setVisibility(View.VISIBLE);
        LoadProduct.setVisibility(View.VISIBLE);
        GetDataProductMap("");
        GetDataItemsBasket();
        // The server basket list that the size picker compares against. A null result leaves the
        // picker treating the product as not in the basket.
        BasketProductsNew = Helper.GetDataBasketApi(this, this);
    }

    /**
     * Handles only the call permission request: a grant places the call, and a denial or an
     * interrupted request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CALL_REQUEST_CODE) {
            // The result arrays are empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SendCall();
            }
        }
    }
    /**
     * Sends an analytics event through Helper and then dials a fixed number directly. ACTION_CALL
     * needs CALL_PHONE, which both callers check or request first.
     */
    private void SendCall(){
        Helper.SendEvent(getApplication(),
                "Звонок_из_приложения",
                "click_to_call",
                "click_to_call");
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + "0800000000"));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    }

    /**
     * Resolves shopId, then requests details for poductId in langCode with the device id and
     * token. A 200 response is appended to MainProductsDet and shown through setDataScreen. A 500
     * response or a connection failure offers a retry that recreates the screen, and the recreated
     * screen reloads the same product from saved state.
     */
    private void GetDataProductMap(String Punt) {
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History.getInstance();
        Log.e("htttpeee4", String.valueOf(shopId));
        // A favorites shop id wins unless it is null or the marker "not". For example, "2" gives
        // shopId "2", while null or "not" falls back to the singleton's plain shop id. For shop
        // "1" the follow checkbox is then hidden.
        if (singletonClassApp.getFavoritesShopId() != null) {
            if (singletonClassApp.getFavoritesShopId().equals("not")) {
                shopId = singletonClassApp.getShopId();
            } else {
                shopId = singletonClassApp.getFavoritesShopId();
                Log.e("htttpeee5", String.valueOf(shopId));
            }
        } else {
            shopId = singletonClassApp.getShopId();
        }
        Log.e("htttpeee3", String.valueOf(shopId));

        if("1".equals(shopId)){
            checkBoxFollow.setVisibility(View.GONE);
        }

        if(shopId!=null)
        {
            Log.e("moappslisthjjjhghj", shopId+ "-C-" +poductId);
        }

        IWebApi.GetProtuctDetails(langCode, shopId, poductId,Helper.idUuid(getApplicationContext()),Helper.LoadToken(this)).
                enqueue(new Callback<ProductMap>() {


                    @Override
                    public void onResponse(Call<ProductMap> call, Response<ProductMap> response) {

                        // Codes other than 200 and 500 change nothing, so the overlay stays up and
                        // the basket button stays disabled.
                        if (response.code() == 500)
                        {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> recreate());
                        }

                       else if (response.code() == 200)
                        {
                        try {
                            DataProductMap data = new DataProductMap();
                            data = response.body().getData();
                            // Appending rather than replacing is what makes mlist.get(size - 1)
                            // pick this response everywhere. A null body throws here and only
                            // prints the trace, and the basket button below is still enabled.
                            MainProductsDet.add(response.body().getData());
                            mlist = MainProductsDet;
                            try {
                                // An empty or null about text hides the first section's header, so
                                // there is nothing to expand.
                                if (mlist.get(mlist.size() - 1).getAbout().length() < 1 == true) {
                                    TextInfo.setVisibility(View.INVISIBLE);
                                }
                            } catch (NullPointerException e) {
                                TextInfo.setVisibility(View.INVISIBLE);
                            }
                            product_main.setVisibility(View.VISIBLE);
                            setDataScreen();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            for (DataProductMap current : MainProductsDet) {

                            }
                        } catch (NullPointerException e) {
                        }
                        // Enabled for any 200 response, after the product fields have been filled.
                        btnBasket.setEnabled(true);
                    }}

                    @Override
                    public void onFailure(Call<ProductMap> call, Throwable t) {
                        // Connection-type failures offer a retry that recreates the activity.
                        // Other failures show the error in a toast and hide the loading overlay.
                        if (t instanceof SocketTimeoutException
                                || t instanceof SocketException || t instanceof SocketException
                                || t instanceof UnknownHostException) {
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> recreate());
                        } else {
                            Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                            LoadProduct.setVisibility(View.GONE);
                            Log.e("FAILL", String.valueOf(t.getMessage()));
                        }
                        // The call is cancelled after either branch has handled it.
                        call.cancel();
                    }
                });
    }

    /**
     * Fills the parts of the screen that depend on the loaded product, logs a view-item event,
     * then builds and attaches the three horizontal lists. It must run after mlist holds a
     * product, because almost every line reads its last element.
     */
    private void setDataScreen() {
        textTitle.setText(mlist.get(mlist.size() - 1).getBrand());
        String price = mlist.get(mlist.size() - 1).getPreviousPrice().toString();
        // Shop "1" with a previous price of "0" gets the "In store only" label, and the buy button
        // is hidden. The basket handler, the picker and the price code in fill_with_data all test
        // for that label.
        if (mlist.get(mlist.size() - 1).getShop_id().equals("1") && price.equalsIgnoreCase("0")) {
            btnBasket.setText("In store only");
            btnBay.setVisibility(View.GONE);
        }
        for (String current : mlist.get(mlist.size() - 1).getImageUrls()) {
            Log.e("FAILL", current.toString());
        }

        // Joins the non-null store names, each prefixed by a CRLF line break. For example, ["A",
        // null, "B"] gives "\r\nA\r\nB".
        descriptionProduct = "";
        for (String current : mlist.get(mlist.size() - 1).getAvailableInStores()) {
            if (current != null) {
                descriptionProduct += "\r\n" + current;
                Log.e("Phop", descriptionProduct);
            }
        }
        // The checkbox is set before its listener is attached below, so restoring the saved follow
        // state does not send a subscribe request.
        if (mlist.get(mlist.size() - 1).getPrice_monitoring() == true) {
            checkBoxFollow.setChecked(true);
        }
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        //заполняем название товара
        bundle.putString("название_товара", mlist.get(mlist.size() - 1).getName());
        //заполняем название бренда
        bundle.putString("название_бренда", mlist.get(mlist.size() - 1).getBrand());
        //заполняем артикул
        bundle.putString("артикул", mlist.get(mlist.size() - 1).getArticle());
        //заполняем код артикула
        bundle.putString("код_товара", mlist.get(mlist.size() - 1).getCode());
        // The shop name parameter is added only for shop ids "0", "1" and "2". Other ids log the
        // event without it.
        if (mlist.get(mlist.size() - 1).getShop_id().toString().equals("0")) {
            // заполняем название магазина
            bundle.putString("название_магазина", "SPAZIO");
        }
        if (mlist.get(mlist.size() - 1).getShop_id().toString().equals("1")) {
            // заполняем название магазина
            bundle.putString("название_магазина", "THE ICON");
        }
        if (mlist.get(mlist.size() - 1).getShop_id().toString().equals("2")) {
            // заполняем название магазина
            bundle.putString("название_магазина", "NOSTALGIE");
        }
        // Each user toggle shows the progress indicator and sends a subscribe or cancel request
        // that matches the new checked state.
        checkBoxFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BlockInterface(false, true);
                Activity_Product_map.this.FollowSet(isChecked);
            }
        });
        mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        mlist.get(mlist.size() - 1).getMaterial();
        // fill_with_data also sets the brand link, badge, name, favorite state and prices. It must
        // run here even though its returned list only feeds the gallery.
        data = fill_with_data();
        data2 = fill_with_data2();
        datareLatedProducts = fill_with_data3();
        horizontalAdapter = new HorizontalAdapter(data, this);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontalAdapter2 = new HorizontalAdapter2(data2, this);
        LinearLayoutManager horizontalLayoutManagaer2
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view2.setLayoutManager(horizontalLayoutManagaer2);
        adapterreLatedProducts = new AdapterreLatedProducts(datareLatedProducts, this);
        LinearLayoutManager horizontalLayoutManagaer3
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view3.setLayoutManager(horizontalLayoutManagaer3);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontal_recycler_view2.setAdapter(horizontalAdapter2);
        horizontal_recycler_view3.setAdapter(adapterreLatedProducts);
    }

    /**
     * Posts one basket add with device id, token, product, amount, size and shop. On success it
     * raises the locally stored basket count by one, saves the shop id in the singleton, opens
     * Activity_Bay_Product_tow and closes this screen. A 500 response or a connection failure
     * offers a retry with the same arguments.
     */
    private void GetDataRetrofit2Api(final String productId, final String size, final int amount, final String shopId, final Context con) {
        ApiAddBasketNew apiAddBasketNew = new ApiAddBasketNew();
        apiAddBasketNew.setDeviceId(Helper.idUuid(this));
        apiAddBasketNew.setUserToken(Helper.LoadToken(this));
        apiAddBasketNew.setProductId(productId);
        apiAddBasketNew.setAmount(amount);
        apiAddBasketNew.setSize(size);
        apiAddBasketNew.setShopId(shopId);
        IWebApi.PostBasketAdd(apiAddBasketNew).enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {

                ApiBayRespons respons = response.body();
                // A 500 response offers a retry with the same arguments. A null body or code 400
                // is then dropped without any message.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> GetDataRetrofit2Api(productId, size, amount, shopId, con));
                } else if (respons == null || response.code() == 400) {

                } else if (respons.getSuccess() == false) {
                    if (response.code() == 500)
                    {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> GetDataRetrofit2Api(productId, size, amount, shopId, con));
                    }

                else if (response.code() == 200)
                {
                    // Each known error code shows its own dialog. A failure body with any other
                    // code shows nothing.
                    if(respons.getCode() == 1008){Helper.DialogShowOk(con,"Недействительный токен");}
                    if(respons.getCode() == 1022){Helper.DialogShowOk(con,"Передан несуществующий магазин");}
                    if(respons.getCode() == 1023){Helper.DialogShowOk(con,"Передан несуществующий товар");}
                    if(respons.getCode() == 1024){Helper.DialogShowOk(con,"Товар недоступен для покупки");}
                    if(respons.getCode() == 1025){Helper.DialogShowOk(con,"Не передан device_id");}
                    if(respons.getCode() == 1026){Helper.DialogShowOk(con,"Указить пожалуйста размер");}
                }
                } else {
                    // The stored count is parsed as a decimal integer and raised by one; for
                    // example, "3" becomes "4".
                    int ammount;
                    String a = Helper.getBasketcount(con);
                    ammount = Integer.valueOf(a);
                    ammount = ammount + 1;
                    Helper.setBasketItems(con, String.valueOf(ammount));
                    SingletonClassApp.getInstance().setShopIdfavorits(shopId.toString());
                    // Finishing after the confirmation screen starts removes this screen from the
                    // back stack.
                    Intent intent = new Intent(Activity_Product_map.this, Activity_Bay_Product_tow.class);
                    startActivity(intent);
                    Activity_Product_map.this.finish();
                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // Connection failures offer a retry with the same arguments. Any other failure is
                // only cancelled.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> GetDataRetrofit2Api(productId, size, amount, shopId, con));
                }
                call.cancel();
            }
        });
    }

    /**
     * Uses reflection to replace NumberPicker's private mSelectionDivider field with a solid
     * drawable of the given color, stopping at the first field with that name. If the field does
     * not exist nothing happens, and access errors are only printed.
     */
    private void changeDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds one row per size of the latest product and shows the rows in MyOptionsPickerView
     * together with the product's size table. The select handler writes the size to btnSize and
     * the singleton. It sets the basket label and statusSendUser from the size's status and the
     * basket contents, and goes on to checkout when the buy button opened the picker.
     */
    public void showYearDialog() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.picker_dimensions);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);

        np.setDividerDrawable(getResources().getDrawable(R.color.colorGround));
        np.setBackground(getResources().getDrawable(R.color.colorGround));
        np.setShowDividers(0);
        changeDividerColor(np, Color.parseColor("#00ffffff"));
        ArrayList<String> status = new ArrayList<>();

        // Row format per size. Available 1 gives the name, a newline and the last-size text, or
        // only the last-size-last text when the name is "no". Available 0 gives the name, a
        // newline and the reserved, available-soon or not-available text, chosen by status. Any
        // other value gives the bare name. So sizes M (1), L (0, "reserved") and XL (2) give "M"
        // plus the last-size text, "L" plus the reserved text, and plain "XL".
        try {
            for (int index = 0; index < mlist.get(mlist.size() - 1).getSizes().size(); index++) {
                int a = mlist.get(mlist.size() - 1).getSizes().get(index).getAvailable();
                if (a == 1) {
                    if (mlist.get(mlist.size() - 1).getSizes().get(index).getName().equals("no") == false)
                        status.add(mlist.get(mlist.size() - 1).getSizes().get(index).getName() + "\n" + getResources().getString(R.string.last_size_text));
                    else
                        status.add(getResources().getString(R.string.last_size_text_last));
                } else if (a == 0) {
                    // A null status or name throws into the catch below. The catch keeps the rows
                    // built so far and drops the rest.
                    if (mlist.get(mlist.size() - 1).getSizes().get(index).getStatus().equals("reserved")) {
                        status.add(mlist.get(mlist.size() - 1).getSizes().get(index).getName() + "\n" + getResources().getString(R.string.reserved));
                    } else if (mlist.get(mlist.size() - 1).getSizes().get(index).getStatus().equals("available soon")) {
                        status.add(mlist.get(mlist.size() - 1).getSizes().get(index).getName() + "\n" + getResources().getString(R.string.available_soon));
                    } else{
                        status.add(mlist.get(mlist.size() - 1).getSizes().get(index).getName() + "\n" + getResources().getString(R.string.last_size_not));
                    }
                } else {
                    status.add(mlist.get(mlist.size() - 1).getSizes().get(index).getName());
                }
            }
        } catch (NullPointerException e) {
            int l = status.size();
        }

        final ArrayList<String> items = new ArrayList<>();
        int a = 0;
        // An empty list gets one placeholder row, so the picker always has something to show.
        if (status.size() == 0) {
            status.add("Нет в наличии");
        }
        final String[] aa = new String[status.size()];

        for (String s : status) {
            items.add(s);
            aa[a] = s;
            a++;
        }

        // The size table for the picker comes from the newest product. If MainProductsDet is
        // empty, the lookup throws and the catch closes the screen.
        String table = null;
        try {
            if (MainProductsDet != null) {
                if (MainProductsDet.get(MainProductsDet.size() - 1) != null) {
                    if (MainProductsDet.get(MainProductsDet.size() - 1).size_table != null) {
                        table = MainProductsDet.get(MainProductsDet.size() - 1).size_table;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Error", e.getLocalizedMessage());
            Activity_Product_map.this.finish();
        }
        MyOptionsPickerView pickerView = new MyOptionsPickerView(this, table);

        // The picker's submit label follows the basket label, so an in-store-only product shows
        // the same text on the picker.
        if (btnBasket.getText().equals("In store only") == true) {
            pickerView.setSubmitButtonText("In store only");
        } else {
            pickerView.setSubmitButtonText(R.string.text_map_btn_basket_next);
        }

        pickerView.setCancelButtonText(R.string.text_abort_picker);
        pickerView.setPicker(items);
        pickerView.setTitle(getResources().getString(R.string.text_title_picker_size));
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(0);
        // options1 is the chosen row's index into items. For an in-store-only product all the size
        // and label logic is skipped, and only the sold check and the buy continuation at the end
        // still run.
        pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String str = " ";
                if (!btnBasket.getText().equals("In store only")) {
                    // The singleton's picker flag chooses the row format: true splits on the first
                    // newline, false on the first hyphen.
                    if (SingletonClassApp.getInstance().getStatus_picker() == true) {

                        // A split with limit 2 gives at most two parts. "M" plus newline plus the
                        // reserved text gives ["M", reserved text], and a bare "XL" gives ["XL"].
                        // parts[1] is the status text and is missing for bare rows.
                        String[] parts = items.get(options1).split("\n", 2);
                        size_text.setText(parts[0]);
                        // A size named "no" is shown as an empty size label.
                        if (size_text.getText().equals("no")) {
                            size_text.setText("");
                        }
                        if (parts.length == 2) {
                            last_size.setText(parts[1]);
                        } else {
                            last_size.setText(" ");
                        }

                        // The last-size-last row has no size name, so it is stored as "no", and a
                        // row whose name is the literal "null" clears the stored size. Any other
                        // row stores its first part as the chosen size, which stops btnSize from
                        // reading "null".
                        if (!parts[0].toString().equals("null")) {
                            if (parts[0].toString().equals(getResources().getString(R.string.last_size_text_last))) {
                                btnSize.setText("no");
                                SingletonClassApp.getInstance().setProductSize("no");
                            } else {
                                btnSize.setText(parts[0]);
                                SingletonClassApp.getInstance().setProductSize(parts[0]);
                            }

                        } else {
                            btnSize.setText(null);
                            SingletonClassApp.getInstance().setProductSize(null);
                        }
                        List<Basket> basketItemList = Basket.find(Basket.class, "productid = ?", mlist.get(mlist.size() - 1).getId().toString());
                        Integer shopidproduct = Integer.valueOf(mlist.get(mlist.size() - 1).getShop_id());
                        Integer idproduct = mlist.get(mlist.size() - 1).getId();
                        // Starts from the default label and statusSendUser false, then lets the
                        // status text and the basket contents override them.
                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                        statusSendUser=false;
                        // Reserved and available-soon sizes switch the button to the send-email
                        // label and fill sizeMonitoring with shop, product and size. A bare row
                        // has no parts[1], throws, and keeps the defaults.
                        try {
                            if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                statusSendUser = true;
                            }else if(parts[1].toString().equals(getResources().getString(R.string.available_soon))){
                                btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                statusSendUser = true;
                            }
                        } catch (Exception e) {

                        }
                        // The server basket is checked only when a local Basket row exists for
                        // this product. Without such a row, the label set above stands.
                        if (basketItemList.size() > 0) {
                            Basket basketItem = basketItemList.get(0);
                            boolean status = false;
                            if (BasketProductsNew != null) {
                                // Looks through the server entries for this product, taking shop
                                // and product ids from each one. Entries with a different size are
                                // skipped by continue, but a null size throws at equals, and the
                                // catch lets that entry count as a match. Picking "M" therefore
                                // matches an entry sized "M" or null, but not "L".
                                for (int index = 0; index < BasketProductsNew.size(); index++) {
                                    String sizebasket = BasketProductsNew.get(index).getSize();
                                    if (BasketProductsNew.get(index).getProduct().getId().toString().equals(mlist.get(mlist.size() - 1).getId().toString()) == true) {
                                        shopidproduct = BasketProductsNew.get(index).getProduct().getShopId();
                                        idproduct = BasketProductsNew.get(index).getProduct().getId();
                                        try {
                                            shopidproduct = BasketProductsNew.get(index).getProduct().getShopId();
                                            idproduct = BasketProductsNew.get(index).getProduct().getId();
                                            if (!sizebasket.equals(parts[0])) {
                                                continue;
                                            }
                                        } catch (NullPointerException e) {

                                        }
                                        status = true;
                                    }
                                }
                            }

                            // Already in the basket: the label becomes add_to_basket on grey,
                            // which makes the basket handler open the basket. A reserved or
                            // available-soon status switches the label to send-email instead.
                            if (status) {
                                btnBasket.setText(getResources().getText(R.string.add_to_basket));
                                btnBasket.setBackgroundColor(getResources().getColor(R.color.colorTowGrey));
                                try {
                                    if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    } else if (parts[1].toString().equals(getResources().getString(R.string.available_soon))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }
                                } catch (Exception e) {

                                }
                            } else {


                                // Not in the basket: send-email for reserved or available-soon,
                                // otherwise the default label. A bare row lands in the catch and
                                // also gets the default label.
                                try {
                                    if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }else if (parts[1].toString().equals(getResources().getString(R.string.available_soon))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }else {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        statusSendUser= false;
                                    }
                                } catch (Exception e) {
                                    btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                                    btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                    statusSendUser= false;
                                }
                            }
                        }
                    } else {
                        // Hyphen format: the same label logic as the newline branch, without the
                        // "no" and "null" handling, and the basket match below needs both the id
                        // and the size.
                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                        statusSendUser= false;
                        // For example, "42-soon" gives size "42" and last-size text "soon". A row
                        // without a hyphen fills only parts[0], and the last-size text becomes a
                        // space.
                        String[] parts = items.get(options1).split("-", 2);
                        size_text.setText(parts[0]);
                        if (parts.length == 2) {
                            last_size.setText(parts[1]);
                        } else {
                            last_size.setText(" ");
                        }
                        btnSize.setText(parts[0]);
                        SingletonClassApp.getInstance().setProductSize(parts[0]);
                        List<Basket> basketItemList = Basket.find(Basket.class, "productid = ?", mlist.get(mlist.size() - 1).getId().toString());
                        Integer shopidproduct = Integer.valueOf(mlist.get(mlist.size() - 1).getShop_id());
                        Integer idproduct = mlist.get(mlist.size() - 1).getId();

                        try {
                            if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                statusSendUser = true;
                            }else if(parts[1].toString().equals(getResources().getString(R.string.available_soon))){
                                btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                statusSendUser = true;
                            }
                        } catch (Exception e) {

                        }
                        if (basketItemList.size() > 0) {
                            Basket basketItem = basketItemList.get(0);
                            boolean status = false;
                            if (BasketProductsNew != null) {
                                for (int index = 0; index < BasketProductsNew.size(); index++) {
                                    String size = BasketProductsNew.get(index).getSize();
                                    if (BasketProductsNew.get(index).getProduct().getId().toString().equals(mlist.get(mlist.size() - 1).getId().toString()) == true) {
                                        // In this branch both the product id and the size have to
                                        // match. A null size does not match.
                                        if (parts[0].equals(size)) {
                                            status = true;

                                        }
                                    }
                                }
                            }

                            if (status == true) {
                                btnBasket.setText(getResources().getText(R.string.add_to_basket));
                                btnBasket.setBackgroundColor(getResources().getColor(R.color.colorTowGrey));
                                try {
                                    Log.e("sizdetect", parts[1].toString());
                                    if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    } else if (parts[1].toString().equals(getResources().getString(R.string.available_soon))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }
                                } catch (Exception e) {

                                }
                            } else {


                                try {
                                    Log.e("sizdetect", parts[1].toString());
                                    if (parts[1].toString().equals(getResources().getString(R.string.reserved))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }else if (parts[1].toString().equals(getResources().getString(R.string.available_soon))) {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket_send_email));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        SingletonClassApp.getInstance().sizeMonitoring.setShopId(shopidproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setProductId(idproduct);
                                        SingletonClassApp.getInstance().sizeMonitoring.setSelectedSize(parts[0]);
                                        statusSendUser = true;
                                    }else {
                                        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                                        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                        statusSendUser= false;
                                    }
                                } catch (Exception e) {
                                    btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                                    btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                                    statusSendUser= false;
                                }
                            }
                        }
                    }
                }
                // Takes the last seven characters of the chosen row. A row shorter than seven
                // characters throws, which leaves str as a single space.
                try {
                    str = items.get(options1).substring(items.get(options1).length() - 7);
                } catch (Exception e) {
                }

                // A row ending in that word resets the size to unchosen, restores the default
                // basket label and clears the buy flag, so checkout does not start for it.
                if (str.equals("продано")) {

                    size_text.setText(getResources().getText(R.string.text_map_but_r));
                    last_size.setText("");
                    btnSize.setText("null");
                    btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
                    btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
                    SingletonClassApp.getInstance().setbayclick(false);
                }

                // The buy button sets this flag when no size was chosen. The flag is cleared here,
                // and checkout starts with the size just written to btnSize.
                if (SingletonClassApp.getInstance().getbayclick() == true) {
                    SingletonClassApp.getInstance().setbayclick(false);
                    Intent intent = new Intent(Activity_Product_map.this, Activity_click_bay.class);
                    intent.putExtra("PRODUCT_ID", mlist.get(mlist.size() - 1).getId().toString());
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("SIZE", btnSize.getText());
                    startActivity(intent);
                }


            }
        });

        // Stores the product id for basket use before the picker is shown.
        SingletonClassApp.getInstance().setBtn_basket_idproduct(mlist.get(mlist.size() - 1).getId().toString());
        pickerView.show();
    }


    /**
     * Formats an integer string with the default locale's grouping separators; for example,
     * "12500" becomes "12,500" in an English locale. A non-integer such as "12.5", or null, makes
     * Integer.valueOf throw NumberFormatException, and the method returns "Error".
     */
    public String ConvertPrice(String convPrice) {
        try {
            convPrice = String.format("%,d", Integer.valueOf(convPrice));
        } catch (NumberFormatException ignored) {
            convPrice = "Error";
        }
        return convPrice;
    }

    //Используется только для загрузки изображений
    private void doFakeWork(String Url, int size, int count) {
        final String url = Url;
        final int sizetable = size;
        final int countimg = count;
        // A worker thread waits 300 ms, then posts the Glide request to the thread mHandler was
        // created on, which is the one that ran onCreate.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        Glide.with(getBaseContext())
                                .asBitmap()
                                .load(url)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        imagebit.add(resource);
                                        Log.e("httpxxx", url);
                                        // Each ready bitmap is appended to imagebit. When countimg
                                        // minus one equals sizetable (for example count 5 with
                                        // size 4), the description area becomes clickable, the
                                        // list goes to the singleton and the overlay hides.
                                        // Returning false keeps Glide's normal handling.
                                        if ((countimg - 1) == sizetable) {
                                            desciptionScroll.setClickable(true);
                                            SingletonClassApp.getInstance().setimagebit(imagebit);
                                            LoadProduct.setVisibility(View.GONE);
                                        }
                                        return false;

                                    }
                                })
                                .override(0, 100)
                                .submit();
                    }
                });
            }
        }).start();

    }

    /**
     * Builds the gallery list from the latest product's image URLs and starts loading each one as
     * a bitmap. Inside the loop it also fills the brand link, badge, name, favorite state and
     * prices from the latest product. Those fields are therefore set only when there is at least
     * one image URL, and each pass writes the same values.
     */
    public List<Data> fill_with_data() {
        // A fresh static list for each call, so bitmaps from an earlier call are dropped. The
        // description area and the gallery stay disabled until every image has loaded.
        imagebit = new ArrayList<>();
        List<Data> data = new ArrayList<>();
        desciptionScroll.setEnabled(false);
        horizontal_recycler_view.setEnabled(false);


        // Sets up the shared image loader with maximum thread priority before any load starts.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.MAX_PRIORITY)
                .build();


        ImageLoader.getInstance().init(configuration);
        int countnew = 0;

        // finalCountnew fixes the URL index for the callback, because countnew keeps advancing
        // while the loads finish later.
        for (String current : mlist.get(mlist.size() - 1).getImageUrls()) {
            final int finalCountnew = countnew;
            Log.e("httpxxxxx", current + " " + String.valueOf(countnew));
            imageLoader.loadImage(current, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Each completed load appends its bitmap, so imagebit is in completion order,
                    // and pos_img records the matching URL index.
                    imagebit.add(loadedImage);
                    imgint++;
                    pos_img.add(String.valueOf(finalCountnew));

                    // imgint counts only completed loads. Once it equals the URL count, the
                    // overlay hides, the gallery and description are enabled, and the bitmaps go
                    // to the singleton.
                    if (mlist.get(mlist.size() - 1).getImageUrls().size() == imgint) {
                        LoadProduct.setVisibility(View.GONE);
                        horizontal_recycler_view.setEnabled(true);
                        desciptionScroll.setEnabled(true);
                        SingletonClassApp.getInstance().setimagebit(imagebit);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                }
            });
            countnew++;
            Log.e("httpx", current);
            // Each gallery item carries URL, brand, previous price, name and current price.
            // HorizontalAdapter reads only its imageId.
            data.add(new Data(current, mlist.get(mlist.size() - 1).getBrand(), mlist.get(mlist.size() - 1).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getName().toString(), mlist.get(mlist.size() - 1).getCurrentPrice().toString()));
            txtview.setText(mlist.get(mlist.size() - 1).getBrand());
            // Badge rules: a new product shows the new text, and a last product shows the last
            // text with its last size. When both flags are true the last text wins because it is
            // set second. When neither is true the badge is hidden.
            if (mlist.get(mlist.size() - 1).getIs_new() == true) {
                productText.setVisibility(View.VISIBLE);
                productText.setText(getResources().getString(R.string.text_new_product));
            } else {
                if (mlist.get(mlist.size() - 1).getIs_last() == false) {
                    productText.setVisibility(View.GONE);
                }
            }
            if (mlist.get(mlist.size() - 1).getIs_last() == true) {
                productText.setVisibility(View.VISIBLE);
                productText.setText(getResources().getString(R.string.text_last_product) + " " + mlist.get(mlist.size() - 1).getLast_size());
            } else {
                if (mlist.get(mlist.size() - 1).getIs_new() == false) {
                    productText.setVisibility(View.GONE);
                }
            }
            txtName.setText(mlist.get(mlist.size() - 1).getName().toString());
            // The favorite checkbox mirrors the server flag. The listener from onCreate is a click
            // listener, so this programmatic change sends no request.
            if (mlist.get(mlist.size() - 1).getIn_favourites() == true) {
                checkBoxProductFavorit.setChecked(true);
            } else {
                checkBoxProductFavorit.setChecked(false);
            }
            String.format("%,d", Integer.valueOf(mlist.get(mlist.size() - 1).getPreviousPrice().toString()));
            // The old-price label and the single-price label both show the previous price with a
            // currency suffix. Which of them is visible depends on the comparison below.
            m3TextViewPriceOld.setText(ConvertPrice(mlist.get(mlist.size() - 1).getPreviousPrice().toString()) + " грн");
            txtPrice.setText(ConvertPrice(mlist.get(mlist.size() - 1).getPreviousPrice().toString()) + " грн");

            try {
                m4TextViewPricecurrent.setText(ConvertPrice(mlist.get(mlist.size() - 1).getCurrentPrice().toString()) + " грн");
            } catch (NullPointerException e) {
                m4TextViewPricecurrent.setText("");
            }
            // Equal current and previous prices show the single price, with cashback marked by
            // image_dot1. Different prices show the two-price layout, with the current price in
            // red, the old price struck through, and cashback on image_dot2. A null current price
            // throws into the outer catch, which blanks the current price.
            try {
                if (mlist.get(mlist.size() - 1).getCurrentPrice().toString().equals(mlist.get(mlist.size() - 1).getPreviousPrice().toString()) == true) {
                    txtPrice.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                    try {
                        if (mlist.get(mlist.size() - 1).getCashback().getIsShow() == true) {
                            imageView_point.setVisibility(View.VISIBLE);
                            imageView_point2.setVisibility(View.GONE);
                        } else {
                            imageView_point2.setVisibility(View.GONE);
                            imageView_point.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                    }
                } else {
                    txtPrice.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    m4TextViewPricecurrent.setTextColor(Color.RED);
                    m3TextViewPriceOld.setPaintFlags(m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    m3TextViewPriceOld.setPaintFlags(m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if (mlist.get(mlist.size() - 1).getCashback().getIsShow() == true) {
                            imageView_point2.setVisibility(View.VISIBLE);
                            imageView_point.setVisibility(View.GONE);
                        } else {
                            imageView_point.setVisibility(View.GONE);
                            imageView_point2.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                    }
                }
            } catch (NullPointerException e) {
                m4TextViewPricecurrent.setText("");
            }


            // For an in-store-only product, fixed text replaces the single price label.
            if (btnBasket.getText().equals("In store only") == true) {
                txtPrice.setText("IN STORE ONLY");
            }
        }
        return data;
    }

    /**
     * Builds the wear-with list from the latest product. An item whose price or id is null throws
     * at toString and is left out, so list positions can fall behind source positions;
     * HorizontalAdapter2 maps them back by id. An empty source hides the section header.
     */
    public List<Data> fill_with_data2() {

        List<Data> data = new ArrayList<>();
        for (int index = 0; index < mlist.get(mlist.size() - 1).getWearWithProducts().size(); index++) {
            try {
                data.add(new Data(mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getImageUrl(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getBrand(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getName(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getCurrentPrice().toString(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getId().toString(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getIn_favourites(), mlist.get(mlist.size() - 1).getWearWithProducts().get(index).getIs_new()));
            } catch (NullPointerException e) {
            }
        }
        if (mlist.get(mlist.size() - 1).getWearWithProducts().size() == 0) {
            textWhy_Wear.setVisibility(View.GONE);
        }
        return data;
    }

    /**
     * Builds the related-products list in source order without skipping any item, which is why
     * AdapterreLatedProducts can index getRelatedProducts() by list position. An empty source
     * hides both the header and its container.
     */
    public List<Data> fill_with_data3() {

        List<Data> data = new ArrayList<>();
        for (int index = 0; index < mlist.get(mlist.size() - 1).getRelatedProducts().size(); index++) {
            data.add(new Data(mlist.get(mlist
                    .size() - 1).getRelatedProducts()
                    .get(index).getImageUrl(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getBrand(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getPreviousPrice().toString(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getName(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getCurrentPrice().toString(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getId().toString(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getIn_favourites(), mlist
                    .get(mlist.size() - 1).getRelatedProducts()
                    .get(index).getIs_new()));
        }
        if (mlist.get(mlist.size() - 1).getRelatedProducts().size() == 0) {
            text_Similar_Goods.setVisibility(View.GONE);
            linearLayout_map_three.setVisibility(View.GONE);

        }
        return data;
    }

    /**
     * Opens the full-screen viewer only after every gallery image has loaded; earlier taps do
     * nothing. The position is passed as a string, and pos_img gives the viewer the order in which
     * the images loaded.
     */
    private void StartViewImage(List<String> imgurl, int pos) {
        if (mlist.get(mlist.size() - 1).getImageUrls().size() == imgint) {
            overridePendingTransition(0, 0);
            Intent intent = new Intent(this, MainVieweImage.class);
            intent.putStringArrayListExtra("urlimage", (ArrayList<String>) imgurl);
            intent.putExtra("title", textTitle.getText());
            intent.putExtra("pos", String.valueOf(pos));
            intent.putStringArrayListExtra("posnew", pos_img);
            startActivity(intent);
        }
    }

    /**
     * Gallery strip for the latest product's images, one image per item. Only the holder's image
     * and padding views are bound.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();
        Context context;

        public HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            LinearLayout PendingImagel;
            ConstraintLayout linearLayoutImage;
            TextView txtPrice, txtName, txtview;

            private TextView m4TextViewPricecurrent;
            private TextView m3TextViewPriceOld;
            private TextView m4TextViewPriceOld;
            private LinearLayout priceLayout;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageviewBaner0);
                PendingImagel = (LinearLayout) view.findViewById(R.id.PendingImage);
                linearLayoutImage = (ConstraintLayout) view.findViewById(R.id.linearLayoutImage);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_map_tovar_one_bay, parent, false);

            return new MyViewHolder(itemView);
        }

        public String ConvertPrice(String convPrice) {
            try {
                convPrice = String.format("%,d", Integer.valueOf(convPrice));
            } catch (NumberFormatException ignored) {
                convPrice = "Error";
            }
            return convPrice;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            Glide.with(getApplicationContext())
                    .load(horizontalList.get(position).imageId)
                    .override(0, 20)
                    .into(holder.imageView);

            // Edge padding is 50 on the left of the first item and 45 on the right of the last.
            // The last-item rule runs second and replaces all four sides, so a single image ends
            // up with only the right padding of 45.
            if (position == 0) {
                holder.PendingImagel.setPadding(50, 0, 0, 0);
            } else {
                holder.PendingImagel.setPadding(0, 0, 0, 0);
            }

            if (horizontalList.size() == (position + 1)) {
                holder.PendingImagel.setPadding(0, 0, 45, 0);
            }

            // Opens the viewer at this item's position. That position matches the image URL index
            // because the gallery list has one item per URL.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartViewImage(mlist.get(mlist.size() - 1).getImageUrls(), position);

                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    /**
     * Wear-with strip. Each item shows image, brand, name, prices, a new label and a favorite
     * toggle, and tapping the image opens that product in a new instance of this screen.
     */
    public class HorizontalAdapter2 extends RecyclerView.Adapter<HorizontalAdapter2.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();
        Context context;

        public HorizontalAdapter2(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtPrice, txtName, txtview, text_isnew;
            ImageView imageView;
            String idProduct = "";
            private TextView m4TextViewPriceOld;
            private TextView m4TextViewPricecurrent;
            private TextView m3TextViewPriceOld;
            private LinearLayout priceLayout;
            CheckBox checkFavorites;

            public MyViewHolder(View view) {
                super(view);
                text_isnew = (TextView) view.findViewById(R.id.text_isnew);
                imageView = (ImageView) view.findViewById(R.id.search_item_image);
                txtview = (TextView) view.findViewById(R.id.search_item_brand);
                txtPrice = (TextView) view.findViewById(R.id.search_item_price);
                txtName = (TextView) view.findViewById(R.id.search_item_name);
                priceLayout = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
                m4TextViewPricecurrent = (TextView) view.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = (TextView) view.findViewById(R.id.search_item_price_old);
                checkFavorites = (CheckBox) view.findViewById(R.id.checkFavorites);
                checkFavorites = (CheckBox) view.findViewById(R.id.checkFavorites);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_products_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Same formatting as the activity's ConvertPrice, returning "Error" for anything that is
         * not an integer.
         */
        public String ConvertPrice(String convPrice) {
            try {
                return String.format("%,d", Integer.valueOf(convPrice));
            } catch (NumberFormatException ignored) {
                return "Error";
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Picasso.get().load(horizontalList.get(position).imageId)
                    .into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price) + " грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price) + " грн");
            try {
                // The new label is made visible only for shop "1", and shop "0" colors it but
                // hides it. A null isNew throws, and the catch hides the label.
                if(horizontalList.get(position).isNew==true){
                    if (shopId.equals("0")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorSpazio));
                        holder.text_isnew.setVisibility(View.GONE);
                    }
                    if (shopId.equals("1")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorTheIcon));
                        holder.text_isnew.setVisibility(View.VISIBLE);


                    }}else {
                    holder.text_isnew.setVisibility(View.GONE);
                }
            }catch (NullPointerException e){holder.text_isnew.setVisibility(View.GONE);}

            try {
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " грн");
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            // Same price rule as for the main product: equal prices show one price, different
            // prices show the red current price and the struck-through old price, and a null
            // current price is blanked.
            try {
                if (horizontalList.get(position).priceCurent.equals(horizontalList.get(position).price) == true) {
                    holder.txtPrice.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.m4TextViewPricecurrent.setTextColor(Color.RED);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                }
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            // Programmatic setChecked does not fire the click listener below, so binding sends no
            // favorites request.
            if (horizontalList.get(position).flagFavorit == true) {
                holder.checkFavorites.setChecked(true);

            } else {
                holder.checkFavorites.setChecked(false);
            }
            // Maps this list position back to the wear-with source index by product id, because
            // fill_with_data2 can skip items; with no match, the position itself is used. For
            // example, if source item 1 was skipped, list position 1 holding id "77" maps to
            // source index 2.
            int src = position;
            for (int i = 0; i < mlist.get(mlist.size() - 1).getWearWithProducts().size(); i++) {
                if (String.valueOf(mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getId()).equals(horizontalList.get(position).idProduct)) {
                    src = i;
                    break;
                }
            }
            final int source = src;
            holder.checkFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View removeView) {
                    // The new checked state is saved into the item first, so a rebind keeps it.
                    // Then the server and local favorites are updated the same way as for the main
                    // product.
                    horizontalList.get(position).flagFavorit = holder.checkFavorites.isChecked();
                    if (holder.checkFavorites.isChecked() == !false) {
                        Helper.FavoritesApiAdd(mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getId().toString(), Activity_Product_map.this, mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getShop_id(), Activity_Product_map.this);
                        Favorites favorites = new Favorites(String.valueOf(mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getId().toString()));
                        favorites.save();
                    } else {
                        List<Favorites> favoritesList = Favorites.find(Favorites.class, "productid = ?", mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getId().toString());
                        Log.d("got note", "note: " + favoritesList.size());
                        String id = mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getId().toString();
                        Helper.FavoritesApiDelete(id, Activity_Product_map.this, mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getShop_id(), Activity_Product_map.this);
                        if (favoritesList.size() > 0) {
                            Favorites basketItem = favoritesList.get(0);
                            Log.d("got note", "note: " + basketItem.getProductid() + " ");
                            basketItem.delete();
                        }
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the chosen product id in the singleton and starts another instance of
                    // this screen, whose onCreate takes that id.
                    String id = horizontalList.get(position).idProduct;
                    SingletonClassApp.getInstance().setProductId(mlist.get(mlist.size() - 1).getWearWithProducts().get(source).getId().toString());
                    Intent intent = new Intent(Activity_Product_map.this, Activity_Product_map.class);
                    startActivity(intent);
                }
            });
            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Namebrend = horizontalList.get(position).brand.toString();
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    /**
     * Related-products strip. It is bound like the wear-with strip, but it indexes the source list
     * directly by position.
     */
    public class AdapterreLatedProducts extends RecyclerView.Adapter<AdapterreLatedProducts.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();
        Context context;

        public AdapterreLatedProducts(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox checkFavorites;
            ImageView imageView;
            TextView txtPrice, txtName, txtview, text_isnew;
            private TextView m4TextViewPriceOld;
            private TextView m4TextViewPricecurrent;
            private TextView m3TextViewPriceOld;
            private LinearLayout priceLayout;

            public MyViewHolder(View view) {
                super(view);
                checkFavorites = (CheckBox) view.findViewById(R.id.checkFavorites);
                imageView = (ImageView) view.findViewById(R.id.search_item_image);
                txtview = (TextView) view.findViewById(R.id.search_item_brand);
                txtPrice = (TextView) view.findViewById(R.id.search_item_price);
                txtName = (TextView) view.findViewById(R.id.search_item_name);
                text_isnew = (TextView) view.findViewById(R.id.text_isnew);
                priceLayout = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
                m4TextViewPricecurrent = (TextView) itemView.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = (TextView) itemView.findViewById(R.id.search_item_price_old);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_products_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Unlike the other ConvertPrice methods, this one returns its input unchanged when it is
         * not an integer. So "12.5" shows as "12.5 грн" and null as "null грн".
         */
        public String ConvertPrice(String convPrice) {
            try {
                convPrice = String.format("%,d", Integer.valueOf(convPrice));
            } catch (NumberFormatException ignored) {
            }
            return convPrice;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Picasso.get().load(horizontalList.get(position).imageId)
                    .into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            try {
                if(horizontalList.get(position).isNew==true){
                    if (shopId.equals("0")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorSpazio));
                        holder.text_isnew.setVisibility(View.GONE);
                    }
                    if (shopId.equals("1")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorTheIcon));
                        holder.text_isnew.setVisibility(View.VISIBLE);


                    }
                }else {
                    holder.text_isnew.setVisibility(View.GONE);
                }

            }catch (NullPointerException e){holder.text_isnew.setVisibility(View.GONE);}
            if (horizontalList.get(position).flagFavorit == true) {
                holder.checkFavorites.setChecked(true);
            } else {
                holder.checkFavorites.setChecked(false);
            }
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price) + " грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price) + " грн");
            Log.e("SEND", horizontalList.get(position).price + "=" + horizontalList.get(position).priceCurent);
            try {
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " грн");
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            try {
                if (horizontalList.get(position).priceCurent.equals(horizontalList.get(position).price) == true) {
                    Log.e("SEND", horizontalList.get(position).price + "=" + horizontalList.get(position).priceCurent);
                    holder.txtPrice.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);

                    holder.m4TextViewPricecurrent.setTextColor(Color.RED);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            holder.checkFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View removeView) {
                    horizontalList.get(position).flagFavorit = holder.checkFavorites.isChecked();
                    if (holder.checkFavorites.isChecked() == !false) {
                        // position is used directly as the index into getRelatedProducts(). That
                        // holds because fill_with_data3 keeps every item in its original order.
                        Helper.FavoritesApiAdd(mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getId().toString(), Activity_Product_map.this, mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getShop_id(), Activity_Product_map.this);
                        Favorites favorites = new Favorites(String.valueOf(mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getId().toString()));
                        favorites.save();
                    } else {
                        List<Favorites> favoritesList = Favorites.find(Favorites.class, "productid = ?", mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getId().toString());
                        Log.d("got note", "note: " + favoritesList.size());
                        String id = mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getId().toString();
                        Helper.FavoritesApiDelete(id, Activity_Product_map.this, mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getShop_id(), Activity_Product_map.this);
                        if (favoritesList.size() > 0) {
                            Favorites basketItem = favoritesList.get(0);
                            Log.d("got note", "note: " + basketItem.getProductid() + " ");
                            basketItem.delete();
                        }
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = horizontalList.get(position).idProduct;
                    // Opens the tapped related product in a new instance of this screen through
                    // the singleton's product id.
                    SingletonClassApp.getInstance().setProductId(mlist.get(mlist.size() - 1).getRelatedProducts().get(position).getId().toString());
                    Intent intent = new Intent(Activity_Product_map.this, Activity_Product_map.class);
                    startActivity(intent);
                }
            });
            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Namebrend = horizontalList.get(position).brand.toString();
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    /**
     * Fetches the basket count for this device and token and stores it through Helper. The badge
     * reads the stored value in onCreate and onResume, so a new count appears on the next read
     * rather than when this response arrives.
     */
    private void GetDataItemsBasket() {
        ApiBasketCount apiBasketCount = new ApiBasketCount();
        apiBasketCount.setDevice_id(Helper.idUuid(this));
        apiBasketCount.setUser_token(Helper.LoadToken(this));
        IWebApi.PostBasketCount(apiBasketCount).enqueue(new Callback<BasketCountResponse>() {
            @Override
            public void onResponse(Call<BasketCountResponse> call, Response<BasketCountResponse> response) {
                BasketCountResponse dataBasket = response.body();
                // A 500 response or a connection failure offers a retry that recreates the whole
                // screen.
                if (response.code() == 500)
                {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> recreate());
                }
             else if (response.code() == 200){
                try {
                    // A null body or null data throws here, before anything is stored, and the
                    // empty catch absorbs it.
                    Log.e("BBB1", dataBasket.getData().getCount() + " - basket");
                    Helper.setBasketItems(Activity_Product_map.this, String.valueOf(dataBasket.getData().getCount()));
                    if (dataBasket.getData() != null) {
                        if (dataBasket.getData().getCount().equals("0") == true) {
                            Helper.setBasketItems(Activity_Product_map.this, "0");
                        }
                    }
                } catch (NullPointerException e) {

                }
            }}

            @Override
            public void onFailure(Call<BasketCountResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> recreate());
                } else {
                    call.cancel();
                }
            }
        });
    }

    /**
     * Subscribes to or cancels price following for the latest product, depending on isfollow.
     * Every outcome hides the progress indicator. A 500 response or a connection failure offers a
     * retry with the same flag; a null body reports error -1; a failure body with 200 reports its
     * own code; success shows a toast for the new state.
     */
    private void FollowSet(boolean isfollow) {
        ApiFollowThePrice apiFollowThePrice = new ApiFollowThePrice();
        apiFollowThePrice.setToken(Helper.LoadToken(getApplicationContext()));
        apiFollowThePrice.setShopId(mlist.get(mlist.size() - 1).getShop_id().toString());
        apiFollowThePrice.setProductId(mlist.get(mlist.size() - 1).getId().toString());
        // Exactly one type is set, because the two conditions are opposites.
        if(isfollow)
        {
            apiFollowThePrice.setType("subscribe");
        }
        if(!isfollow)
        {
            apiFollowThePrice.setType("cancel");
        }

        IWebApi.FollowThePrice(apiFollowThePrice).enqueue(new Callback<ApiFollowThePrice>() {
            @Override
            public void onResponse(Call<ApiFollowThePrice> call, Response<ApiFollowThePrice> response) {
                ApiFollowThePrice respons = response.body();
                if (response.code() == 500) {
                    BlockInterface(false, false);
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> FollowSet(isfollow));
                } else if (respons == null) {
                    BlockInterface(false, false);
                    Helper.ErrorOnFollow(-1, Activity_Product_map.this);
                } else if (respons.success == false) {
                    BlockInterface(false, false);

                    if (response.code() == 500)
                    {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> FollowSet(isfollow));
                    }

                else if (response.code() == 200)
                {
                    Helper.ErrorOnFollow(respons.code, Activity_Product_map.this);
                }
                } else {
                    BlockInterface(false, false);
                    if(isfollow) {
                        CustomToast.showToastMessage(Activity_Product_map.this, R.string.folow_good);
                    }else {
                        CustomToast.showToastMessage(Activity_Product_map.this, R.string.folow_cancel);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiFollowThePrice> call, Throwable t) {
                BlockInterface(false, false);
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Product_map.this, () -> {
                        FollowSet(isfollow);
                    });
                } else {
                    CustomToast.showToastMessage(Activity_Product_map.this,R.string.error_follow_error);
                }
                call.cancel();
            }
        });
    }
    /**
     * Shows the follow progress indicator and its label when anim is true, and hides both when it
     * is false.
     */
    private void BlockInterface(boolean block, boolean anim) {
        if (anim == true) {
            textViewLoadingFollower.setVisibility(View.VISIBLE);
            progressBarFollower.setVisibility(View.VISIBLE);
        } else {
            textViewLoadingFollower.setVisibility(View.GONE);
            progressBarFollower.setVisibility(View.GONE);
        }
    }
    /**
     * Runs each time the screen returns. It refreshes the basket count and resets the size choice,
     * so btnSize reads "null" again and the basket and buy buttons ask for a size before acting.
     * It then redraws the badge from the stored count, shown unless it is "0".
     */
    @Override
    public void onResume() {
        GetDataItemsBasket();
        size_text.setText(getResources().getText(R.string.text_map_but_r));
        last_size.setText("");
        btnSize.setText("null");
        statusSendUser=false;
        btnBasket.setText(getResources().getText(R.string.text_map_btn_basket));
        btnBasket.setBackground(getResources().getDrawable(R.drawable.all_btn_click_black));
        try {
            notifcount = (TextView) viewbar.findViewById(R.id.notif_count);
            notifcount.setText(Helper.getBasketcount(this));
            if (Helper.getBasketcount(this).equals("0")) {
                notifcount.setVisibility(View.GONE);
            } else {
                notifcount.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {

        }
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
        // Turns off the transition animation after pausing.
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("DEBUG", "onResume of HomeFragment");
    }

    /**
     * Saves the product id so that any recreation loads the same product, including the one the
     * retry dialogs trigger through recreate(). onCreate reads it back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("poductId", poductId);

    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_product_map;
    }
}
