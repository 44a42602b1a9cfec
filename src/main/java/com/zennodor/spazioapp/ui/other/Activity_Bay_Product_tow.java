/*
 * Shows a detail screen for one product. The shop and product ids come from SingletonClassApp, and
 * the language code comes from the "Settings" preferences. onCreate sets up a custom action bar
 * with a back button, a basket shortcut and a basket count badge, then starts a Retrofit request
 * through GetDataProductMap. A 200 response adds the product to MainProductsDet and calls
 * setDataScreen, which turns the newest product's image URLs into a horizontal RecyclerView. A
 * server error, a network failure or an incomplete body shows a dialog whose action repeats the
 * same request.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.HorizontalAdapterBayTow;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ProductMap;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Bay_Product_tow extends BaseActivity {
    View viewbar;
    TextView textTitle;
    ConstraintLayout LoadProductTow;
    IWebAPI IWebApi;
    /**
     * Only assigned in onResponse, where it is pointed at MainProductsDet, so it stays null until
     * the first successful response.
     */
    ArrayList<DataProductMap> mlist ;
    private ListView lv;
    HorizontalAdapterBayTow horizontalAdapter;RecyclerView horizontal_recycler_view;   private List<Data> data;Button btnBayNext,btnBayBasket;
    /**
     * Both ids start as "0" but are overwritten from SingletonClassApp before each request, so
     * they can become null.
     */
    ArrayList<DataProductMap> MainProductsDet = new ArrayList<DataProductMap>();   public  String shopId="0";public  String poductId="0";
    /**
     * Language sent to the API: "0" for "ru" and for any unmatched or missing setting, "1" for
     * "uk".
     */
    String name;  private String langCode="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fragment__bay__product_tow);
        // The status bar colour is only changed above API 23; on older devices the default is
        // kept.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);window.setStatusBarColor(Color.WHITE);
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        getSupportActionBar().setElevation(0);
        viewbar = getSupportActionBar().getCustomView();textTitle = (TextView)viewbar.findViewById(R.id.action_bar_accaunt_text);
        // Clearing the product id here means any id left over from an earlier screen is discarded
        // when this one opens.
        SingletonClassApp.getInstance().setProductId(null);
        // The badge text comes from Helper; if the custom view has no notif_count view, the
        // NullPointerException is ignored and the badge is left as is.
        try { TextView viewCount= (TextView)viewbar.findViewById(R.id.notif_count);viewCount.setText(Helper.getBasketcount(this));}
        catch (NullPointerException ex){}
        SharedPreferences prefs = getSharedPreferences("Settings",Context.MODE_PRIVATE);
        // An empty default makes a missing "Language" key behave like an unmatched one, so
        // langCode keeps its initial "0".
        if((prefs.getString("Language", "").equals("ru"))) {langCode="0"; }else
        if((prefs.getString("Language", "").equals("uk"))) { langCode="1"; }
        ImageView imageBasket=(ImageView) viewbar.findViewById(R.id.action_bar_basket_use);
        imageBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {Intent intent=new Intent(Activity_Bay_Product_tow.this, Activity_Basket.class);
                startActivity(intent);
            }
        });Helper.GetDataItemsBasket(this,this);
        ImageButton btnBack=(ImageButton) viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        btnBack.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {Activity_Bay_Product_tow.this.finish();
        }
        });
        if (!SingletonClassApp.getInstance().getCategoriesStart().equals("favorites")) {if (SingletonClassApp.getInstance().getCategoriesStart().equals("brands")){ }else  { }
        }
        btnBayNext=(Button) findViewById(R.id.btnBayNext);
        // Closes this screen and returns to the previous one without opening anything new.
        btnBayNext.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { Activity_Bay_Product_tow.this.finish();
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("favorites")){ } else {}
                };
        });btnBayBasket=(Button) findViewById(R.id.btnBayBasket);
        // Opens the basket and finishes this activity, so pressing back from the basket skips this
        // product screen.
        btnBayBasket.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            Intent intent=new Intent(Activity_Bay_Product_tow.this, Activity_Basket.class);startActivity(intent);
            finish();
        };
        });
        // The argument only travels through to the retry lambdas; the request itself never reads
        // it.
        GetDataProductMap("");
    }

    /**
     * Builds one Data row per image URL of the last product in mlist, and every row repeats that
     * product's brand, name and prices. A product with 3 image URLs gives 3 rows that share the
     * same texts. A null price or name throws a NullPointerException, which the try block in
     * onResponse catches.
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();
        for (String picone :mlist.get(mlist.size()-1).getImageUrls()) {
            data.add(new Data(picone,
                    mlist.get(mlist.size()-1).getBrand(),
                    mlist.get(mlist.size()-1).getPreviousPrice().toString(),
                    mlist.get(mlist.size()-1).getName().toString(),
                    mlist.get(mlist.size()-1).getCurrentPrice().toString())
            );
        }
        return data;
    }

    private void GetDataProductMap(String isRequstApi) {
        // A fresh IWebAPI proxy is created on every call, including each retry from the dialog.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        SingletonClassApp instanse=SingletonClassApp.getInstance();
        History.getInstance();
        // The ids are read from the singleton on every call, so a retry uses whatever values the
        // singleton holds at that moment.
        shopId=instanse.getShopIdfavorits();poductId=instanse.getProductIdBasket();
        if (shopId !=null)    Log.e("moappslisthjjjhghj",shopId+ "-C-" + poductId);
        // The fourth argument is a device identifier from Helper, and the trailing empty string is
        // sent unchanged.
        IWebApi.GetProtuctDetails(langCode,shopId,poductId,Helper.idUuid(getApplicationContext()),"").enqueue(new Callback<ProductMap>() {
            @Override
            public void onResponse(Call<ProductMap> call, Response<ProductMap> response) {
                // HTTP 500 is handled like a lost connection. The dialog's action calls this
                // method again with the same argument. Status codes other than 500 and 200 are
                // ignored.
                if (response.code() == 500) { NoInternetConnectionUtil.showNoInternetDialog(Activity_Bay_Product_tow.this, () -> {GetDataProductMap(isRequstApi); });
                } else if (response.code() == 200) {
                    // Each success appends to MainProductsDet, and mlist points to that same list,
                    // so the screen shows the newest product. A null body or incomplete product
                    // offers a retry, as HTTP 500 does.
                    try { new DataProductMap();MainProductsDet.add(response.body().getData());
                        mlist=MainProductsDet;setDataScreen();} catch (NullPointerException ex) { NoInternetConnectionUtil.showNoInternetDialog(Activity_Bay_Product_tow.this, () -> {GetDataProductMap(isRequstApi); }); }
                    // Logs every stored brand; a null brand stops the loop and the exception is
                    // ignored.
                    try {for (DataProductMap obj : MainProductsDet) { Log.e("product",obj.getBrand().toString());} } catch  (NullPointerException ex) {}  }
            }

            @Override
            public void onFailure(Call<ProductMap> call, Throwable t) {
                // Only these three network exceptions offer a retry. Any other failure just
                // cancels the call and leaves the screen empty.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Bay_Product_tow.this, () -> {
                        GetDataProductMap(isRequstApi);
                    });}
                call.cancel();  }
        });
    }
    /**
     * Each call builds a new Data list and a new adapter and puts it on the same RecyclerView, so
     * the carousel always shows only the product most recently added to mlist.
     */
    private void setDataScreen() {
        textTitle.setText( mlist.get(mlist.size()-1).getBrand());
        data = fill_with_data();  horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        horizontalAdapter=new HorizontalAdapterBayTow(data,Activity_Bay_Product_tow.this);
        LinearLayoutManager horizontalLayoutManagaer  = new LinearLayoutManager(Activity_Bay_Product_tow.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);horizontal_recycler_view.setAdapter(horizontalAdapter);
    }
    @Override
    public void onResume() {
        // Refreshes the badge on each return to this screen, because the basket may have changed
        // in Activity_Basket. A count of "0" hides the badge completely.
        try {TextView textView= (TextView)viewbar.findViewById(R.id.notif_count);textView.setText(Helper.getBasketcount(this));
            if (Helper.getBasketcount(this).equals("0")) { textView.setVisibility(View.GONE);} else { textView.setVisibility(View.VISIBLE);}
        } catch (NullPointerException ex){}
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();   }
    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        // Passing 0 for both animations turns off the transition animation as the activity leaves
        // the foreground.
        super.onPause(); overridePendingTransition(0, 0);}
    @Override
    protected int getLayoutResourceId() {return R.layout.fragment_fragment__bay__product_tow;}
    }
