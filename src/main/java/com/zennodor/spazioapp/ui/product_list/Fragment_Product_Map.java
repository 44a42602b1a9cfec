/*
 * Shows one product's detail screen for the shop and product ids held in SingletonClassApp, and
 * fills a header, an image gallery, a wear-with strip and a related-products strip from the detail
 * response. Each successful response is appended to MainProductsDet, which mlist points to, and
 * every reader takes the last element, so the screen shows the newest load. Clicks on the screen
 * add the product to the basket on the server and in the local Basket table, start a quick buy,
 * choose a size, share a link and open or close three child-fragment panels. A custom action bar
 * carries a basket badge and a back button that routes by the categoriesStart value in the
 * singleton. Connection failures and HTTP 500 answers open a retry dialog that reruns the load.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.ui.other.MyOptionsPickerView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ProductMap;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_click_bay;
import com.zennodor.spazioapp.ui.other.Basket;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.other.One_Fragment_Description;
import com.zennodor.spazioapp.ui.other.Tow_Fragment_Bay;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;
import com.squareup.picasso.Picasso;

import io.github.fragmentstack.FragmentStack;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its view and loaded data in fields, so onCreateView can hand back the same view again
 * without a new request.
 */
public class Fragment_Product_Map extends Fragment {

    static Dialog d;
    IWebAPI IWebApi;
    ArrayList<ItemBasketNew> BasketProductsNew;
    private List<Data> data2, data;
    TextView txtName, txtPrice, txtview;
    RecyclerView horizontal_recycler_view, horizontal_recycler_view2,horizontal_recycler_view3;
    private LinearLayout priceLayout;
    private TextView m4TextViewPricecurrent, m3TextViewPriceOld, m4TextViewPriceOld;
    private List<Data> datareLatedProducts;
    ConstraintLayout product_main;
    TextView textTitle;
    HorizontalAdapter horizontalAdapter;
    HorizontalAdapter2 horizontalAdapter2;
    /**
     * Open state of the three expandable panels. Each click flips its flag and either adds that
     * panel's child fragment or removes it by tag.
     */
    boolean mapInfo = false, mapDetalis = false, mapAvailab = false;
    TextView TextInfo, TextDetailsMap, TextAvailabilityMap;
    private String descriptionProduct;
    CheckBox CheckShared;
    /**
     * Grows by one entry per successful detail response. mlist is set to this same list object, so
     * clearing one clears the other.
     */
    ArrayList<DataProductMap> MainProductsDet = new ArrayList<>();
    /**
     * Both start as "0". shopId is overwritten from the singleton on every detail request and may
     * become null. poductId is read from the singleton once, in onCreateView.
     */
    public String shopId = "0", poductId = "0";
    /**
     * Null until the first detail response arrives. hasProduct and onResume tell null (first load
     * still pending) apart from empty (cleared by quick buy).
     */
    ArrayList<DataProductMap> mlist;
    AdapterreLatedProducts adapterreLatedProducts;
    Button btnBasket, btnSize, btnBay;
    String catcategoriesId = "0", parent_category = "0", sortingId = "0";
    /**
     * Set in onAttach and passed to the retry dialogs opened from network callbacks. It stays null
     * if the host is not an AppCompatActivity.
     */
    private AppCompatActivity mainActivity;
    private ListView lv;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }
    int year = Calendar.getInstance().get(Calendar.YEAR);

    View view;
    /**
     * Custom action bar view from the first inflation. It is installed again whenever the kept
     * fragment view is returned.
     */
    private View actionBarView;

    /**
     * Language code sent with the detail request. A stored language of "ru" sets "0" and "uk" sets
     * "1"; any other value keeps the current code, which starts as "0".
     */
    private String langCode = "0";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field. When the fragment's view is created again, the
        // same view is detached from its old parent and returned. Loaded data and listeners
        // survive. The action bar setup below runs on the first inflation; later the kept custom
        // bar view is put back and its badge refreshed.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarView);
            actionBar.setElevation(0);
            // The badge view may be missing or the context gone. The NullPointerException is
            // swallowed so the kept view is still returned.
            try {
                TextView TextBasketcount = actionBarView.findViewById(R.id.notif_count);
                TextBasketcount.setText(Helper.getBasketcount(getContext()));
            } catch (NullPointerException e) {
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_product_map, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);//Устанавливаем свой разработанный в xml вид(action_bar) для Action Bar'а
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // getCustomView returns the bar just inflated from custom_action_bar_accaunt. It is kept
        // so a later view recreation can reuse it instead of inflating again.
        View contentView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        actionBarView = contentView;
        textTitle = contentView.findViewById(R.id.action_bar_accaunt_text);
        SingletonClassApp singletonclass = SingletonClassApp.getInstance();
        ((Activity_Home) getActivity()).visibleNavigationView(false);
        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();
        // requireNonNull makes a detached fragment fail here at once, before any preference value
        // is compared.
        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }
        try {
            TextView TextBasketcount = contentView.findViewById(R.id.notif_count);
            TextBasketcount.setText(Helper.getBasketcount(getContext()));
        } catch (NullPointerException e) {
        }
        ImageView imageView = contentView.findViewById(R.id.action_bar_basket_use);
        // The API client is created here so the basket listener and GetDataItemsBasket can use it.
        // GetDataProductMap builds its own each time it runs.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();
                Toast.makeText(view.getContext(), "TESTdelivery", Toast.LENGTH_SHORT).show();
            }
        });
        ImageButton menuImageButton = contentView.findViewById(R.id.action_bar_accaunt_image_back);
        menuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("fragment", SingletonClassApp.getInstance().getCategoriesStart());
                // Back routing by categoriesStart. "search" pops the FragmentStack. "brands" or
                // "brandsmap" is stored as "brandsmap" before the activity's back press runs.
                // Otherwise a non-null History entry pops the stack. With no history, "0" does
                // nothing and any other value asks the home activity to load "categories".
                if (SingletonClassApp.getInstance().getCategoriesStart().equals("search")) {
                    FragmentStack.of(getActivity()).back();
                } else {

                    if (singletonclass.getCategoriesStart().equals("brands") || singletonclass.getCategoriesStart().equals("brandsmap")) {
                        singletonclass.setCategoriesStart("brandsmap");
                        getActivity().onBackPressed();

                    } else {
                        if (History.getInstance().GetBack() != null) {
                            FragmentStack.of(getActivity()).back();
                        } else {
                            if (singletonclass.getCategoriesStart().equals("0")) {
                            } else {
                                ((Activity_Home) getActivity()).GetDataRetrofit2Api("categories");
                            }
                        }
                    }
                }
            }
        });
        // Normalises categoriesStart for this screen: "brands" becomes "brandsmap", "search" and
        // "brandsmap" stay, and any other value becomes "productmap". The back listener reads the
        // value later, when it is clicked.
        if (singletonclass.getCategoriesStart().equals("brands")) {
            singletonclass.setCategoriesStart("brandsmap");
        }
        if (singletonclass.getCategoriesStart().equals("search")) {

        } else {
            Log.d("fragment", SingletonClassApp.getInstance().getCategoriesStart());
            if (singletonclass.getCategoriesStart().equals("brands") || singletonclass.getCategoriesStart().equals("brandsmap")) {

            } else {
                singletonclass.setCategoriesStart("productmap");
            }

        }

        product_main = view.findViewById(R.id.product_main);
        // The product id is taken once and then cleared in the singleton, together with the chosen
        // size. This way the next product screen starts without a size, and it does not reuse this
        // id unless new ones are set.
        poductId = singletonclass.getProductId();
        singletonclass.setProductSize("");
        singletonclass.setProductId(null);
        CheckShared = view.findViewById(R.id.CheckShared);
        txtview = view.findViewById(R.id.txtviewMapBaner1);
        txtPrice = view.findViewById(R.id.textPriceMap);
        txtName = view.findViewById(R.id.textMapName);
        priceLayout = view.findViewById(R.id.search_layout_two_prices);
        m4TextViewPricecurrent = view.findViewById(R.id.search_item_price_new);
        m3TextViewPriceOld = view.findViewById(R.id.search_item_price_old);
        horizontal_recycler_view = view.findViewById(R.id.horizontal_recycler_view_map_bay);
        horizontal_recycler_view2 = view.findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        horizontal_recycler_view3 = view.findViewById(R.id.horizontal_recycler_view3);
        TextInfo = view.findViewById(R.id.textBayMapInfo);
        TextDetailsMap = view.findViewById(R.id.textDetailsMap);
        TextAvailabilityMap = view.findViewById(R.id.textAvailabilityMap);
        btnSize = view.findViewById(R.id.btnSize);
        btnBay = view.findViewById(R.id.buttonBayClickMap);
        btnSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearDialog();
            }
        });
        btnBasket = view.findViewById(R.id.btnBasket);
        btnBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasProduct()) return;
                // The server add is sent asynchronously with amount 1 and the singleton's size.
                // The size is "" until showYearDialog stores a pick. The local table below is
                // updated at once, whatever the server answers.
                GetDataRetrofit2Api(mlist.get(mlist.size() - 1).getId().toString(), singletonclass.getProductSize(), 1, shopId);
                // Local Basket rows are keyed by product id only. The first matching row has its
                // amount raised by one; with no match, a new row is saved with amount 1.
                List<Basket> bask = Basket.find(Basket.class, "productid = ?", mlist.get(mlist.size() - 1).getId().toString());
                Log.d("got note", "note: " + bask.size());
                if (bask.size() > 0) {
                    Basket ss = bask.get(0);
                    ss.setAmount(ss.getAmount() + 1);
                    ss.save();
                } else {
                    Basket basket = new Basket(mlist.get(mlist.size() - 1).getId().toString(), singletonclass.getProductSize(), 1);
                    basket.save();

                }
            }
        });
        btnBay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasProduct()) return;
                Intent intent = new Intent(getContext(), Activity_click_bay.class);
                // Quick buy passes the product id, the shop id from the singleton and the size
                // shown on the button. mlist is cleared before the activity starts, so it stays
                // empty until the details requested again in onResume arrive.
                intent.putExtra("PRODUCT_ID", mlist.get(mlist.size() - 1).getId().toString());
                intent.putExtra("SHOP_ID", SingletonClassApp.getInstance().getShopId());
                // Sends the button's current text, which is the last size picked in showYearDialog
                // or the text the layout set.
                intent.putExtra("SIZE", btnSize.getText());
                mlist.clear();
                startActivity(intent);
            }
        });
        TextInfo.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Opening puts a child fragment into this panel's own container under a fixed tag.
                // Closing looks the tag up; if no fragment is found, the throw lands in the empty
                // catch and only the arrow changes. The info panel gets the material, details gets
                // the product's details, and availability gets the store text built in setDataScreen.
                if (!mapInfo) {
                    if (!hasProduct()) return;
                    mapInfo = true;
                    TextInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                    Log.e("Phopclick", descriptionProduct);
                    Fragment OneFragment = new One_Fragment_Description();
                    Bundle mArgs = new Bundle();
                    // The description panel receives only the material, under shops_key.
                    mArgs.putString("shops_key", mlist.get(mlist.size() - 1).getMaterial());
                    OneFragment.setArguments(mArgs);


                    // Panels live in the child fragment manager, so they belong to this fragment
                    // and are looked up there again by their tags when closed.
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // slide_down plays for the panel coming in and slide_up for any fragment it
                    // replaces in the container.
                    transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                    transaction.replace(R.id.conteinerMap1, OneFragment, "mapdetalis");
                    transaction.commit();

                } else {
                    try {
                        mapInfo = false;
                        TextInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("mapdetalis");
                        if (currentFragment == null) {
                            throw new RuntimeException("Nope");
                        } else {
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.remove(currentFragment).commit();
                        }
                    } catch (Exception e) {
                    }

                }


            }
        });
        TextDetailsMap.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Opens or closes the details panel in conteinerMap2, following the same
                // open/close pattern as the info panel above, with tag "mapinfo".
                if (!mapDetalis) {
                    if (!hasProduct()) return;
                    mapDetalis = true;
                    TextDetailsMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                    Log.e("Phopclick", descriptionProduct);
                    Fragment OneFragment = new Tow_Fragment_Bay();
                    Bundle mArgs = new Bundle();
                    // Tow_Fragment_Bay receives colour, code, article, material, model size and
                    // model parameters of the last loaded product.
                    mArgs.putString("shops_color", mlist.get(mlist.size() - 1).getColour());
                    mArgs.putString("shops_code", mlist.get(mlist.size() - 1).getCode());
                    mArgs.putString("shops_article", mlist.get(mlist.size() - 1).getArticle());
                    mArgs.putString("shops_material", mlist.get(mlist.size() - 1).getMaterial());
                    mArgs.putString("shops_size", mlist.get(mlist.size() - 1).getModelSize());
                    mArgs.putString("model_parameters", mlist.get(mlist.size() - 1).getModelParameters());
                    OneFragment.setArguments(mArgs);


                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                    transaction.replace(R.id.conteinerMap2, OneFragment,"mapinfo");
                    transaction.commit();
                } else {
                    try {
                        mapDetalis = false;
                        TextDetailsMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("mapinfo");
                        if (currentFragment == null) {
                            throw new RuntimeException("Nope");
                        } else {
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.remove(currentFragment).commit();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        TextAvailabilityMap.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Opens or closes the availability panel in conteinerMap3 with tag "mapavailab".
                if (!mapAvailab) {
                    if (!hasProduct()) return;
                    mapAvailab = true;
                    TextAvailabilityMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowopenicon, 0);
                    Log.e("Phopclick", descriptionProduct);
                    Fragment OneFragment = new Fragment_Product_map_text();
                    Bundle mArgs = new Bundle();
                    // Passes the store text joined in setDataScreen. For a product with no
                    // non-null store entries this is an empty string.
                    mArgs.putString("shops_key", descriptionProduct);
                    OneFragment.setArguments(mArgs);


                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                    transaction.replace(R.id.conteinerMap3, OneFragment,"mapavailab");
                    transaction.commit();
                } else {
                    try {
                        mapAvailab = false;
                        TextAvailabilityMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowclosedicon, 0);
                        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("mapavailab");
                        if (currentFragment == null) {
                            throw new RuntimeException("Nope");
                        } else {
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.remove(currentFragment).commit();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The CheckBox acts as a button: each click starts a share, and its checked state is never
        // read.
        CheckShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasProduct()) return;
                // An analytics event goes out first, then a plain-text ACTION_SEND chooser
                // carrying the product's share URL as the body.
                Helper.SendEvent(getContext(), "share", "share", mlist.get(mlist.size() - 1).getShareUrl());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = mlist.get(mlist.size() - 1).getShareUrl();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        // Starts the product and basket-count requests. Both answer asynchronously, so the views
        // found above stay unfilled until the detail callback runs.
        mainLoad();
        return view;
    }

    /**
     * Entry point for the first load and for every retry dialog. It re-requests the product
     * details and the basket count together, so a retry after either call fails repeats both.
     */
    private void mainLoad() {
        GetDataProductMap("");
        GetDataItemsBasket();
    }

    /**
     * Guard for each click that reads mlist. It returns false while the first response is pending
     * (null) and after quick buy cleared the list (empty).
     */
    private boolean hasProduct() {
        return mlist != null && !mlist.isEmpty();
    }

    /**
     * Asks the server how many items the basket of this device id and user token holds, and stores
     * the count with Helper.setBasketItems. The callback does not touch the badge view itself.
     */
    private void GetDataItemsBasket() {
        ApiBasketCount apiBasketCount = new ApiBasketCount();
        apiBasketCount.setDevice_id(Helper.idUuid(getContext()));
        apiBasketCount.setUser_token(Helper.LoadToken(getContext()));
        IWebApi.PostBasketCount(apiBasketCount).enqueue(new Callback<BasketCountResponse>() {
            @Override
            public void onResponse(Call<BasketCountResponse> call, Response<BasketCountResponse> response) {

                BasketCountResponse postResponse = response.body();
                // HTTP 500 opens the retry dialog. Codes other than 500 and 200 are ignored.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        mainLoad();
                    });
                } else {
                    if (response.code() == 200) {
                        try {
                            // A null body or null data throws here and is swallowed, so the stored
                            // count stays as it was.
                            Log.e("BBB1", (postResponse.getData().getCount()) + " - basket");
                            Helper.setBasketItems(getContext(), String.valueOf(postResponse.getData().getCount()));
                            // The count is first stored as its string form, and a count equal to
                            // "0" is written again as the literal "0".
                            if (postResponse.getData() != null && postResponse.getData().getCount().equals("0")) {
                                Helper.setBasketItems(getContext(), "0");
                            }

                        } catch (NullPointerException e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BasketCountResponse> call, Throwable t) {
                // Only timeouts, socket errors and unknown hosts offer a retry. Other failures are
                // dropped without a message.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        mainLoad();
                    });
                }
                call.cancel();

            }
        });
    }

    /**
     * Requests the details of poductId in shopId, in the current language and with this device's
     * id. On 200 the body's data is appended and the screen redrawn. A 500, a missing body, or a
     * NullPointerException while drawing opens the retry dialog.
     */
    private void GetDataProductMap(String RequestURL) {

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        SingletonClassApp instance = SingletonClassApp.getInstance();
        History.getInstance();
        // shopId is refreshed from the singleton on every request, so it follows the shop chosen
        // elsewhere in the app, and it can be null.
        shopId = instance.getShopId();
        if (shopId != null) {
            Log.e("moappslisthjjjhghj", shopId + "-C-" + poductId);
        } else {
            Log.e("moappslisthgjghjgh", String.valueOf(shopId));
        }
        IWebApi.GetProtuctDetails(langCode, shopId, poductId, Helper.idUuid(getContext()), "").enqueue(new Callback<ProductMap>() {
            @Override
            public void onResponse(Call<ProductMap> call, Response<ProductMap> response) {
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        mainLoad();
                    });
                } else {
                    if (response.code() == 200) {
                        ProductMap postResponse = response.body();
                        try {
                            DataProductMap products = new DataProductMap();
                            products = postResponse.getData();
                            // Appended, not replaced: after a retry or an onResume reload the list
                            // holds each response received, and the readers use the last one.
                            MainProductsDet.add(postResponse.getData());

                            // mlist becomes the very same list object, which is why the quick-buy
                            // clear also empties MainProductsDet.
                            mlist = MainProductsDet;
                            setDataScreen();
                            // The root container is made visible only after setDataScreen returns
                            // without throwing.
                            product_main.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                                mainLoad();
                            });
                        }

                        // Logs each loaded brand. A null brand only stops the logging.
                        try {
                            for (DataProductMap product : MainProductsDet) {
                                Log.e("product", product.getBrand().toString());

                            }
                        } catch (NullPointerException e) {
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ProductMap> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        mainLoad();
                    });
                } else {
                    // Other failures are only logged, with no retry dialog.
                    Log.e("FAILL", String.valueOf(t.getMessage()));

                }
                call.cancel();


            }
        });


    }

    /**
     * Callback contract for a host that wants to receive the loaded product list.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentSetProduct(ArrayList<DataProductMap> mlist);

    }


    /**
     * Redraws the screen from the last loaded product: title, store text for the availability
     * panel, and three horizontal lists, each given a new adapter and layout manager.
     * fill_with_data also writes the header views. A null image, store, wear-with or related list
     * throws a NullPointerException that GetDataProductMap catches.
     */
    private void setDataScreen() {
        textTitle.setText(mlist.get(mlist.size() - 1).getBrand());
        for (String product : mlist.get(mlist.size() - 1).getImageUrls()) {
            Log.e("FAILL", product.toString());

        }
        // Example: stores ["Centre", null, "Mall"] give "\r\nCentre\r\nMall". Null entries are
        // skipped, and each kept entry starts with a line break.
        descriptionProduct = "";
        for (String description : mlist.get(mlist.size() - 1).getAvailableInStores()) {
            if (description != null) {
                descriptionProduct += "\r\n" + description;
                Log.e("Phop", descriptionProduct);

            }
        }
        String material = mlist.get(mlist.size() - 1).getMaterial();

        // The three lists are built before any adapter is attached, so each adapter gets a
        // complete list.
        data = fill_with_data();
        data2 = fill_with_data2();
        datareLatedProducts = fill_with_data3();
        horizontalAdapter = new HorizontalAdapter(data, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(layoutManager);
        horizontalAdapter2 = new HorizontalAdapter2(data2, getContext());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view2.setLayoutManager(layoutManager2);
        adapterreLatedProducts = new AdapterreLatedProducts(datareLatedProducts, getContext());
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view3.setLayoutManager(layoutManager3);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontal_recycler_view2.setAdapter(horizontalAdapter2);
        horizontal_recycler_view3.setAdapter(adapterreLatedProducts);

    }


    /**
     * Adds one product to the server basket of this device and the logged-in user, in the given
     * shop.
     */
    private void GetDataRetrofit2Api(String product_id, String size, int amount, String shop_id) {
        ApiAddBasketNew apiAddBasketNew = new ApiAddBasketNew();
        apiAddBasketNew.setDeviceId(Helper.idUuid(getContext()));
        apiAddBasketNew.setUserToken(Helper.LoadToken(getContext()));
        apiAddBasketNew.setProductId(product_id);
        apiAddBasketNew.setAmount(amount);
        apiAddBasketNew.setSize(size);
        apiAddBasketNew.setShopId(shop_id);

        IWebApi.PostBasketAdd(apiAddBasketNew).enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                // The answer may arrive after the fragment has detached. Without a context the
                // dialogs below cannot be built, so the answer is dropped.
                if (getContext() == null) {
                    return;
                }
                ApiBayRespons bayRespons = response.body();
                // HTTP 400 is ignored. Otherwise a missing body or success false counts as an
                // error. A 500 offers a retry with the same four arguments, and a 200 maps each
                // known error code to its own dialog text. On success the home activity opens its
                // product-bay fragment.
                if (response.code() == 400) {

                } else {
                    if (bayRespons == null || bayRespons.getSuccess() == false) {
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                                GetDataRetrofit2Api(product_id, size, amount, shop_id);
                            });
                        } else {
                            if (response.code() == 200) {
                                // The error codes are checked one by one. A code outside 1008 and
                                // 1022 to 1026 shows no dialog.
                                if (bayRespons.getCode() == 1008) {
                                    Helper.DialogShowOk(getContext(), "Недействительный токен");
                                }
                                if (bayRespons.getCode() == 1022) {
                                    Helper.DialogShowOk(getContext(), "Передан несуществующий магазин");
                                }
                                if (bayRespons.getCode() == 1023) {
                                    Helper.DialogShowOk(getContext(), "Передан несуществующий товар");
                                }
                                if (bayRespons.getCode() == 1024) {
                                    Helper.DialogShowOk(getContext(), "Товар недоступен для покупки");
                                }
                                if (bayRespons.getCode() == 1025) {
                                    Helper.DialogShowOk(getContext(), "Не передан device_id");
                                }
                                if (bayRespons.getCode() == 1026) {
                                    Helper.DialogShowOk(getContext(), "Недоступное количество товара для добавления в корзину");
                                }
                            }
                        }
                    } else {
                        ((Activity_Home) getActivity()).openFragmentProductMapBay();

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // Retries resend the same product, size, amount and shop.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataRetrofit2Api(product_id, size, amount, shop_id);
                    });
                }
                call.cancel();
            }


        });
    }

    /**
     * Replaces NumberPicker's private selection-divider drawable with a solid ColorDrawable found
     * through reflection. If the platform class has no field of that name, the loop ends and
     * nothing changes. Reflection errors are only printed.
     */
    private void changeDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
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
                // Stops after the first field whose name matches.
                break;
            }
        }
    }


    /**
     * Builds the size list of the last loaded product and opens a MyOptionsPickerView to choose
     * one. The chosen text goes to btnSize and to the singleton's product size, where the basket
     * button reads it.
     */
    public void showYearDialog() {

        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.picker_dimensions);
        Button b1 = dialog.findViewById(R.id.button1);
        Button b2 = dialog.findViewById(R.id.button2);
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        nopicker.setDividerDrawable(getResources().getDrawable(R.color.colorGround));
        nopicker.setBackground(getResources().getDrawable(R.color.colorGround));
        nopicker.setShowDividers(0);

        // The #00ffffff colour has alpha 0, so the divider is drawn fully transparent.
        changeDividerColor(nopicker, Color.parseColor("#00ffffff"));

        ArrayList<String> filter_size = new ArrayList<>();

        try {
            // A product without a size list, or with a null availability, throws
            // NullPointerException. The catch keeps the entries added before that.
            for (int i = 0; i < mlist.get(mlist.size() - 1).getSizes().size(); i++) {
                // Availability 0 leaves the size out, 1 adds it with the last-size label, and any
                // other value adds the plain name.
                switch (mlist.get(mlist.size() - 1).getSizes().get(i).getAvailable()) {
                    case 0:
                        break;
                    case 1:

                        // Example: size "M" with available 1 becomes "M-" plus the label. On
                        // selection that suffix is cut off again, so the button shows
                        // "M".
                        filter_size.add(mlist.get(mlist.size() - 1).getSizes().get(i).getName() + "-" + getContext().getResources().getString(R.string.last_size_text));
                        break;
                    default:
                        filter_size.add(mlist.get(mlist.size() - 1).getSizes().get(i).getName());
                        break;
                }

            }

        } catch (NullPointerException e) {
            filter_size.size();

        }
        final ArrayList<String> filter_size_number = new ArrayList<>();
        filter_size_number.clear();


        // If no size is listed, a single fixed placeholder entry is offered so the picker is never
        // empty.
        if (filter_size.size() == 0) {
            filter_size.add("Нет в наличии");
        }

        // filter_size_number ends as a copy of filter_size in the same order, so the picker index
        // options1 maps straight back to an entry.
        final String[] arrsize = new String[filter_size.size()];
        int i = 0;
        for (String s : filter_size) {
            filter_size_number.add(s);
            arrsize[i] = s;
            i++;
        }

        // Инициализация
        final MyOptionsPickerView pvNoLinkOptions = new MyOptionsPickerView(getContext());

        pvNoLinkOptions.setSubmitButtonText(R.string.text_ok_picker);
        pvNoLinkOptions.setCancelButtonText(R.string.text_abort_picker);
        pvNoLinkOptions.setPicker(filter_size_number);
        pvNoLinkOptions.setTitle(getContext().getResources().getString(R.string.text_title_picker_size));
        pvNoLinkOptions.setCyclic(false);
        // Preselects the first entry. setCyclic(false) stops the wheel from wrapping past either
        // end.
        pvNoLinkOptions.setSelectOptions(0);
        pvNoLinkOptions.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String pickedEntry = filter_size_number.get(options1);
                // Only the last-size suffix is cut off. A size name with its own hyphen is kept
                // whole, so "XS-S" shows as "XS-S".
                String lastSizeSuffix = "-" + getContext().getResources().getString(R.string.last_size_text);
                String[] pickedSize = {pickedEntry.endsWith(lastSizeSuffix) ? pickedEntry.substring(0, pickedEntry.length() - lastSizeSuffix.length()) : pickedEntry};

                // The literal text "null" is shown as a single space, and any other entry is shown
                // on the button as picked.
                if (pickedSize[0].toString().equals("null")) {
                    btnSize.setText(" ");
                    SingletonClassApp.getInstance().setProductSize(pickedSize[0]);

                } else {
                    btnSize.setText(pickedSize[0]);
                    SingletonClassApp.getInstance().setProductSize(" ");
                }
                // Whatever the branches above set, the singleton ends up with the text without the
                // last-size suffix.
                SingletonClassApp.getInstance().setProductSize(pickedSize[0]);

            }
        });

