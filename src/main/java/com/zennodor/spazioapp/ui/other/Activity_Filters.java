/*
 * Shows a two-level product filter screen: the top level lists filter groups fetched from the web
 * API, and picking a group shows either checkbox values or a searchable, letter-sectioned brand
 * list. Selections are kept as stored BdFilters records, and GetFilters turns them into a query
 * string that each filter request sends back, so the server can narrow the groups it returns.
 * Whether the general or the brand request runs depends on the brand code held in History, and the
 * two requests can fall back to each other once through filterFallback. The shared fields
 * levelFilter, dataModels and DatumFilter tie the list clicks, the back button and the main button
 * together. The bottom navigation records the chosen tab in SingletonClassApp and closes the
 * screen.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst;
import com.zennodor.spazioapp.CustomAdapter.AdapterFilterCheckBox;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiFilter;
import com.zennodor.spazioapp.pojo.Entity.Brand;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.pojo.Entity.DatumFilter;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//    Активити обработки фильтра
public class Activity_Filters extends BaseActivity {
    /**
     * Adapter for the top level, one row per filter group; NewFilte replaces it after every
     * successful response.
     */
    private com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst adapter;
    /**
     * Adapter for the values of one non-brand group; NewFilteCheck builds a new one each time a
     * group is opened.
     */
    private com.zennodor.spazioapp.CustomAdapter.AdapterFilterCheckBox adapterFilterFirst;



    private Activity_Home Activity_Home;
    public HashMap<String, List<String>> Filters = new HashMap<String, List<String>>();
    /**
     * Index, from 0 to 4, of the bottom navigation tab last chosen in the listener below.
     */
    public int mSelectedItem;
    public View view1;
    TextView textTitle;
    IWebAPI IWebApi;
    ProgressBar progressBarFilter;
    TextView textViewLoading;
    /**
     * Rows shown in listView at both levels; NewFilte and NewFilteCheck clear and refill this one
     * list, and the item click listener reads from it by position.
     */
    ArrayList<DataModulCategoriesFirst> dataModels;
    ArrayList<Brand> MainBrand;
    /**
     * Filter groups from the latest response that had data; at level 0 its positions match
     * dataModels, so the click listener indexes both lists with the same position.
     */
    ArrayList<DatumFilter> DatumFilter;
    ListView listView;
    private Button btnFilter;
    private EditText edtSearch;
    private ListView lvCountry;
    private BottomNavigationView navigation;
    private ConstraintLayout Brandslayout;
    /**
     * Brand code from History; when empty or null the general filter request is used, otherwise
     * the brand filter request.
     */
    String brend_code;
    MenuItem SelectMenu;
    /**
     * 0 while the group list is shown, 1 while the values of one group are shown; the back button
     * and the main button act on this value.
     */
    int levelFilter;
    String catcategoriesId = "0";
    String parent_category = "0";
    /**
     * True until the shops tab is first selected; that first selection comes from SetNavigatio(2)
     * in onCreate, so it must not close the screen.
     */
    boolean startF = true;
    /**
     * Toggled on each HTTP 200 reply without usable data, so the general and brand requests switch
     * to each other only once before stopping.
     */
    private boolean filterFallback = false;
    private String[] mGroupsArray = {"Зима", "Весна", "Лето", "Осень"};
    // Массивы для хранения списка месяцев
    private String[] mWinterMonthsArray = {"Декабрь", "Январь", "Февраль"};
    private String[] mSpringMonthsArray = {"Март", "Апрель", "Май"};
    private String[] mSummerMonthsArray = {"Июнь", "Июль", "Август"};
    private String[] mAutumnMonthsArray = {"Сентябрь", "Октябрь", "Ноябрь"};

    /**
     * Context handed to CountryAdapter for inflating rows.
     */
    Context context = this;
    String shopId = "0";
    String poductId = "0";
    String sortingId = "0";
    /**
     * Section headers and brand entries for lvCountry, rebuilt by AddBrand.
     */
    ArrayList<Item> countryList = new ArrayList<>();
    /**
     * Stays null until a brand group is opened; the search watcher checks for null before
     * filtering.
     */
    CountryAdapter adapterbrend = null;
    /**
     * Language code sent as the first request argument: "0" for ru, "1" for uk, and "0" for any
     * other or missing setting.
     */
    private String langCode = "0";



    /**
     * Each tab stores its index both here and in SingletonClassApp, then closes this screen; only
     * the shops tab, on its first selection, leaves the screen open.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mSelectedItem = 0;
                    SelectMenu = navigation.getMenu().getItem(0);
                    SingletonClassApp.getInstance().setPositionMenu(0);
                    // finish() only schedules closing, so the log line below still runs.
                    finish();

                    Log.e("moappslistMain77777777-", String.valueOf(mSelectedItem));
                    return true;
                case R.id.navigation_Magazine:
                    mSelectedItem = 1;
                    SelectMenu = navigation.getMenu().getItem(1);
                    SingletonClassApp.getInstance().setPositionMenu(1);
                    finish();
                    return true;
                case R.id.navigation_shops:

                    SingletonClassApp.getInstance().setPositionMenu(2);
                    mSelectedItem = 2;
                    SelectMenu = navigation.getMenu().getItem(2);

                    // The first shops selection is the one triggered by SetNavigatio(2) during
                    // onCreate; later taps on the same tab close the screen like the others.
                    if(startF){
                        startF=false;
                    }else {
                    finish();
                    }


                    return true;
                case R.id.navigation_favorite:

                    mSelectedItem = 3;
                    SelectMenu = navigation.getMenu().getItem(3);
                    SingletonClassApp.getInstance().setPositionMenu(3);
                    finish();

                    return true;
                case R.id.navigation_accaunt:
                    mSelectedItem = 4;
                    SelectMenu = navigation.getMenu().getItem(4);
                    SingletonClassApp.getInstance().setPositionMenu(4);
                    finish();
                    return true;

            }
            // Unknown item ids return false, so the navigation view does not mark them as
            // selected.
            return false;
        }
    };

    /**
     * Builds the action bar and views, wires the listeners, then starts the first filter request
     * at level 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment__filter);

        // Runs on API 24 and above; the status bar is drawn white.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);

        }
        // Replaces the standard action bar with a custom layout carrying the title and a back
        // button.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.custom_action_bar_layout);
        mActionBar.setElevation(0);
        View viewActionBar = getSupportActionBar().getCustomView();
        textTitle = (TextView) viewActionBar.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_all_filter));
        ImageButton action_bar_back = (ImageButton) viewActionBar.findViewById(R.id.action_bar_back);
         btnFilter = findViewById(R.id.btnFilter);
        TextView btnClearFilter = findViewById(R.id.btnClearFilter);
        Brandslayout = findViewById(R.id.FilterBrendLayout);
        // One Retrofit service instance, used by both GetDataRetrofit2ApiFilter and
        // GetBrandFilter.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        lvCountry = (ListView) findViewById(R.id.lvCountry);
        progressBarFilter=findViewById(R.id.progressBarFilter);
        textViewLoading=findViewById(R.id.textViewLoadingFilter);
        // The brand list stays hidden until a group with code "brand" is opened.
        Brandslayout.setVisibility(View.GONE);
        brend_code = History.getInstance().getBrend_cod();


        btnFilter.setText(getResources().getString(R.string.text_btn_filter_first));
        // Selecting the shops tab fires the navigation listener, because it was registered above;
        // startF keeps this call from closing the screen.
        SetNavigatio(2);
        SharedPreferences Settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        if (Settings.getString("Language", "").equals("ru"))
            langCode = "0";
        else if (Settings.getString("Language", "").equals("uk")) {
            langCode = "1";
        }
        // Deletes every stored selection and closes the screen without sending a new request.
        btnClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> currentItem = new ArrayList<String>();
                List<com.zennodor.spazioapp.ui.other.BdFilters> notes = com.zennodor.spazioapp.ui.other.BdFilters.listAll(com.zennodor.spazioapp.ui.other.BdFilters.class);
                for (com.zennodor.spazioapp.ui.other.BdFilters bdFilters : notes) {
                    Log.e("http filter", bdFilters.getFiltersize());
                    bdFilters.delete();

                }
                finish();
            }
        });

        // At level 0 the screen closes; at level 1 it returns to the group list and requests the
        // groups again, sending the current selections through GetFilters.
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (levelFilter == 0) {

                    finish();
                } else {
                    levelFilter = 0;
                    btnFilter.setText(getResources().getString(R.string.text_btn_filter_first));
                    listView.setVisibility(View.VISIBLE);
                    Brandslayout.setVisibility(View.GONE);
                    textTitle.setText(getResources().getText(R.string.text_all_filter));
                    if (TextUtils.isEmpty(brend_code)) {
                        SingletonClassApp.getInstance().setCategoriesStart("filters");
                        GetDataRetrofit2ApiFilter("");
                    } else {
                        GetBrandFilter("");

                    }


                }
            }
        });


        btnFilter.setText(getResources().getString(R.string.text_btn_filter_first));
        // At level 0 the selections are applied and the screen closes; at level 1 it returns to
        // the group list like the back button, also hiding the loading views.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (levelFilter == 0) {
                    GetFilters();
                    finish();
                    // finish() does not stop this method, so the flag is still set in the
                    // singleton before the screen goes away.
                    SingletonClassApp.getInstance().setFilterStart("filter");
                } else {
                    levelFilter = 0;
                    listView.setVisibility(View.VISIBLE);
                    Brandslayout.setVisibility(View.GONE);
                    progressBarFilter.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    textTitle.setText(getResources().getText(R.string.text_all_filter));
                    btnFilter.setText(getResources().getString(R.string.text_btn_filter_first));

                    if (TextUtils.isEmpty(brend_code)) {
                        SingletonClassApp.getInstance().setCategoriesStart("filters");
                        GetDataRetrofit2ApiFilter("");
                    } else {
                        GetBrandFilter("");

                    }
                }
                ;
            }
        });
        // Starts with an empty list; the first successful response fills it through NewFilte.
        listView = (ListView) findViewById(R.id.ListViewFilterFirst);
        dataModels = new ArrayList<>();
        adapter = new com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst(dataModels, this);
        listView.setAdapter(adapter);
        levelFilter = 0;

        // At level 0 the row position selects both the row and its DatumFilter group: code "brand"
        // opens the searchable brand list, any other code shows its values as checkboxes in this
        // same list. At level 1 a click is only logged.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                DataModulCategoriesFirst dataModel = dataModels.get(position);

                if (levelFilter == 0) {
                    Log.e("http filter-", dataModels.get(position).getCode());
                    if (dataModels.get(position).getCode().equals("brand")) {

                        textTitle.setText(DatumFilter.get(position).getName());
                        Brandslayout.setVisibility(View.VISIBLE);
                        btnFilter.setText(getResources().getString(R.string.text_btn_filter_tow));
                        listView.setVisibility(View.GONE);
                        AddBrand(position);

                    } else {
                        textTitle.setText(DatumFilter.get(position).getName());
                        btnFilter.setText(getResources().getString(R.string.text_btn_filter_tow));
                        NewFilteCheck(position);

                    }
                    // Set after either branch so that the back button and the main button return
                    // to the group list.
                    levelFilter = 1;
                } else {
                    Log.e("http filter", dataModels.get(position).getCode());
                }


            }
        });
        SingletonClassApp.getInstance().getCategoriesStart();
        SingletonClassApp.getInstance().getBrandV();

        // Same choice as the back button: no brand code means the general request, otherwise the
        // brand request.
        if (TextUtils.isEmpty(brend_code)) {
            SingletonClassApp.getInstance().setCategoriesStart("filters");
            GetDataRetrofit2ApiFilter("");
        } else {
            GetBrandFilter("");

        }
        progressBarFilter.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);


        // Each change of the search text filters the brand list by name prefix; before a brand
        // group is opened adapterbrend is null and typing has no effect.
        edtSearch.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                 if (adapterbrend != null) {
                                                     adapterbrend.getFilter().filter(s.toString());
                                                 }
                                             }

                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                             }
                                         }
        );
    }
    /**
     * Builds the selection string sent to the server from all stored records, grouping values by
     * filter id. For records (5,a), (5,b), (7,c) it returns "5:a,b;7:c"; with no records it
     * returns "". Values are merged only when records with the same id come one after another, so
     * (5,a), (7,c), (5,b) gives "5:a;7:c;5:b".
     */
    public String GetFilters() {
        String currentItem1 = "";
        String currentItem = "";
        int mass = 0;
        List<BdFilters> notes = com.zennodor.spazioapp.ui.other.BdFilters.listAll(com.zennodor.spazioapp.ui.other.BdFilters.class);
        for (BdFilters bdFilters : notes) {
            if (currentItem.equals(bdFilters.getFilteridid())) {
                currentItem1 = currentItem1 + "," + bdFilters.getFiltersize();
            } else {
                currentItem = bdFilters.getFilteridid();
                // mass marks that the first group is written, so only later groups get a ";"
                // before them.
                if (mass == 0) {
                    currentItem1 = currentItem + ":" + bdFilters.getFiltersize();
                    mass = 1;
                } else {
                    currentItem1 = currentItem1 + ";" + currentItem + ":" + bdFilters.getFiltersize();
                }
            }

            Log.e("http filter", bdFilters.getFilteridid() + "-" + bdFilters.getFiltersize());
        }
        Log.e("http filter", currentItem1);

        return currentItem1;

    }

    //    Фильтр
    private void NewFilteCheck(int position) {
        // The adapter is detached before the shared list is cleared, then a new checkbox adapter
        // is set; each value row carries the group code as its third argument.
        listView.setAdapter(null);
        dataModels.clear();
        for (int z = 0; z < DatumFilter.get(position).getValues().size(); z++) {
            Log.e("http filter", DatumFilter.get(position).getValues().get(z).getName() + "---------------------" + DatumFilter.get(position).getValues().get(z).getCode());
            dataModels.add(new DataModulCategoriesFirst(DatumFilter.get(position).getValues().get(z).getName(), DatumFilter.get(position).getValues().get(z).getCode(), DatumFilter.get(position).getCode()));
        }

        adapterFilterFirst = new com.zennodor.spazioapp.CustomAdapter.AdapterFilterCheckBox(dataModels, this);

        listView.setAdapter(adapterFilterFirst);

    }

    /**
     * Rebuilds the top-level rows from DatumFilter, one row per group with its name and code.
     */
    private void NewFilte() {
        listView.setAdapter(null);
        dataModels.clear();
        for (int i = 0; i < DatumFilter.size(); i++) {
            Log.e("http filter", DatumFilter.get(i).getName());
            dataModels.add(new DataModulCategoriesFirst(DatumFilter.get(i).getName(), DatumFilter.get(i).getCode()));
        }

        adapter = new com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst(dataModels, this);

        listView.setAdapter(adapter);

    }

