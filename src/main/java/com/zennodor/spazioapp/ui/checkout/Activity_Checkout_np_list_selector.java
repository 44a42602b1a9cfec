/*
 * Lets the user pick one city, street or branch from a server-provided list during checkout, and
 * returns the choice to the calling screen as an activity result. onCreate checks login and
 * checkout state, sets up the search box and list, then chooses one loader from the intent action.
 * Each loader sends an asynchronous request, refills list and list_copy on success and installs a
 * new adapter. list is what the adapter shows, while list_copy keeps the full loaded set so filter
 * can rebuild list for any query. A tap reads the entry from list, returns its description and
 * ref, and closes the screen.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.NP_List_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_NP_Branches_v2;
import com.zennodor.spazioapp.pojo.Entity.API_NP_Cities_v2;
import com.zennodor.spazioapp.pojo.Entity.API_NP_Streets_v2;
import com.zennodor.spazioapp.pojo.Entity.NP_City_Item;
import com.zennodor.spazioapp.pojo.Entity.NP_selector_item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Checkout_np_list_selector extends BaseActivity {

    /**
     * Loading indicator pair: hidden in onCreate and toggled together by BlockInterface around
     * every request.
     */
    private ProgressBar progressBarLoad;
    private TextView textViewLoading;
    /**
     * Retrofit service built once in onCreate and used by all three loaders.
     */
    private IWebAPI IWebApi;
    /**
     * Selects which localized name the city and branch loaders display: "0" takes name_ru, any
     * other value takes name_ua.
     */
    private String langCode = "0";

    private NP_List_Adapter adapter;

    private RecyclerView recycler_list_chooser;

    private SearchView sv_np_search;

    /**
     * Rows currently displayed; the adapter holds this same list, so it must be changed in place,
     * never reassigned.
     */
    private ArrayList<NP_selector_item> list = new ArrayList<>();
    /**
     * Full result of the last successful load, kept unchanged so filtering can always start from
     * every item.
     */
    private ArrayList<NP_selector_item> list_copy = new ArrayList<>();

    /**
     * Starting page handed to GetStreets in onCreate.
     */
    private int streets_current_page = 1;
    private final int np_page_size = 500;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_checkout_np_list_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout before any findViewById call below; every view lookup depends on it.
        setContentView(R.layout.activity_checkout_np_list_selector);

        progressBarLoad = findViewById(R.id.progressBarLoadCat);
        textViewLoading = findViewById(R.id.textViewLoadCat);

        // Indicators start hidden; a loader shows them only while its request is in flight.
        progressBarLoad.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        // Strictly greater than M, so the white status bar applies from API 24 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        // Replaces the default action bar content with a custom view that supplies the title text
        // and back button used below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view = getSupportActionBar().getCustomView();

        TextView toolbar_header = view.findViewById(R.id.textTitle);
        toolbar_header.setText(getResources().getText(R.string.text_dostavka));

        ImageButton toolbar_button = view.findViewById(R.id.action_bar_back);
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller gets no
        // selection.
        toolbar_button.setOnClickListener(v -> finish());

        SharedPrefsUtil prefsUtil = new SharedPrefsUtil();

        // A language other than ru or uk keeps the default "0", so Russian names are shown.
        if (prefsUtil.getPrefsLanguage(this).equals("ru")) {
            langCode = "0";
        } else if (prefsUtil.getPrefsLanguage(this).equals("uk")) {
            langCode = "1";
        }

        // Both guards run before the list and search box are set up; return stops onCreate so
        // nothing later touches the missing session or checkout data.
        if (!SingletonClassApp.getInstance().isUserLogged()) {
            ShowMainScreen();
            this.finish();
            return;
        }

        if (SingletonClassApp.getInstance().checkout == null) {
            ShowMainScreen();
            this.finish();
            return;
        }

        sv_np_search = findViewById(R.id.sv_np_search);

        // Filtering on both submit and every text change makes the list narrow as each character
        // is typed.
        sv_np_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter(s);
                return true;
            }
        });

        recycler_list_chooser = findViewById(R.id.recycler_list_chooser);

        // The custom action bar view's context is used only to build the manager and read the
        // divider drawable.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());

        recycler_list_chooser.setLayoutManager(mLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(recycler_list_chooser.getContext(), mLayoutManager.getOrientation());
        divider.setDrawable(ResourcesCompat.getDrawable(view.getResources(), R.drawable.item_decorator_np_list, null));
        recycler_list_chooser.addItemDecoration(divider);

        // The caller chooses the mode by setting the intent action to the decimal string of one of
        // three integer resources, for example "3" if the resource held 3. The three checks are
        // independent ifs, and an action that matches none leaves the list empty.
        if (getIntent().getAction().equals(String.valueOf(getResources().getInteger(R.integer.attr_np_window_city)))) {
            toolbar_header.setText(getResources().getText(R.string.text_dostavka_selector_city));
            GetCities();
        }

        if (getIntent().getAction().equals(String.valueOf(getResources().getInteger(R.integer.attr_np_window_street)))) {
            toolbar_header.setText(getResources().getText(R.string.text_dostavka_selector_street));
            // Street and branch modes need the city passed as a parcelable extra; without it no
            // request is made and the list stays empty.
            NP_City_Item selected_city = getIntent().getParcelableExtra("selected_city");
            if (selected_city != null) {
                GetStreets(selected_city,streets_current_page);
            }
        }

        if (getIntent().getAction().equals(String.valueOf(getResources().getInteger(R.integer.attr_np_window_branch)))) {
            toolbar_header.setText(getResources().getText(R.string.text_dostavka_selector_branch));
            NP_City_Item selected_city = getIntent().getParcelableExtra("selected_city");
            if (selected_city != null) {
                GetBranches(selected_city);
            }
        }
    }

    /**
     * Rebuilds the displayed list from list_copy with a case-insensitive substring match on
     * description. For example, query "Ab" becomes "ab" and keeps "Cab Lane" but drops "Elm Road".
     * An empty query restores every loaded item.
     */
    public void filter(String text) {
        list.clear();
        if(text.isEmpty()){
            list.addAll(list_copy);
        } else{
            // Both sides are lowercased, so capitalization never changes whether an item matches.
            text = text.toLowerCase();
            for(NP_selector_item item: list_copy){
                if(item.description.toLowerCase().contains(text)){
                    list.add(item);
                }
            }
        }
        // the adapter exists only after a list has been loaded
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads all cities and shows them. The interface stays blocked until onResponse or onFailure
     * unblocks it.
     */
    private void GetCities()
    {
        BlockInterface(true, true);

        API_NP_Cities_v2 pdata = new API_NP_Cities_v2();
        // The token comes from the logged-in user; onCreate has already returned to the main
        // screen if nobody is logged in.
        pdata.user_token = SingletonClassApp.getInstance().User.data.token;

        Call<API_NP_Cities_v2> call = IWebApi.NP_Cities(pdata);

        call.enqueue(new Callback<API_NP_Cities_v2>() {
            @Override
            public void onResponse(Call<API_NP_Cities_v2> call, Response<API_NP_Cities_v2> response) {
                API_NP_Cities_v2 ret = response.body();
                // A body that parses but reports success false is handled with HTTP errors in the
                // else branch below.
                if (ret != null && ret.success) {

                    if (ret.data != null) {

                        // Both lists are cleared first, so a reload, including one started from a
                        // retry dialog, replaces the rows instead of adding to them.
                        list.clear();
                        list_copy.clear();
                        for (int i=0;i<ret.data.size();i++) {
                            if (langCode.equals("0")) {
                                // only ru localization
                                list.add(new NP_selector_item(ret.data.get(i).name_ru, ret.data.get(i).id));
                            } else {
                                // only ua localization
                                list.add(new NP_selector_item(ret.data.get(i).name_ua, ret.data.get(i).id));
                            }
                        }

                        // The snapshot is taken after list is fully built, so list_copy holds the
                        // same items in the same order.
                        list_copy.addAll(list);

                        // A new adapter is created for each load and bound to list, which filter
                        // later changes in place before notifying it.
                        adapter = new NP_List_Adapter(list, getApplicationContext());

                        adapter.setOnItemClickListener(OnOrderItemClick);

                        recycler_list_chooser.setAdapter(adapter);
                    } else {
                        CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                    }
                } else {
                    // A 500 opens a retry dialog that calls GetCities again. A 200 without success
                    // shows a parse error. Any other status only unblocks the interface.
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                            GetCities();
                        });
                    } else if (response.code() == 200) {
                        CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                    }
                }
                // Runs on every onResponse path, so the indicator never stays visible after a
                // reply.
                BlockInterface(false, false);
            }

            @Override
            public void onFailure(Call<API_NP_Cities_v2> call, Throwable t) {
                // Unblocks before any dialog, so the indicator is gone while the user decides
                // whether to retry.
                BlockInterface(false, false);
                // Only timeouts, socket errors and unresolved hosts count as connectivity problems
                // worth a retry; anything else gets a generic error toast.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                        GetCities();
                    });
                } else {
                    // Error in request
                    CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service);
                }
                call.cancel();
            }
        });
    }

    /**
     * Loads the branches of the given city, sending the city's Ref as city_id. Error handling
     * matches GetCities except for the extra service code check.
     */
    private void GetBranches(NP_City_Item _selected_city)
    {
        BlockInterface(true, true);

        API_NP_Branches_v2 pdata = new API_NP_Branches_v2();
        pdata.user_token = SingletonClassApp.getInstance().User.data.token;
        pdata.city_id = _selected_city.Ref;

        Call<API_NP_Branches_v2> call = IWebApi.NP_Branches(pdata);

        call.enqueue(new Callback<API_NP_Branches_v2>() {
            @Override
            public void onResponse(Call<API_NP_Branches_v2> call, Response<API_NP_Branches_v2> response) {
                API_NP_Branches_v2 ret = response.body();
                if (ret != null && ret.success) {

                    if (ret.data != null) {

                        list.clear();
                        list_copy.clear();
                        for (int i=0;i<ret.data.size();i++) {
                            if (langCode.equals("0")) {
                                // only ru localization
                                list.add(new NP_selector_item(ret.data.get(i).name_ru, ret.data.get(i).id));
                            } else {
                                // only ua localization
                                list.add(new NP_selector_item(ret.data.get(i).name_ua, ret.data.get(i).id));
                            }
                        }

                        list_copy.addAll(list);

                        adapter = new NP_List_Adapter(list, getApplicationContext());

                        adapter.setOnItemClickListener(OnOrderItemClick);

                        recycler_list_chooser.setAdapter(adapter);
                    } else {
                        CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                    }
                } else {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                            GetBranches(_selected_city);
                        });
                    } else if (response.code() == 200) {
                        // Service code 1077 on a 200 reply gets a fixed Russian message about an
                        // invalid city identifier instead of the generic parse error.
                        if (ret != null && ret.code == 1077) {
                            CustomToast.showToastMessageString(Activity_Checkout_np_list_selector.this, "Указан некорректный идентификатор города Новой Почты");
                        } else {
                            CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                        }
                    }
                }
                BlockInterface(false, false);
            }

            @Override
            public void onFailure(Call<API_NP_Branches_v2> call, Throwable t) {
                BlockInterface(false, false);
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                        GetBranches(_selected_city);
                    });
                } else {
                    // Error in request
                    CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service);
                }
                call.cancel();
            }
        });
    }

    /**
     * Loads the streets of the given city, sending its Ref as city_id. Street rows have no
     * localized names, so langCode is not used.
     */
    private void GetStreets(NP_City_Item _selected_city, int page)
    {
        BlockInterface(true, true);

        API_NP_Streets_v2 pdata = new API_NP_Streets_v2();
        pdata.user_token = SingletonClassApp.getInstance().User.data.token;
        pdata.city_id = _selected_city.Ref;

        Call<API_NP_Streets_v2> call = IWebApi.NP_Streets(pdata);

        call.enqueue(new Callback<API_NP_Streets_v2>() {
            @Override
            public void onResponse(Call<API_NP_Streets_v2> call, Response<API_NP_Streets_v2> response) {
                API_NP_Streets_v2 ret = response.body();
                if (ret != null && ret.success) {

                    if (ret.data != null) {

                        list.clear();
                        list_copy.clear();
                        for (int i = 0; i < ret.data.size(); i++) {
                            // Each row shows the name followed by the type, for example "Main,
                            // lane"; filter matches against this whole combined text.
                            list.add(new NP_selector_item(ret.data.get(i).name + ", " + ret.data.get(i).type, ret.data.get(i).id));
                        }

                        list_copy.addAll(list);

                        adapter = new NP_List_Adapter(list, getApplicationContext());
                        adapter.setOnItemClickListener(OnOrderItemClick);
                        recycler_list_chooser.setAdapter(adapter);

                    } else {
                        CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                    }
                } else {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                            // The retry passes the same city and page, so a repeated attempt sends
                            // the same request.
                            GetStreets(_selected_city, page);
                        });
                    } else if (response.code() == 200) {
                        if (ret != null && ret.code == 1077) {
                            CustomToast.showToastMessageString(Activity_Checkout_np_list_selector.this, "Указан некорректный идентификатор города Новой Почты");
                        } else {
                            CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service_parse);
                        }
                    }
                }
                BlockInterface(false, false);
            }

            @Override
            public void onFailure(Call<API_NP_Streets_v2> call, Throwable t) {
                BlockInterface(false, false);
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_np_list_selector.this, () -> {
                        GetStreets(_selected_city, page);
                    });
                } else {
                    // Error in request
                    CustomToast.showToastMessage(Activity_Checkout_np_list_selector.this, R.string.error_service);
                }
                call.cancel();
            }
        });
    }

    /**
     * Shared by all three modes, because every mode fills the same list with description and ref
     * pairs.
     */
    private NP_List_Adapter.ClickListener OnOrderItemClick = new NP_List_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            Intent data = new Intent();
            // position refers to the filtered list the adapter displays, so the returned item is
            // the one the user actually tapped.
            data.putExtra(getString(R.string.attr_np_window_description_extra), list.get(position).description);
            data.putExtra(getString(R.string.attr_np_window_ref_extra), list.get(position).ref);

            // The extras are keyed by string resources, so the caller must read them back with the
            // same resource keys.
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void onItemLongClick(int position, View v) {
            // nothing
        }
    };

    /**
     * _block enables or disables the list, and _full shows or hides the loading views. The two
     * flags act independently, though every call here passes them equal.
     */
    private void BlockInterface(boolean _block, boolean _full)
    {
        recycler_list_chooser.setEnabled(!_block);

        // Visibility depends only on _full, so a call with true and false would disable the list
        // with no indicator shown.
        if (_full) {
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarLoad.setVisibility(View.VISIBLE);
        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the user back through the splash screen, flagging a restart in the shared singleton.
     * The flags clear the existing task, so this screen and its callers are removed from the back
     * stack.
     */
    private void ShowMainScreen()
    {
        SingletonClassApp.getInstance().setRestart(true);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause()  {
        super.onPause();
        // Passing zero for both animations makes the screen switch without a transition each time
        // this activity pauses.
        overridePendingTransition(0, 0);
    }
}