//弹出选择器
        pvNoLinkOptions.show();

    }


    /**
     * Groups the digits of an integer price string with the default locale's separator, for
     * example "12500" becomes "12,500" in an English locale. Input that Integer.valueOf rejects,
     * such as "12.5", null, a blank, or a value beyond int range, gives "Error".
     */
    public String ConvertPrice(String stringWithComa) {
        String PriceCost = null;
        try {
            PriceCost = String.format("%,d", Integer.valueOf(stringWithComa));
        } catch (NumberFormatException e) {
            return "Error";
        }
        return PriceCost;
    }

    /**
     * Image gallery adapter: one slide per image URL of the loaded product, loaded by Picasso with
     * a placeholder until the image arrives.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();

        Context context;


        public HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_map_tovar_one_bay, parent, false);

            return new MyViewHolder(view);
        }

        public String ConvertPrice(String stringWithComa) {
            String PriceCost = null;
            try {
                PriceCost = String.format("%,d", Integer.valueOf(stringWithComa));
            } catch (NumberFormatException e) {
                return "Error";
            }
            return PriceCost;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            Picasso.get().load(horizontalList.get(position).imageId).placeholder(R.drawable.ic_spaziooffbutton).into(holder.imageView);
            // Only the first slide gets 45 px of left padding. Other positions set 0 again,
            // because a recycled holder may still carry the 45.
            if (position == 0) {
                holder.PendingImagel.setPadding(45, 0, 0, 0);
            } else {
                holder.PendingImagel.setPadding(0, 0, 0, 0);
            }
        }


        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView m4TextViewPriceOld, m3TextViewPriceOld, m4TextViewPricecurrent;

            ImageView imageView;
            TextView txtview, txtName, txtPrice;
            private LinearLayout priceLayout;
            LinearLayout PendingImagel;
            ConstraintLayout linearLayoutImage;


            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageviewBaner0);
                PendingImagel = view.findViewById(R.id.PendingImage);
                linearLayoutImage = view.findViewById(R.id.linearLayoutImage);
            }
        }
    }

    /**
     * Wear-with strip adapter: each card shows image, brand, name and prices, and has a favourites
     * checkbox.
     */
    public class HorizontalAdapter2 extends RecyclerView.Adapter<HorizontalAdapter2.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();

        Context context;


        public HorizontalAdapter2(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_list, parent, false);

            return new MyViewHolder(view);
        }

        public String ConvertPrice(String stringWithComa) {
            String PriceCost = null;
            try {
                PriceCost = String.format("%,d", Integer.valueOf(stringWithComa));
            } catch (NumberFormatException e) {
                return "Error";
            }
            return PriceCost;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Picasso.get().load(horizontalList.get(position).imageId).placeholder(R.drawable.ic_spaziooffbutton).into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            // The old price goes into both the single-price view and the struck-through slot.
            // Which one stays visible is decided below.
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price) + " " + "грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price) + " " + "грн");
            try {
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " " + "грн");
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            try {
                // Equal price strings show only txtPrice. Otherwise the two-price layout shows the
                // current price in red and the old one struck through. Example: price "1500" and
                // priceCurent "1200" show both. A null priceCurent throws here and only blanks the
                // current price; visibility keeps whatever the holder had.
                if (horizontalList.get(position).priceCurent.equals(horizontalList.get(position).price)) {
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
            // The listeners capture this bind's position and are replaced on every bind, so a
            // recycled holder acts on its new item.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = horizontalList.get(position).brand.toString();
                    CustomToast.showToastMessageString(context, name);
                }
            });
            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = horizontalList.get(position).brand.toString();
                    Toast.makeText(context, "test2", Toast.LENGTH_SHORT).show();
                }
            });
            // Checking saves a Favorites row with the tapped wear-with product's id, and unchecking
            // deletes the first such row. fill_with_data2 builds one row per wear-with product in
            // order, so position indexes them.
            holder.checkFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mlist.get(mlist.size() - 1).getWearWithProducts().get(position).getId().toString();
                    if (holder.checkFavorites.isChecked()) {
                        Favorites favorites = new Favorites(id);
                        favorites.save();
                    } else {
                        List<Favorites> favoritesList = Favorites.find(Favorites.class, "productid = ?", id);
                        if (favoritesList.size() > 0) {
                            favoritesList.get(0).delete();
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView m4TextViewPriceOld, m3TextViewPriceOld, m4TextViewPricecurrent;
            ImageView imageView;
            TextView txtview, txtName, txtPrice;
            private LinearLayout priceLayout;
            CheckBox checkFavorites;


            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.search_item_image);
                txtview = view.findViewById(R.id.search_item_brand);
                txtPrice = view.findViewById(R.id.search_item_price);
                txtName = view.findViewById(R.id.search_item_name);
                priceLayout = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
                m4TextViewPricecurrent = (TextView) view.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = (TextView) view.findViewById(R.id.search_item_price_old);
                checkFavorites = view.findViewById(R.id.checkFavorites);

            }
        }
    }

    /**
     * Related-products strip adapter. It has the same card layout and price rules as
     * HorizontalAdapter2, but no favourites checkbox.
     */
    public class AdapterreLatedProducts extends RecyclerView.Adapter<AdapterreLatedProducts.MyViewHolder> {

        List<Data> horizontalList = Collections.emptyList();

        Context context;


        public AdapterreLatedProducts(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_list, parent, false);

            return new MyViewHolder(view);
        }

        /**
         * Unlike the other ConvertPrice versions, unparsable input comes back unchanged: "12.5"
         * stays "12.5" and null stays null.
         */
        public String ConvertPrice(String stringWithComa) {
            String PriceCost = stringWithComa;
            try {
                PriceCost = String.format("%,d", Integer.valueOf(stringWithComa));
            } catch (NumberFormatException e) {
            }
            return PriceCost;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Picasso.get().load(horizontalList.get(position).imageId).placeholder(R.drawable.ic_spaziooffbutton).into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price) + " " + "грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price) + " " + "грн");
            Log.e("SEND", horizontalList.get(position).price + "=" + horizontalList.get(position).priceCurent);
            try {
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " " + "грн");
            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }
            try {
                // Same price-pair rule as the wear-with strip: equal strings show one price,
                // different strings show the red current price and the struck-through old one.
                if (horizontalList.get(position).priceCurent.equals(horizontalList.get(position).price)) {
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
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = horizontalList.get(position).brand.toString();
                    CustomToast.showToastMessageString(context, name);
                }
            });
            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = horizontalList.get(position).brand.toString();
                    Toast.makeText(context, "test2", Toast.LENGTH_SHORT).show();
                }
            });

        }


        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView m4TextViewPriceOld, m3TextViewPriceOld, m4TextViewPricecurrent;
            ImageView imageView;
            TextView txtview, txtName, txtPrice;
            private LinearLayout priceLayout;


            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.search_item_image);
                txtview = view.findViewById(R.id.search_item_brand);
                txtPrice = view.findViewById(R.id.search_item_price);
                txtName = view.findViewById(R.id.search_item_name);
                priceLayout = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
                // itemView is the view passed to super, so these lookups find the same views as
                // view.findViewById would.
                m4TextViewPricecurrent = (TextView) itemView.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = (TextView) itemView.findViewById(R.id.search_item_price_old);

            }
        }
    }

    // Builds the image gallery items and fills the product header (brand, name, prices)
    public List<Data> fill_with_data() {

        // Header views are set once after the loop, so a product with no image URLs still gets
        // its header.
        List<Data> data = new ArrayList<>();

        // Every slide carries the same brand, name and prices; only the image URL differs.
        for (String imageUrl : mlist.get(mlist.size() - 1).getImageUrls()) {
            data.add(new Data(imageUrl, mlist.get(mlist.size() - 1).getBrand(), mlist.get(mlist.size() - 1).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getName().toString(), mlist.get(mlist.size() - 1).getCurrentPrice().toString()));
        }
            txtview.setText(mlist.get(mlist.size() - 1).getBrand());
            txtName.setText(mlist.get(mlist.size() - 1).getName().toString());
            String previousPrice = String.format("%,d", Integer.valueOf(mlist.get(mlist.size() - 1).getPreviousPrice().toString()));
            txtPrice.setText(previousPrice + " " + "грн");
            m3TextViewPriceOld.setText(ConvertPrice(mlist.get(mlist.size() - 1).getPreviousPrice().toString()) + " " + "грн");
            txtPrice.setText(ConvertPrice(mlist.get(mlist.size() - 1).getPreviousPrice().toString()) + " " + "грн");
            try {
                m4TextViewPricecurrent.setText(ConvertPrice(mlist.get(mlist.size() - 1).getCurrentPrice().toString()) + " " + "грн");
            } catch (NullPointerException e) {
                m4TextViewPricecurrent.setText("");
            }
            try {
                // The header uses the same rule as the cards: equal current and previous price
                // strings show one price, otherwise both are shown with the current in red.
                if (mlist.get(mlist.size() - 1).getCurrentPrice().toString().equals(mlist.get(mlist.size() - 1).getPreviousPrice().toString())) {
                    txtPrice.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);

                } else {
                    txtPrice.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    m4TextViewPricecurrent.setTextColor(Color.RED);
                    m3TextViewPriceOld.setPaintFlags(m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    m3TextViewPriceOld.setPaintFlags(m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } catch (NullPointerException e) {
                m4TextViewPricecurrent.setText("");
            }


        return data;
    }

    /**
     * One Data per wear-with product, in the order the server sent them, with none filtered out.
     */
    public List<Data> fill_with_data2() {

        List<Data> data = new ArrayList<>();

        for (int i = 0; i < mlist.get(mlist.size() - 1).getWearWithProducts().size(); i++) {
            data.add(new Data(mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getImageUrl(), mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getBrand(), mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getName(), mlist.get(mlist.size() - 1).getWearWithProducts().get(i).getCurrentPrice().toString()));

        }


        return data;
    }

    /**
     * One Data per related product, in server order. Any null price or null list throws a
     * NullPointerException back through setDataScreen.
     */
    public List<Data> fill_with_data3() {

        List<Data> data = new ArrayList<>();

        for (int i = 0; i < mlist.get(mlist.size() - 1).getRelatedProducts().size(); i++) {
            data.add(new Data(mlist.get(mlist.size() - 1).getRelatedProducts().get(i).getImageUrl(), mlist.get(mlist.size() - 1).getRelatedProducts().get(i).getBrand(), mlist.get(mlist.size() - 1).getRelatedProducts().get(i).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getRelatedProducts().get(i).getName(), mlist.get(mlist.size() - 1).getRelatedProducts().get(i).getCurrentPrice().toString()));

        }


        return data;
    }

    /**
     * Only logs; loaded data and open panels are kept.
     */
    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        ((Activity_Home) getActivity()).visibleNavigationView(false);
        // Reloads only when mlist exists but is empty, as after quick buy. While the first load is
        // pending mlist is null, so no second request is sent.
        if (mlist != null && mlist.isEmpty()) {
            GetDataProductMap("");
        }
        Log.e("DEBUGGGGGg", "onResume of Fragment MAP NEDOLGE ZAPUSKATC");
        super.onResume();
    }


}