//    Получаем фильтр все кроме бренда
    public void GetDataRetrofit2ApiFilter(final String api) {
        levelFilter = 0;
        SingletonClassApp newCategories = SingletonClassApp.getInstance();
        History newDistrict = History.getInstance();
        String shopId = newCategories.getShopId();
        String idUser = Helper.idUuid(getApplicationContext());
        String api_token = Helper.LoadToken(getApplicationContext());
        progressBarFilter.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        // If reading History throws NullPointerException, the category falls back to "0"; the same
        // applies to the parent category below.
        try {
            catcategoriesId = newDistrict.getCategoriesid();
        } catch (NullPointerException e) {
            catcategoriesId = "0";
        }

        try {
            parent_category = newDistrict.getParent_category();
        } catch (NullPointerException e) {
            parent_category = "0";
        }

        if (shopId!=null) {

            Log.e("moappslist-shopBed", shopId);
            // Arguments in order: language, shop, category, parent category, selection string,
            // device user id and token.
            Call<ApiFilter> ApiFilter = IWebApi.GetFiltersNew(langCode, shopId,catcategoriesId,parent_category,GetFilters(),idUser,api_token);
            ApiFilter.enqueue(new Callback<ApiFilter>() {
                @Override
                public void onResponse(Call<ApiFilter> call, Response<ApiFilter> response) {
                    ApiFilter data = response.body();
                    // A null body or data throws here; the loading views are then hidden and the
                    // last filter list is shown again.
                    try {
                        // The groups are copied into a new list before the rows are rebuilt.
                        DatumFilter = new ArrayList<>(response.body().getData());
                        Log.e("SPAZIO-ApiSUBERORO", response.body().toString());

                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        NewFilte();
                    } catch (NullPointerException e) {
                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        // The last group list is kept and shown again when this response has no
                        // data.
                        if (DatumFilter != null) {
                            NewFilte();
                        }
                    }
                    // A missing body or success=false with HTTP 200 makes the screen try the brand
                    // request once instead; that request falls back to this one only once too. HTTP
                    // 500 offers a retry through the dialog; other codes do nothing more.
                    if (response.body() == null || !response.body().getSuccess()) {
                        if(response.code()==500){
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Filters.this,()->  { GetDataRetrofit2ApiFilter(api);});
                        }else if(response.code()==200){
                            // Worked trace: the general request fails with 200 (false becomes
                            // true, brand request sent), then the brand request also fails with
                            // 200 (true becomes false, nothing more is sent).
                            filterFallback = !filterFallback;
                            if (filterFallback) {
                                GetBrandFilter("");
                            }
                        }
                    } else {
                        // A successful reply resets the toggle, so a later failure can fall back
                        // once again.
                        filterFallback = false;
                    }
                }

                @Override
                public void onFailure(Call<ApiFilter> call, Throwable t) {
                    // Timeouts, socket errors and unknown hosts show the connection dialog, whose
                    // retry runs this same request again; any other failure only hides the loading
                    // views.
                    if ((t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException)) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Filters.this,()-> {  GetDataRetrofit2ApiFilter(api);});
                    }else {
                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                    call.cancel();
                }
            });


        }

    }

    //    Получаем фильтр бренда
    public void GetBrandFilter(final String api) {
        levelFilter = 0;
        SingletonClassApp newCategories = SingletonClassApp.getInstance();
        History newDistrict = History.getInstance();
        String shopId = newCategories.getShopId();
        // Refreshes the field from History, so the back button and the main button later choose
        // the request from this value.
        brend_code = newDistrict.getBrend_cod();
        String idUser = Helper.idUuid(getApplicationContext());
        String api_token = Helper.LoadToken(getApplicationContext());

        progressBarFilter.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        // A missing brand code is sent as an empty string.
        if(brend_code==null){
            brend_code="";
        }
        try {
            catcategoriesId = newDistrict.getCategoriesid();
        } catch (NullPointerException e) {
            catcategoriesId = "0";

        }

        try {
            parent_category = newDistrict.getParent_category();
        } catch (NullPointerException e) {
            parent_category = "0";
        }

        if (shopId!=null) {

            Log.e("moappslist-shopBed", shopId);
            // Arguments in order: language, shop, brand code, selection string, device user id,
            // token and parent category.
            Call<ApiFilter> ApiFilter = IWebApi.GetFiltersBrendNew(langCode, shopId,brend_code,GetFilters(),idUser,api_token,parent_category);

            ApiFilter.enqueue(new Callback<ApiFilter>() {
                @Override
                public void onResponse(Call<ApiFilter> call, Response<ApiFilter> response) {
                    ApiFilter data = response.body();
                    try {
                        DatumFilter = new ArrayList<>(response.body().getData());
                        Log.e("SPAZIO-ApiSUBERORO", response.body().toString());
                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        NewFilte();
                    } catch (NullPointerException e) {
                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        if (DatumFilter != null) {
                            NewFilte();
                        }
                    }
                    // Mirrors the general request: HTTP 200 with no usable body switches back to
                    // the general filter request once.
                    if (response.body() == null || !response.body().getSuccess()) {
                        if(response.code()==500){
                            NoInternetConnectionUtil.showNoInternetDialog(Activity_Filters.this,()->  { GetBrandFilter(api);});
                        }else if(response.code()==200){
                            filterFallback = !filterFallback;
                            if (filterFallback) {
                                GetDataRetrofit2ApiFilter("");
                            }
                        }
                    } else {
                        filterFallback = false;
                    }
                }

                @Override
                public void onFailure(Call<ApiFilter> call, Throwable t) {
                // Network-type failures offer a retry of this brand request; other failures log
                // the message and hide the loading views.
                if ((t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException)) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Filters.this,()-> {  GetBrandFilter(api);});
                }else {

                        Log.e("moappslist", String.valueOf(t.getMessage()));
                        progressBarFilter.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);

                    }
                    call.cancel();
                }
            });


        }
    }
    //    Добавление брендов
    private void AddBrand(int position) {
        countryList.clear();
        String section = "";
        for (int z = 0; z < DatumFilter.get(position).getValues().size(); z++) {

            if(!section.equals(DatumFilter.get(position).getValues().get(z).getName().substring(0, 1).toUpperCase())) {
                section=DatumFilter.get(position).getValues().get(z).getName().substring(0, 1).toUpperCase();
                countryList.add(new SectionItem(section, "0"));
            }
            String firstChar= DatumFilter.get(position).getValues().get(z).getName().substring(0, 1).toUpperCase();
            Log.e("Brands",DatumFilter.get(position).getValues().get(z).getName());
            // Each entry keeps the value code and the group code, which become the stored record
            // when its checkbox is ticked.
            countryList.add(new EntryItem(DatumFilter.get(position).getValues().get(z).getName(), DatumFilter.get(position).getValues().get(z).getCode(), DatumFilter.get(position).getCode()));

        }
        // A new adapter is made each time, so any earlier search snapshot is dropped with the old
        // one.
        adapterbrend = new CountryAdapter(context, countryList);
        lvCountry.setAdapter(adapterbrend);
        lvCountry.setTextFilterEnabled(true);
    }




    /**
     * Marks the tab at index 0 to 4 as selected, which also fires the navigation listener; any
     * other value changes nothing.
     */
    public void SetNavigatio(int skip) {

        MenuItem fragmentNavigationHome = navigation.getMenu().getItem(0);
        MenuItem fragmentNavigationmagazine = navigation.getMenu().getItem(1);
        MenuItem fragmentNavigationShops = navigation.getMenu().getItem(2);
        MenuItem fragmentNavigationfavorite = navigation.getMenu().getItem(3);
        MenuItem fragmentNavigationaccaunt = navigation.getMenu().getItem(4);
        if (skip == 0) {
            navigation.setSelectedItemId(fragmentNavigationHome.getItemId());
        }
        if (skip == 1) {
            navigation.setSelectedItemId(fragmentNavigationmagazine.getItemId());
        }
        if (skip == 2) {
            navigation.setSelectedItemId(fragmentNavigationShops.getItemId());
        }
        if (skip == 3) {
            navigation.setSelectedItemId(fragmentNavigationfavorite.getItemId());
        }
        if (skip == 4) {
            navigation.setSelectedItemId(fragmentNavigationaccaunt.getItemId());
        }

    }

    /**
     * A row in the brand list: either a letter header or a selectable brand.
     */
    public interface Item {
        public boolean isSection();

        public String getTitle();

        public String getCodeBrend();
    }

    /**
     * Letter header row; AddBrand always gives it the code "0".
     */
    public class SectionItem implements Item {
        private final String title;
        private final String code_brend;

        public SectionItem(String title, String code_brend) {
            this.title = title;
            this.code_brend = code_brend;
        }

        @Override
        public boolean isSection() {
            return true;
        }

        public String getTitle() {
            return title;
        }

        public String getCodeBrend() {
            return code_brend;
        }
    }

    /**
     * Selectable brand row; code_brend is stored as the record's value and code_cat as its filter
     * id.
     */
    public class EntryItem implements Item {
        public final String title;
        private final String code_brend;
        private final String code_cat;

        public EntryItem(String title, String code_brend, String code_cat) {
            this.title = title;
            this.code_brend = code_brend;
            this.code_cat = code_cat;
        }

        @Override
        public boolean isSection() {
            return false;
        }

        public String getTitle() {
            return title;
        }

        public String getCodeBrend() {
            return code_brend;
        }
    }

    /**
     * Adapter for the sectioned brand list with prefix search; item is the list currently shown
     * and originalItem is the full list captured on the first search.
     */
    public class CountryAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Item> item;
        private ArrayList<Item> originalItem;

        public CountryAdapter() {

        }

        /**
         * Keeps the given list itself rather than a copy, so the adapter shows countryList as
         * AddBrand built it.
         */
        public CountryAdapter(Context context, ArrayList<Item> item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public Object getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call: a title for a header, or a checkbox for a brand that
         * is ticked when a stored record holds its value code.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = convertView;
            if (item.get(position).isSection()) {
                // if section header
                view = lInflater.inflate(R.layout.layout_sectioncheck, parent, false);
                TextView tvSectionTitle = (TextView) view.findViewById(R.id.tvSectionTitle);
                tvSectionTitle.setText(((SectionItem) item.get(position)).getTitle());
            } else {
                // if item
                view = lInflater.inflate(R.layout.layout_itemcheck, parent, false);
                final CheckBox tvItemTitle = (CheckBox) view.findViewById(R.id.tvItemTitle);
                tvItemTitle.setText(((EntryItem) item.get(position)).getTitle());
                // Looks up stored records whose value equals this brand's code.
                List<com.zennodor.spazioapp.ui.other.BdFilters> note = com.zennodor.spazioapp.ui.other.BdFilters.find(com.zennodor.spazioapp.ui.other.BdFilters.class, "filtersize = ?", ((EntryItem) item.get(position)).code_brend);
                Log.e("http note", "note: " + note.size());
                if (note.size() > 0) {
                    com.zennodor.spazioapp.ui.other.BdFilters item = note.get(0);
                    tvItemTitle.setChecked(true);
                    Log.e("http note check", "note: " + item.getFilteridid() + " ");
                } else {
                    tvItemTitle.setChecked(false);
                }
                // Ticking saves a record of group code and value code; unticking deletes the first
                // record found with this value code.
                tvItemTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvItemTitle.isChecked()) {
                            // Here item is the adapter's list field, because the local record
                            // named item above is out of scope in this listener.
                            Log.e("http filterBrends", ((EntryItem) item.get(position)).code_brend + "  " + item.get(position).getTitle() + " " + position);
                            new com.zennodor.spazioapp.ui.other.BdFilters(((EntryItem) item.get(position)).code_cat, ((EntryItem) item.get(position)).code_brend).save();
                        } else {
                            List<com.zennodor.spazioapp.ui.other.BdFilters> note = com.zennodor.spazioapp.ui.other.BdFilters.find(com.zennodor.spazioapp.ui.other.BdFilters.class, "filtersize = ?", ((EntryItem) item.get(position)).code_brend);
                            Log.d("http note clicked", "note: " + note.size());
                            if (note.size() > 0) {
                                com.zennodor.spazioapp.ui.other.BdFilters item = note.get(0);
                                Log.e("http note", "note: " + item.getFilteridid() + " ");
                                item.delete();
                            }
                        }


                    }
                });

            }
            return view;
        }

        /**
         * Returns a new Filter that keeps the rows whose title starts with the query, ignoring
         * case in the English locale. Headers are matched by their single letter too, so the query
         * "a" keeps header A together with the brands that start with a.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<Item> tempList = new ArrayList<Item>();
                    //constraint is the result from text you want to filter against.
                    if (originalItem == null || originalItem.size() == 0) {
                        // The full list is captured before the first search narrows item, so later
                        // searches always run over every row.
                        originalItem = new ArrayList<>(item);
                    }
                    if (constraint == null && constraint.length() == 0) {
                        filterResults.count = originalItem.size();
                        filterResults.values = originalItem;
                    } else {
                        // An empty query keeps every row, since any title starts with an empty
                        // prefix, so clearing the search box brings back the whole list.
                        constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                        for (int i = 0; i < originalItem.size(); i++) {
                            if (originalItem.get(i).getTitle().toLowerCase(Locale.ENGLISH).startsWith(constraint.toString())) {
                                tempList.add(originalItem.get(i));
                            }
                        }
                        filterResults.count = tempList.size();
                        filterResults.values = tempList;

                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only the shown list is replaced; originalItem keeps the full set for the
                    // next search.
                    item = (ArrayList<Item>) results.values;
                    notifyDataSetChanged();
                }
            };
            return filter;
        }
    }

    /**
     * Turns off the transition animation when the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Reports the same layout that onCreate sets as the content view.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment__filter;
    }
}
