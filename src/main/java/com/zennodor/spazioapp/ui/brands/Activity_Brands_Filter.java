/*
 * Shows a searchable brand list grouped under first-letter headers and stores the brand the user
 * taps in shared singletons before closing. onCreate sets up the action bar, bottom navigation and
 * search box, then GetDataBrandApi fetches brands with Retrofit; on success AddBrand turns them
 * into a flat list of SectionItem and EntryItem rows that CountryAdapter renders. Typing in the
 * search box runs the adapter's Filter, which keeps rows whose title starts with the typed text.
 * Leaving by the back arrow or Back clears the "brands" flags in SingletonClassApp; tapping a
 * brand sets them and the brand code; bottom navigation records a menu position and closes the
 * screen.
 */
package com.zennodor.spazioapp.ui.brands;

import android.content.Context;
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
import android.widget.Toast;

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
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Brands_Filter extends BaseActivity {

    MenuItem SelectMenu;
    private BottomNavigationView navigation;
    public View view1;
    /**
     * Index of the last bottom-navigation item chosen, from 0 to 4, kept in step with the position
     * stored in SingletonClassApp.
     */
    public int mSelectedItem;
    private String mGroupsArray[] = new String[]{"Зима", "Весна", "Лето", "Осень"};
    private String mWinterMonthsArray[] = new String[]{"Декабрь", "Январь", "Февраль"};
    private String mSpringMonthsArray[] = new String[]{"Март", "Апрель", "Май"};
    private String mSummerMonthsArray[] = new String[]{"Июнь", "Июль", "Август"};
    private String mAutumnMonthsArray[] = new String[]{"Сентябрь", "Октябрь", "Ноябрь"};
    Context context = this;
    IWebAPI IWebApi;
    ArrayList<Brand> MainBrand;

    /**
     * Request parameters defaulting to "0"; GetDataBrandApi overwrites shopId, catcategoriesId and
     * parent_category from the singletons before each request.
     */
    String shopId = "0";
    String poductId = "0";
    String catcategoriesId = "0";
    String parent_category = "0";
    String sortingId = "0";

    /**
     * Flat row list in display order, headers and brands mixed; AddBrand appends to it and the
     * adapter is built on this same list.
     */
    ArrayList<Item> countryList = new ArrayList<Item>();
    CountryAdapter adapter = null;
    private EditText edtSearch;
    private ListView lvCountry;
    /**
     * True until the first navigation callback, which SetNavigatio(2) triggers from onCreate, so
     * that programmatic selection does not close the screen.
     */
    boolean startF=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brend_filter);
        // On API levels above 23 the status bar is drawn by the window and painted white.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }// проверка версии

        // DISPLAY_SHOW_CUSTOM makes the bar show only the custom layout, whose title and back
        // button are looked up through view1.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_action_bar_layout);
        actionBar.setElevation(0);
        view1 = getSupportActionBar().getCustomView();
        TextView textTitle;
        textTitle = view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_brends));
        ImageButton action_bar_back = view1.findViewById(R.id.action_bar_back);
        // The back arrow clears the same three flags as onBackPressed, so both exits leave the
        // singletons without a brand choice.
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandV("");
                SingletonClassApp.getInstance().setCategoriesStart("");
                SingletonClassApp.getInstance().setStartBrendIdA("");
                finish();
            }
        });

        // Marks in the shared singleton that the brand screen is open; the exits above reset it to
        // an empty string.
        SingletonClassApp.getInstance().setBrandV("brands");

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        lvCountry = (ListView) findViewById(R.id.lvCountry);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Selecting the shops item fires the navigation listener at once; startF makes that first
        // call skip finish().
        SetNavigatio(2);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Each keystroke refilters from the full list. Before the brands arrive the
                    // adapter is null and the text is not applied, even once loading completes.
                    adapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


        GetDataBrandApi("Start");
    }


    /**
     * Builds header and brand rows from MainBrand: a SectionItem is added whenever the upper-cased
     * first letter differs from the previous brand's. For "Adidas", "Asics", "Nike" the rows are
     * A, Adidas, Asics, N, Nike; the headers are only grouped if the API returns names in order.
     * Each name must be non-empty, as substring(0, 1) throws on an empty string.
     */
    private void AddBrand() {
        String fLet = "";
        for (Brand brand : MainBrand) {
            // новая секция для каждой новой первой буквы
            if (!fLet.equals(brand.getName().substring(0, 1).toUpperCase())) {
                fLet = brand.getName().substring(0, 1).toUpperCase();
                countryList.add(new SectionItem(fLet, "0"));
            }
            fLet = brand.getName().substring(0, 1).toUpperCase();
            Log.e("Brands", brand.getName());
            // The brand id travels as the row's code, which the click handler later writes to
            // History.
            countryList.add(new EntryItem(brand.getName(), brand.getId().toString()));
        }

        adapter = new CountryAdapter(Activity_Brands_Filter.this, countryList);
        lvCountry.setAdapter(adapter);
        lvCountry.setTextFilterEnabled(true);
    }

    /**
     * Loads brands for the current shop and parent category, sending the device UUID and saved
     * token. The api argument only travels into the retry callbacks, which call this method again
     * with the same value.
     */
    public void GetDataBrandApi(final String api) {
        final SingletonClassApp singletonClassApp = SingletonClassApp.getInstance(); // вызываем синглтон
        final History history = History.getInstance();
        final String uuID = Helper.idUuid(getApplicationContext()); // запрос uuid

        final String Ltoken = Helper.LoadToken(getApplicationContext()); // загрузка токена
        shopId = singletonClassApp.getShopId();

        // If reading the History field throws NullPointerException the value falls back to "0";
        // the same holds for parent_category below.
        try {
            catcategoriesId = history.getCategoriesid();
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }
        try {
            parent_category = history.getParent_category();
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        if (shopId != null) {
            Log.e("https", shopId + "-C-" + catcategoriesId + "====" + parent_category);
        } else Log.e("moappslist-shopBed", String.valueOf(shopId));


        // The first argument is always "0", and catcategoriesId is read above but not sent.
        Call<ApiBrand> call = IWebApi.GetBrand("0",
                shopId,
                parent_category,
                uuID,
                Ltoken);
        call.enqueue(new Callback<ApiBrand>() {
            @Override
            public void onResponse(Call<ApiBrand> call, Response<ApiBrand> response) {
                // HTTP 500 offers the retry dialog; 200 builds the list; any other code is dropped
                // without feedback.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands_Filter.this, () -> {
                        GetDataBrandApi(api);
                    });
                } else if (response.code() == 200) {

                    ApiBrand apiBrand = response.body();
                    try {
                        // A null body or data offers the retry dialog, as HTTP 500 does.
                        MainBrand = new ArrayList<Brand>(response.body().getData().getBrands());
                    } catch (NullPointerException ex) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands_Filter.this, () -> {
                            GetDataBrandApi(api);
                        });
                        return;
                    }
                    try {

                        // A brand with a null name throws here, and the catch below then skips
                        // AddBrand, leaving the list empty.
                        for (Brand brand : MainBrand) {
                            Log.e("Brands", brand.getName());
                        }
                        AddBrand();

                    } catch (NullPointerException ex) {
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiBrand> call, Throwable t) {
                // Timeouts, socket errors and unknown hosts count as lost connectivity and offer a
                // retry; any other failure shows the exception text and sets CategoriesStart to
                // "0" instead.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_Brands_Filter.this, () -> {
                        GetDataBrandApi(api);
                    });
                } else {
                    Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                    singletonClassApp.setCategoriesStart("0");
                }
                call.cancel();
            }
        });

    }


    @Override
    public void onResume() {
        // Re-applies the title text on every return to the screen.
        TextView textTitle;
        textTitle = view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_brends));
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        super.onResume();

    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each known item stores its menu position (home 0, Magazine 1, shops 2, favorite 3,
            // account 4) in SingletonClassApp and closes this screen; returning true marks the
            // item selected, and an unknown id returns false.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mSelectedItem = 0;
                    SelectMenu = navigation.getMenu().getItem(0);
                    SingletonClassApp.getInstance().setPositionMenu(0); // если нажали на меню
                    Log.e("moappslistMain77777777-", String.valueOf(mSelectedItem));
                    finish();
                    return true;
                case R.id.navigation_Magazine:
                    mSelectedItem = 1;
                    SelectMenu = navigation.getMenu().getItem(1);
                    SingletonClassApp.getInstance().setPositionMenu(1); // если нажали на меню
                    finish();

                    return true;
                case R.id.navigation_shops:
                    SingletonClassApp.getInstance().setPositionMenu(2); // если нажали на меню

                    mSelectedItem = 2;
                    SelectMenu = navigation.getMenu().getItem(2);
                    // первый выбор происходит при запуске экрана и не закрывает его
                    if (!startF) {
                        finish();
                    } else startF = false;

                    return true;
                case R.id.navigation_accaunt:
                    mSelectedItem = 4;
                    SelectMenu = navigation.getMenu().getItem(4);
                    SingletonClassApp.getInstance().setPositionMenu(4); // если нажали на меню
                    finish();
                    return true;
                case R.id.navigation_favorite:
                    mSelectedItem = 3;
                    SelectMenu = navigation.getMenu().getItem(3);
                    SingletonClassApp.getInstance().setPositionMenu(3); // если нажали на меню
                    finish();
                    return true;
            }
            return false;
        }
    };


    /**
     * Renders the mixed row list, inflating a header layout or an entry layout per row from
     * isSection(); item is the list currently shown, and originalItem the full list kept for
     * filtering.
     */
    public class CountryAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Item> item;
        private ArrayList<Item> originalItem;

        public CountryAdapter() {

        }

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

            // Row ids are positions, so they change when the filter shortens the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated for every row; convertView is not reused.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;

            if (item.get(position).isSection()) {


                view = layoutInflater.inflate(R.layout.layout_section, parent, false);
                TextView tvSectionTitle = (TextView) view.findViewById(R.id.tvSectionTitle);
                SectionItem currentItem = ((SectionItem) item.get(position));
                tvSectionTitle.setText(currentItem.getTitle());

            } else {

                view = layoutInflater.inflate(R.layout.layout_item, parent, false);

                TextView tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);

                EntryItem currentItem = ((EntryItem) item.get(position));
                tvItemTitle.setText(currentItem.getTitle());

                // Only the title text is clickable. A tap stores the brand code in History and
                // sets both start flags to "brands" before closing, leaving the choice in the
                // singletons.
                tvItemTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position indexes item as it is at tap time, which after filtering is the
                        // filtered list the row was drawn from.
                        History.getInstance().setBrend_cod(((EntryItem) item.get(position)).getCodeBrend());
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        finish();

                    }
                });
            }

            return view;
        }

        /**
         * Returns a new Filter each call; Android runs performFiltering on a worker thread and
         * publishResults on the UI thread.
         */
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint,
                                              Filter.FilterResults results) {

                    // Swaps the shown list for the result; originalItem is kept, so later queries
                    // still search every row.
                    item = (ArrayList<Item>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Item> FilteredItemslist = new ArrayList<Item>();

                    // The full list is captured on the first filter call, while item still holds
                    // every row, and only recaptured if it is empty.
                    if (originalItem == null || originalItem.size() == 0) {
                        originalItem = new ArrayList<Item>(item); // saves the original data in originalItem
                    }


                    if (constraint == null && constraint.length() == 0) {
                        // set the Original result to return
                        results.count = originalItem.size();
                        results.values = originalItem;
                    } else {
                        // Matching is a lower-cased prefix test on titles, headers included.
                        // Typing "a" keeps header "A" plus "Adidas" and "Asics"; "ad" keeps only
                        // "Adidas", since the header title "A" does not start with "ad".
                        constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                        for (int i = 0; i < originalItem.size(); i++) {
                            String data = originalItem.get(i).getTitle();
                            if (data.toLowerCase(Locale.ENGLISH).startsWith(constraint.toString())) {
                                FilteredItemslist.add(originalItem.get(i));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredItemslist.size();
                        results.values = FilteredItemslist;
                    }
                    return results;
                }

            };
        }

    }


    /**
     * Row contract shared by headers and brands: the adapter branches on isSection, and
     * getCodeBrend carries the brand id.
     */
    public interface Item {
        public boolean isSection();

        public String getTitle();

        public String getCodeBrend();
    }

    /**
     * Header row; AddBrand builds it with the letter as title and "0" as code.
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

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getCodeBrend() {
            return code_brend;
        }
    }

    public class EntryItem implements Item {

        public final String title;
        private final String code_brend;

        /**
         * The second argument holds the brand id, which getCodeBrend returns.
         */
        public EntryItem(String title, String countryUrl) {
            this.title = title;
            this.code_brend = countryUrl;
        }

        @Override
        public boolean isSection() {
            return false;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getCodeBrend() {
            return code_brend;
        }
    }

    /**
     * Selects the menu item at pos 0 to 4; any other value selects nothing. All five items are
     * fetched first, so the menu must have at least five entries.
     */
    public void SetNavigatio(int pos) {

        MenuItem home = navigation.getMenu().getItem(0);
        MenuItem favorites = navigation.getMenu().getItem(1);
        MenuItem shop = navigation.getMenu().getItem(2);
        MenuItem bottomBar4 = navigation.getMenu().getItem(3);
        MenuItem followUs = navigation.getMenu().getItem(4);

        // устанавливаем значения меню при запуске приложения

        if (pos == 0) navigation.setSelectedItemId(home.getItemId());
        if (pos == 1) navigation.setSelectedItemId(favorites.getItemId());
        if (pos == 2) navigation.setSelectedItemId(shop.getItemId());
        if (pos == 3) navigation.setSelectedItemId(bottomBar4.getItemId());
        if (pos == 4) navigation.setSelectedItemId(followUs.getItemId());
    }

    @Override
    public void onBackPressed() {
        // Clears the brand flags before the default Back handling closes the screen.
        SingletonClassApp.getInstance().setBrandV("");
        SingletonClassApp.getInstance().setCategoriesStart("");
        SingletonClassApp.getInstance().setStartBrendIdA("");
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when the screen pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_brend_filter;
    }

}
