/*
 * Lists the brands of the current shop under a letter header for each run of names with the same
 * first letter, with a search box that narrows the rows by title prefix. onCreate sets up the
 * action bar, bottom navigation and language code, then GetDataBrandApi fetches the brands through
 * Retrofit. On success AddBrand turns them into section and entry rows for CountryAdapter. Tapping
 * a brand, a bottom tab or back writes values into the SingletonClassApp and History singletons
 * and finishes the activity. HTTP 500, a null response body and socket, timeout or DNS failures
 * open a retry dialog that calls GetDataBrandApi again.
 */
package com.zennodor.spazioapp.ui.brands;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBrand;
import com.zennodor.spazioapp.pojo.Entity.Brand;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Brands extends BaseActivity {

    private EditText edtSearch ;
    private ListView lvCountry ;
    IWebAPI IWebApi;
    /**
     * Brands from the last successful response, in the order the server sent them; AddBrand reads
     * it to build the rows.
     */
    ArrayList<Brand> MainBrand;
    MenuItem SelectMenu;
    public View view1;
    /**
     * Index of the tab last handled by the navigation listener, from 0 to 4.
     */
    public int mSelectedItem;
    private  BottomNavigationView  navigation;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_brends;
    }

    private String[] mGroupsArray = new String[]{"Зима", "Весна", "Лето", "Осень"};
    private String[] mWinterMonthsArray = new String[]{"Декабрь", "Январь", "Февраль"};
    private String[] mSpringMonthsArray = new String[]{"Март", "Апрель", "Май"};
    private String[] mSummerMonthsArray = new String[]{"Июнь", "Июль", "Август"};
    private String[] mAutumnMonthsArray = new String[]{"Сентябрь", "Октябрь", "Ноябрь"};
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_brends);

    if(Build.VERSION.SDK_INT>23){
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
    getSupportActionBar().setElevation(0f);

        // Kept as a field because onResume looks up the title view in it again.
        view1 = getSupportActionBar().getCustomView();
    TextView textTitle = view1.findViewById(R.id.textTitle);
    textTitle.setText(getResources().getText(R.string.text_title_brends));
    ImageButton btn = view1.findViewById(R.id.action_bar_back);
    btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        // The back arrow goes through onBackPressed so the same singleton values are written as
        // for the system back key.
        onBackPressed();
    }
    });


    // BrandV is "brands" while this screen is open; a brand tap sets it again, onBackPressed
    // clears it to "" and leaving through the shops tab sets "0".
    SingletonClassApp.getInstance().setBrandV("brands");
    edtSearch = findViewById(R.id.edtSearch);
    lvCountry = findViewById(R.id.lvCountry);
    IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

    navigation = findViewById(R.id.navigation);
    navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    // Selecting the shops tab fires the listener once during onCreate; startF makes that first
    // call return without finishing.
    SetNavigatio(2);
    SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
    // "ru" maps to "0" and "uk" to "1"; any other or missing value keeps the field default "0", so
    // "en" also sends "0".
    if(sharedPreferences.getString("Language", "").equals("ru")) {
        langCode = "0";
    }else if (sharedPreferences.getString("Language", "").equals("uk")) {
        langCode = "1";
    }


    edtSearch.addTextChangedListener(new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until AddBrand creates the adapter there is nothing to filter, so text typed before the
        // response arrives is ignored.
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
});
        // The argument is never sent to the server; it is only captured so each retry dialog can
        // call this method again with the same value.
        GetDataBrandApi("Start");
}

        // Builds the list with a section header for each new first letter
        private void AddBrand(){
        // The header is added when the upper-cased first character differs from the previous one,
        // so "Adidas", "apple", "Bosch" give rows A, Adidas, apple, B, Bosch; an empty name throws
        // at substring.
        String SectionF ="";
    for(Brand st: MainBrand){
        if(!SectionF.equals(st.getName().substring(0, 1).toUpperCase())){
            SectionF = st.getName().substring(0, 1).toUpperCase();
            countryList.add(new SectionItem(SectionF,"0"));
        }
        String fChar = st.getName().substring(0, 1).toUpperCase();
        Log.e("Brands",st.getName());
        countryList.add(new EntryItem(st.getName(), st.getId().toString()));
    }
        // The adapter holds the same countryList object that was just filled, so it starts with
        // every section and entry row.
        adapter = new CountryAdapter(context, countryList);
        lvCountry.setAdapter(adapter);
        lvCountry.setTextFilterEnabled(true);
}

    Context context = this;

    String shopId = "0";
    String poductId ="0";
    String catcategoriesId ="0";
    String parent_category ="0";
    String sortingId ="0";

    /**
     * All rows shown in the list, section headers and brand entries, in the order AddBrand created
     * them.
     */
    ArrayList<Item> countryList = new ArrayList<Item>();
    CountryAdapter adapter = null;
    /**
     * True until the first shops-tab selection, which comes from SetNavigatio(2) in onCreate.
     */
    boolean startF = true;

    public void GetDataBrandApi(String api)
    {
        String Api_catcates = api;

        SingletonClassApp apiRequest = SingletonClassApp.getInstance();
        History brend_view = History.getInstance();
        String android_id =  Helper.idUuid(getApplicationContext());
        String token = Helper.LoadToken(getApplicationContext());
        shopId = apiRequest.getShopId();
        // A NullPointerException from either History getter falls back to "0"; a getter that
        // returns null leaves the field null.
        try {
            catcategoriesId = brend_view.getCategoriesid();
        }catch ( NullPointerException e){
            catcategoriesId = "0";
        }
        try {
            parent_category = brend_view.getParent_category();
        }catch ( NullPointerException e){
            parent_category = "0";
        }
        if(shopId!=null) Log.e("https",shopId+"-C-"+catcategoriesId +"===="+parent_category);
        // The request sends the language code, shop id, parent category, device id and token;
        // catcategoriesId is read above but only logged.
        IWebApi.GetBrand(langCode,shopId,parent_category,android_id,token).enqueue(new Callback<ApiBrand>() {
            @Override
            public void onResponse(@NonNull Call<ApiBrand> call,@NonNull  Response<ApiBrand> response) {
                // Only 500 and 200 are handled; any other status, such as 404, shows nothing and
                // leaves the list empty.
                if(response.code() ==500){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands.this, () -> GetDataBrandApi(Api_catcates));
                }
                else if(response.code() ==200){
                    ApiBrand body = response.body();
                    try {
                        // A null body or data offers the retry dialog, as HTTP 500 does.
                        MainBrand = new ArrayList<>(response.body().getData().getBrands());
                    }catch (NullPointerException e){
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands.this, () -> GetDataBrandApi(Api_catcates));
                        return;
                    }


                    try{
                        for (Brand sc: MainBrand){
                        }
                        // A NullPointerException inside AddBrand, for example from a brand with a
                        // null name, is swallowed before the adapter is set, so the list stays
                        // empty.
                        AddBrand();

                    }catch (NullPointerException e){
                    }

                }
            }
            @Override
            public void onFailure(@NonNull Call<ApiBrand> call, Throwable error) {
                // Socket, timeout and DNS failures offer a retry. Any other failure shows the error
                // as a toast. In both cases the categories start value is reset to "0".
                if(error instanceof SocketTimeoutException ||
                        error instanceof SocketException ||
                        error instanceof UnknownHostException){
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands.this, () -> GetDataBrandApi(Api_catcates));
                }else {
                    CustomToast.showToastMessageString(context,error.toString());
                }
                // The categories start value is reset to "0" on both branches, after the dialog or
                // toast has been shown.
                SingletonClassApp.getInstance().setCategoriesStart("0");
                call.cancel();
            }
        });
    }



    /**
     * Set in onCreate from the saved "Language" preference before the request is sent; "0" also
     * covers languages other than ru and uk.
     */
    private String langCode = "0";

        /**
         * Each tab stores its position, 0 to 4, through setPositionMenu and finishes this screen;
         * only the shops tab, the one this screen belongs to, may return without finishing.
         * Returning true marks the tab as selected, and an unknown id returns false.
         */
        private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
        = new BottomNavigationView.OnNavigationItemSelectedListener() {

@Override
public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
        case R.id.navigation_home:
        mSelectedItem = 0;
        SelectMenu =navigation.getMenu().getItem(0);
        SingletonClassApp.getInstance().setPositionMenu(0);
            Log.e("moappslistMain77777777-",String.valueOf(mSelectedItem));
        finish();
        return true;
        case R.id.navigation_Magazine:
        mSelectedItem = 1;
        SelectMenu =navigation.getMenu().getItem(1);
        SingletonClassApp.getInstance().setPositionMenu(1);
        finish();
        return true;
        case R.id.navigation_shops:
                SingletonClassApp.getInstance().setPositionMenu(2);
                mSelectedItem = 2;
                SelectMenu =navigation.getMenu().getItem(2);
                // The first selection comes from SetNavigatio(2) in onCreate and must not close the screen
                if(!startF) {
                    SingletonClassApp.getInstance().setBrandV("0");
                    SingletonClassApp.getInstance().setStartBrendIdA("0");
                    finish();
                }else {
                    startF = false;
                }
                return true;
        case R.id.navigation_favorite:
                mSelectedItem = 3;
                SelectMenu =navigation.getMenu().getItem(3);
                SingletonClassApp.getInstance().setPositionMenu(3);
                finish();
                return true;
        case R.id.navigation_accaunt:
                mSelectedItem = 4;
                SelectMenu =navigation.getMenu().getItem(4);
                SingletonClassApp.getInstance().setPositionMenu(4);
                finish();
        return true;
        }
        return false;
        }
};



    /**
     * Maps 0 to 4 onto the first five menu items and selects that tab, which also runs the
     * listener above, so SetNavigatio(2) reaches the navigation_shops case; any other id selects
     * nothing.
     */
    public void SetNavigatio(int id){
        MenuItem menuItem = navigation.getMenu().getItem(0);
        MenuItem menuItemMag = navigation.getMenu().getItem(1);
        MenuItem menuItemtTOR = navigation.getMenu().getItem(2);
        MenuItem menuItemFav = navigation.getMenu().getItem(3);
        MenuItem menuItemMyMy = navigation.getMenu().getItem(4);
        if(id ==0) navigation.setSelectedItemId(menuItem.getItemId());
        if(id ==1) navigation.setSelectedItemId(menuItemMag.getItemId());
        if(id ==2) navigation.setSelectedItemId(menuItemtTOR.getItemId());
        if(id ==3) navigation.setSelectedItemId(menuItemFav.getItemId());
        if(id ==4) navigation.setSelectedItemId(menuItemMyMy.getItemId());
    }


    /**
     * Order matters here. The brand state is cleared first, and then StartBrendIdA is overwritten
     * with "close", or with "close_tow" when Brandmain is "subcat". The position is set to 6,
     * which is outside the tab range 0 to 4.
     */
    @Override
    public void onBackPressed() {

        SingletonClassApp.getInstance().setBrandV("");
        SingletonClassApp.getInstance().setCategoriesStart("");
        SingletonClassApp.getInstance().setStartBrendIdA("");
        // Position 6 is outside the tab range 0 to 4 that the navigation listener stores.
        SingletonClassApp.getInstance().setPositionMenu(6);


        SingletonClassApp.getInstance().setStartBrendIdA("close");
        if( "subcat".equals(SingletonClassApp.getInstance().getBrandmain())) {
            SingletonClassApp.getInstance().setStartBrendIdA("close_tow");
            SingletonClassApp.getInstance().setBrandmain("0");
        }

        finish();
        super.onBackPressed();
    }


    /**
     * Each row is either a letter header or a brand; getCodeBrend is the brand id for entries and
     * "0" for headers.
     */
    public interface Item {
        public boolean isSection();
        public String getTitle();
        public String getCodeBrend();
    }


    /**
     * A brand row whose code_brend is the brand id as a string; the click listener reads that
     * field directly.
     */
    public class EntryItem implements Item {
        public final String title;

        private final String code_brend;
        public EntryItem( String title,String code_brend) {

            this.title = title;
            this.code_brend = code_brend;
        }
        @Override
        public String getCodeBrend() {
            return code_brend;
        }
        @Override
        public boolean isSection() {
            return false;
        }
        @Override
        public String getTitle() {
            return title;
        }
    }

    /**
     * A header row whose title is one upper-case letter; the filter matches its title like any
     * entry.
     */
    public class SectionItem implements Item {
        private final String title;
        private final String code_brend;
        public SectionItem(String title,String code_brend) {
            this.title = title;
            this.code_brend = code_brend;
        }
        @Override
        public String getCodeBrend() {
            return code_brend;
        }

        @Override
        public boolean isSection() {
            return true;
        }
        @Override
        public String getTitle() {
            return title;
        }
    }



    /**
     * item is the list currently displayed and is replaced by each filter result; originalItem
     * keeps the full list so any later search is matched against every row again.
     */
    public class CountryAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Item> item;

        public  CountryAdapter() {

        }
        public CountryAdapter(Context context,  ArrayList<Item> item) {
            this.context = context;
            this.item = item;
        }
        @Override
        public int getCount() {
            return item.size();
        }
        @Override
        public Object getItem(int i) {
            return item.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call inflates a fresh section or entry layout for
            // its row.
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (item.get(position).isSection()) {
                v = vi.inflate(R.layout.layout_section, parent, false);
                final TextView sectionView = (TextView) v.findViewById(R.id.tvSectionTitle);
                sectionView.setText(((SectionItem) item.get(position)).getTitle());
            } else {
                if((item.size()-1)!=position){
                    v = vi.inflate(R.layout.layout_item_line, parent, false);
                }else{
                    v = vi.inflate(R.layout.layout_item_line, parent, false);
                }

                final TextView itemView = (TextView) v.findViewById(R.id.tvItemTitle);
                itemView.setText(((EntryItem) item.get(position)).getTitle());
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // item is read at click time, so after filtering the position refers to
                        // the filtered list that produced this row.
                        History.getInstance().setBrend_cod( ((EntryItem) item.get(position)).code_brend);
                        SingletonClassApp.getInstance().setCategoriesNameBrand(((EntryItem) item.get(position)).getTitle());
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        finish();
                    }
                });

            }
            return v;
        }

        /**
         * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
         * thread; a new Filter is made on every keystroke, while originalItem stays on the
         * adapter.
         */
        public Filter getFilter(){
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    item = (ArrayList<Item>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Item> FilteredArrayNames = new ArrayList<Item>();

                    // The snapshot is taken on the first filter call, while item still holds the
                    // full list; if that list is empty it is taken again on each call.
                    if (originalItem == null || originalItem.size() == 0)
                        originalItem = new ArrayList<Item>(item);
                    if (constraint == null && constraint.length() == 0)   {
                        results.count = originalItem.size();
                        results.values = originalItem;
                    }
                    else {
                        // Both sides are lower-cased, so "AD" matches "Adidas" but drops header
                        // "A"; an empty query matches every row, which brings the full list back.
                        constraint = constraint.toString().toLowerCase(Locale.ENGLISH);

                        for (int i = 0; i < originalItem.size(); i++) {
                            String data = originalItem.get(i).getTitle();
                            if (data.toLowerCase(Locale.ENGLISH).startsWith(constraint.toString()))
                            {
                                FilteredArrayNames.add(originalItem.get(i));
                            }
                        }
                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                    }
                    return results;
                }
            };
            return filter;
        }
        private ArrayList<Item> originalItem;


    }


    @Override
    public void onResume() {
        // The title is set again each time the screen comes back to the foreground.
        TextView textTitle = view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_brends));
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the transition animation when this screen is paused.
        overridePendingTransition(0, 0);
    }
}
