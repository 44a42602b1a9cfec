/*
 * Shows the user's favourite products in a list and marks the ones already in the basket. Loading
 * is a chain of Retrofit calls. The basket is fetched first so BasketProductsNew is ready, its
 * success callback starts the favourites request, and that callback rebuilds the local Favorites
 * store and fills the ListView through SetAdapter. View creation and every resume both clear the
 * local favourites and restart this chain, and the action bar's custom view hands navigation to
 * Activity_Home. Server 500 replies and network exceptions open a no-connection dialog whose retry
 * reruns the same request, and the timers that can repeat the load are cancelled on pause.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.CustomAdapter.AdapterFavorites;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAddfavouritesNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketTransfer;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.ApiDataBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiDataFavoritesNew;
import com.zennodor.spazioapp.pojo.Entity.BasketDatum;
import com.zennodor.spazioapp.pojo.Entity.DatumFavorites;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount;
import com.zennodor.spazioapp.pojo.Entity.RowItem;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Favorites extends Fragment {

    ListView listView ;
    /**
     * Holds the rows last read by GetFavorites from the local Favorites table.
     */
    List<Favorites> notes = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and by the static FavoritesApiDelete. It is set
     * only in onAttach, and only when the host is an AppCompatActivity.
     */
    private static AppCompatActivity mainActivity;
    /**
     * Static list of favourites from the last successful favourites reply. SetAdapter builds its
     * rows from it.
     */
    private static ArrayList<DatumFavorites>MainProducts;
    ArrayList<BasketDatum>BasketProducts;
    /**
     * Basket items from the last basket reply, or an empty list when that reply had no body or
     * items. SetAdapter reads it to mark favourites already in the basket, so it has to be filled
     * before the favourites callback runs.
     */
    ArrayList<ItemBasketNew>BasketProductsNew;
    List<RowItem>rowItems;
    private TextView textViewNotification;
    private TextView textViewLoading;
    private ProgressBar progressBarFav;
    /**
     * A cancelled java.util.Timer cannot schedule again, so RestartF replaces this instance
     * instead of reusing it.
     */
    private Timer timer=new Timer();
    private ToggleButton menuNostalgie;
    private ToggleButton menuTheicon;
    private ToggleButton menuSpazio;
    TextView notifcount;
    View viewbar;
    /**
     * Set by TimerReload. onFinish and onPause null it so a later cancel does not run twice.
     */
    CountDownTimer waitTimer;
    private Integer notificationCount = 0;
    private IWebAPI webAPI;
    ConstraintLayout FavoritesNot;
    IWebAPI IWebApi;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            // Kept in the static field because the Retrofit callbacks and the static delete method
            // use it as the dialog and preference context.
            mainActivity = (AppCompatActivity) context;
        }
    }


    /**
     * Shared result flag of FavoritesApiDelete. Each response or non-network failure overwrites
     * it.
     */
    static boolean good;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()). getSupportActionBar(). setDisplayOptions(ActionBar. DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()). getSupportActionBar(). setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()). getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops);
        ((AppCompatActivity) getActivity()). getSupportActionBar().setElevation(0);
        // All action bar widgets below are looked up in this custom view, not in the fragment
        // layout.
        viewbar = ((AppCompatActivity) getActivity()). getSupportActionBar().getCustomView();


        SingletonClassApp.getInstance().setFavoritesShopId("not");
        webAPI = WebAPIClient.getClient().create(IWebAPI.class);

        textViewNotification = viewbar.findViewById(R.id.notificationCount);
        // Starts hidden. getNotificationCount shows it only when the unread count is above zero.
        textViewNotification.setVisibility(View.GONE);

        notifcount = viewbar.findViewById(R.id.notif_count);
        // A missing badge view or a null count is swallowed here, so the screen still opens
        // without a basket badge.
        try {
            notifcount.setText( Helper.getBasketcount(mainActivity));
        } catch (NullPointerException e) {
        }

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        ImageButton actionBarNotification = viewbar.findViewById(R.id.actionBarNotification);
        actionBarNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home)getActivity()).openFragmentNotification_page();
            }
        });

        ImageButton action_bar_search = viewbar.findViewById(R.id.action_bar_search);
        action_bar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home)getActivity()).openFragmentSearch();
            }
        });

        ImageView action_bar_basket = viewbar.findViewById(R.id.action_bar_basket);
        action_bar_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home)getActivity()).openActivityBasket();


            }
        });

        View v = inflater.inflate(R.layout.fragment_favorites, container, false);

        FavoritesNot=v.findViewById(R.id.notFavoritesTextL);
        // The empty-state view stays visible but dimmed while loading. The callbacks raise it to
        // full opacity only when there is really nothing to show.
        FavoritesNot.setAlpha(0.2f);
        FavoritesNot.setVisibility(View.VISIBLE);


        listView = (ListView) v.findViewById(R.id.ListMagazine);
        progressBarFav = v.findViewById(R.id.progressBarFav);
        textViewLoading = v.findViewById(R.id.textViewLoadingBarFav);

        // The local favourites are cleared before the fetch. They are written back only when the
        // server returns a non-empty list, so an empty reply leaves them empty.
        Helper.DeletAllFavorites();

        // Starts the basket-then-favourites chain. onResume starts it again, and in the fragment
        // lifecycle onResume runs right after onCreateView.
        GetDataBasketApi();

        Helper.SendEvent(mainActivity,"Просмотр_экрана_избранного","view_wishlist","view_wishlist");
        getNotificationCount();
        return v;
    }

    /**
     * Builds one row per favourite. A null field in a favourite throws, and the catch skips only
     * that row. The other rows are still shown.
     */
    private void SetAdapter() {
        rowItems = new ArrayList<RowItem>();

        for (DatumFavorites item : MainProducts) {
            try {
                Log.e("moappslist", item.getImageUrl());
                Log.e("moappslist", item.getBrand());
                Log.e("moappslist", item.getCurrentPrice().toString());

                // Mark products that are already in the basket
                boolean fl=false;
                for (ItemBasketNew items : BasketProductsNew) {
                    // Ids are compared as strings, so a favourite counts as in the basket if any
                    // basket item's product id has the same text. Several matches still just set
                    // the flag to true.
                    if (items.getProduct().getId().toString().equals(item.getId().toString())) {
                        fl=true;
                        Log.e("http=flag basket avale",item.getImageUrl());
                    }
                }

                // The basket flag, shop id and code go into the row along with the display fields.
                // A null price, id, shop id or code throws here and drops only this row.
                RowItem items = new RowItem(item.getImageUrl(),item.getName(),item.getPreviousPrice().toString(),item.getCurrentPrice().toString(), item.getId().toString(),item.getBrand(),"0",0,item.getSizes() ,fl,item.getShopId().toString(),item.getCode().toString());
                Log.e("http=flag basket avale",item.getShopId().toString());

                if (item.getPreviousPrice().toString().equals(item.getCurrentPrice().toString())) {
                    int va = Integer.valueOf(item.getPreviousPrice().toString());
                } else {
                    int va = Integer.valueOf(item.getCurrentPrice().toString());
                }

                Log.e("moappslist", item.getImageUrl());
                Log.e("moappslist", item.getBrand());
                Log.e("moappslist", item.getCurrentPrice().toString());

                rowItems.add(items);
            } catch (NullPointerException l) {}
        }

        // The adapter gets the shared activity as its context and the freshly built rows. Each
        // call replaces the list's adapter completely.
        AdapterFavorites adapter = new AdapterFavorites(mainActivity, R.layout.list_item, new Fragment_Favorites(), rowItems);

        listView.setAdapter(adapter);
    }

    /**
     * Builds a comma-separated id string by prepending each stored product id. For stored ids 5,
     * 7, 9 in that order it returns "9,7,5,", with a trailing comma. With no rows it returns "".
     */
    public String GetFavorites() {
        notes = Favorites.listAll(Favorites.class);
        String idf = "";
        for (Favorites items : notes) {
            idf = items.productid + "," + idf;

            Log.e("moappslist999", idf);
        }
        return idf;
    }


    /**
     * Sends a remove-favourite request for one product, with the device id, the saved token and a
     * shop id of "0". enqueue runs the call asynchronously, so the returned value is the shared
     * flag as it stands when the request is queued, not the result of this request.
     */
    public static boolean FavoritesApiDelete(String IdProduct, Context con) {

        IWebAPI iWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        final ApiAddfavouritesNew add = new ApiAddfavouritesNew();
        add.setDeviceId(Helper.idUuid(con));
        add.setUserToken(Helper.LoadToken(con));
        add.setProductId(IdProduct);
        add.setShopId("0");
        iWebApi.PostRemovFavourites(add).enqueue(new Callback<ApiBayRespons>() {

            @Override
            public void onResponse(Call<ApiBayRespons> call, retrofit2.Response<ApiBayRespons> response) {

                ApiBayRespons apiBayRespons = response.body();
                // A null body or a false success both count as failure.
                good = apiBayRespons != null && apiBayRespons.getSuccess();

                Log.e("http-favorites", good+" "+good);
                // A 400 reply skips all handling and the flag simply stays false.
                if (response.code() != 400 && !good) {
                    // A server error offers a retry that calls this same method with the same
                    // product and context.
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                            public void run() {
                                FavoritesApiDelete(IdProduct, con);
                            }
                        });
                    } else if (response.code() == 200 && apiBayRespons != null) {
                        if (apiBayRespons.getCode() == 1008) {
                            Helper.DialogShowOk(con, "Недействительный токен");
                        }
                        if (apiBayRespons.getCode() == 1022) {
                            Helper.DialogShowOk(con, "Передан несуществующий магазин");
                        }
                        if (apiBayRespons.getCode() == 1023) {
                            Helper.DialogShowOk(con, "Передан несуществующий товар");
                        }
                        if (apiBayRespons.getCode() == 1024) {
                            Helper.DialogShowOk(con, "Товар недоступен для покупки");
                        }
                        if (apiBayRespons.getCode() == 1025) {
                            Helper.DialogShowOk(con, "Не передан device_id");
                        }
                        if (apiBayRespons.getCode() == 1026) {
                            Helper.DialogShowOk(con, "Недоступное количество товара для добавления в корзину");
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // Timeout, socket and unknown-host errors are treated as lost connectivity and
                // offered a retry. Any other failure is dropped, and the flag is reset.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                        public void run() {
                            FavoritesApiDelete(IdProduct, con);
                        }
                    });

                } else {
                    call.cancel();
                    good = false;
                }
            }


        });
        return good;
    }

    /**
     * Loads the favourites list from the server and drives the screen's final state. It either
     * shows the empty view, or rebuilds the local store and the list. It relies on
     * BasketProductsNew having been set by the basket call.
     */
    public void GetDataFavorites() {
        IWebAPI iWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        final ApiBasketTransfer add = new ApiBasketTransfer();

        add.setDevice_id(Helper.idUuid(mainActivity));
        add.setUser_token(Helper.LoadToken(mainActivity));

        // Language mapping: "ru" gives "0" and "uk" gives "1". Any other value, or no saved
        // setting (read as ""), keeps the default "0".
        SharedPreferences sharedPreferencesf = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String id_lan="0";
        if(sharedPreferencesf.getString("Language", "").equals("ru")){
            id_lan="0";}
        if(sharedPreferencesf.getString("Language", "").equals("uk")){
            id_lan="1";}

        Log.e("lan",id_lan);

        add.setLang(id_lan);
        iWebApi.PostFavourites(add).enqueue(new Callback<ApiDataFavoritesNew>() {
            @Override
            public void onResponse(Call<ApiDataFavoritesNew> call, retrofit2.Response<ApiDataFavoritesNew> response) {
                // A 500 reply offers a retry of this request. Other codes besides 200 change
                // nothing, so the progress bar stays visible.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                        public void run() {
                            GetDataFavorites();
                        }
                    });
                } else if (response.code() == 200) {

                    ApiDataFavoritesNew apiDataBasketNew = response.body();
                    try {
                        // A null body or null data throws here. The catch below then shows the
                        // empty view just as an empty list does.
                        MainProducts = new ArrayList<>(response.body().getData());

                        if (MainProducts.size()==0){
                            FavoritesNot.setVisibility(View.VISIBLE);
                            FavoritesNot.setAlpha(1f);
                            progressBarFav.setVisibility(View.GONE);
                            textViewLoading.setVisibility(View.GONE);

                        }else{
                        // Rebuilds the local favorites from the server ids.
                        Helper.DeletAllFavorites();
                        for (DatumFavorites item : MainProducts) {
                            new Favorites(String.valueOf(item.getId())).save();
                        }
                        FavoritesNot.setVisibility(View.GONE);
                        progressBarFav.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        // Stops any repeating reload started by RestartF once the list has data.
                        timer.cancel();
                        try {
                            // The badge shows the size of the basket list loaded just before. If
                            // that list is null, the NullPointerException is swallowed and the old
                            // text stays.
                            notifcount.setText(String.valueOf(BasketProductsNew.size()));
                        } catch (NullPointerException e) {
                        }
                        SetAdapter();}


                    }catch (NullPointerException exception){

                        FavoritesNot.setVisibility(View.VISIBLE);
                        FavoritesNot.setAlpha(1f);
                        progressBarFav.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onFailure(Call<ApiDataFavoritesNew> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                        public void run() {
                            GetDataFavorites();
                        }
                    });
                } else {
                    // Any non-network failure ends with a dialog, and the list is not loaded.
                    Helper.DialogShowOk(mainActivity,"Извините данные временно недоступны.");
                }

                call.cancel();
            }


        });

    }


    public void DialogFavorites(String Message) {


    }

    /**
     * Fetches the basket and, on a 200, chains GetDataFavorites. If the body or items are null,
     * the basket is treated as empty and the favourites still load.
     */
    private  void GetDataBasketApi() {
        // Builds the basket request the same way GetDataFavorites builds its request: device id,
        // saved token and language code.
        IWebAPI iWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        final ApiBasketTransfer add = new ApiBasketTransfer();

        add.setDevice_id(Helper.idUuid(mainActivity));
        add.setUser_token(Helper.LoadToken(mainActivity));

        SharedPreferences sharedPreferencesf = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String id_lan="0";
        if(sharedPreferencesf.getString("Language", "").equals("ru")){
            id_lan="0";}
        if(sharedPreferencesf.getString("Language", "").equals("uk")){
            id_lan="1";}

        Log.e("lan",id_lan);

        add.setLang(id_lan);


        iWebApi.PostBasket(add).enqueue(new Callback<ApiDataBasketNew>() {
            @Override
            public void onResponse(Call<ApiDataBasketNew> call, retrofit2.Response<ApiDataBasketNew> response) {
                ApiDataBasketNew apiDataBasketNew = response.body();
                // A 500 reply offers a retry of the whole basket step, which then chains the
                // favourites again on success. Codes other than 200 and 500 stop the chain, so the
                // favourites are not requested.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                        public void run() {
                            GetDataBasketApi();
                        }
                    });
                } else if (response.code() == 200) {
                    try {
                        // Copies the items so later basket changes on the reply object do not
                        // affect this list. The catch turns a missing body, data or items into an
                        // empty basket.
                        BasketProductsNew = new ArrayList<>(response.body().getData().getItems());
                    } catch (NullPointerException exception) {
                        BasketProductsNew = new ArrayList<>();
                    }
                    try {
                        // Runs only after BasketProductsNew is set. This is why SetAdapter can
                        // read it when the favourites arrive.
                        GetDataFavorites();

                        BasketProductsNew.size();
                    }catch (NullPointerException exception){
                    }

                    if (response.code() != 400 && apiDataBasketNew != null) {
                        apiDataBasketNew.getSuccess();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiDataBasketNew> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Runnable() {
                        public void run() {
                            GetDataBasketApi();
                        }
                    });
                } else {
                    // A non-network failure ends loading and shows the empty view at full opacity,
                    // with no dialog.
                    FavoritesNot.setVisibility(View.VISIBLE);
                    FavoritesNot.setAlpha(1f);
                    progressBarFav.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }

                call.cancel();
            }


        });
    }

    @Override
    public void onResume() {

        ((Activity_Home)getActivity()).visibleNavigationView(true);
        try {
            notifcount = viewbar.findViewById(R.id.notif_count);
            // The basket badge is refreshed on every resume and hidden when the count text is
            // exactly "0". Errors from a missing view or a null count are swallowed.
            notifcount.setText(Helper.getBasketcount(mainActivity));
            if (Helper.getBasketcount(mainActivity).equals("0")) {
                notifcount.setVisibility(View.GONE);
            } else {
                notifcount.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
        }
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");

        // Same clear-and-reload sequence as in onCreateView, so favourites changed on another
        // screen show up after returning.
        Helper.DeletAllFavorites();

        GetDataBasketApi();

        // super.onResume is called last, after the reload has been queued.
        super.onResume();
    }


    /**
     * Runs a short CountDownTimer: 500 ms total with a 300 ms tick. Each tick takes the basket
     * list from the helper and, if it is non-null, requests the favourites again. A single run can
     * therefore request them more than once.
     */
    public void TimerReload(){
        waitTimer = new CountDownTimer(500, 300) {
            public void onTick(long millisUntilFinished) {


                BasketProductsNew= Helper.GetDataBasketApi(mainActivity,mainActivity);
                if (BasketProductsNew!=null) {
                    GetDataFavorites();
                }

            }
            public void onFinish() {

                // Clearing the field after cancel lets onPause see that nothing is running.
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }

            }
        }.start();
    }

    /**
     * Asks the server for the unread-notification count with the saved token. Only a body with
     * data and a count above zero updates and shows the badge. A count of zero or a failure leaves
     * it hidden.
     */
    private void getNotificationCount() {
        String userToken = Helper.LoadToken(mainActivity);
        webAPI.GetUnreadCount(userToken).enqueue(new Callback<com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount>() {
            @Override
            public void onResponse(Call<com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount> call, Response<com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount> response) {

                if (response.body() != null && response.body().getData() != null) {
                    notificationCount = response.body().getData().getCount();
                    Log.e("XXXX",response.body().getData().getCount().toString());
                    if (notificationCount > 0) {
                        textViewNotification.setText(String.valueOf(notificationCount));
                        textViewNotification.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount> call, Throwable t) {
                call.cancel();
            }
        });
    }

    @Override
    public void onPause() {
        // Stops both reload mechanisms so no callback starts new requests while the fragment is
        // off screen.
        timer.cancel();
         if (waitTimer != null) {
        waitTimer.cancel();
        waitTimer = null;
         }
        super.onPause();
        Log.e("DEBUG", "onResume of HomeFragment  pause");
    }

    @Override
    public void onDestroyView() {
        // Cancels the repeating Timer again in case the view is destroyed without a pause first.
        timer.cancel();
        super.onDestroyView();
    }

    private  void RestartF() {

        timer = new Timer();
        // First run after 500 ms, then every 1000 ms until the timer is cancelled, for example by
        // a non-empty favourites reply or by onPause.
        timer.schedule(new TimerStart(), 500 , 1000);
    }

    /**
     * Timer task for RestartF. It runs on the Timer's own background thread.
     */
    public class TimerStart extends TimerTask {

        @Override
        public void run() {

            // Posts the work to the UI thread because GetDataFavorites and its callback update
            // views.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // Takes the basket list from the helper, then requests the favourites only
                    // when that list is non-null, the same as a TimerReload tick.
                    BasketProductsNew= Helper.GetDataBasketApi(mainActivity,mainActivity);
                    if (BasketProductsNew!=null) {
                        GetDataFavorites();
                    }
                }
            });

        }

    }



}
