/*
 * Shows the top-level category list for one of three shops, picked with toggle buttons, and passes
 * taps on it to the hosting Activity_Home, which opens brands, the next category level or a
 * product list. Every onCreateView builds the custom action bar and clears the filter, sorting and
 * brand state kept in SingletonClassApp, History and Helper. Only the first inflation wires up the
 * list and requests categories and the unread notification count through IWebAPI with Retrofit
 * callbacks. The chosen shop id lives in SingletonClassApp, so a toggle tap stores it and asks the
 * activity to reopen this screen, which reloads for that id. Navigation taps dim the list and show
 * a loader, and onPause undoes that.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesMain;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Categorii;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesMain;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.Shop;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_MainCategories extends Fragment {
    IWebAPI IWebApi;
    TextView notifcount;
    /**
     * Latest category list parsed from a successful response. A response without body or data
     * leaves it unchanged, so it can hold an older list or stay null.
     */
    ArrayList<Categorii.Categories> MainCategorii;
    ArrayList<ProductsCart.Products> MainProducts;
    ArrayList<DataProductMap> MainProductsDet = new ArrayList<>();
    /**
     * Root view kept across onCreateView calls, so a returning fragment reuses it instead of
     * inflating and loading again.
     */
    View view, view1;
    private Fragment mMainFragment;
    ListView listView;
    private AdapterCategoriesMain adapter;
    private ToggleButton menuSpazio, menuTheicon, menuNostalgie;
    private ArrayList<Shop> data;
    public int mSelectedItem;
    MenuItem SelectMenu;
    public boolean flagFavorites;
    TableRow tableRow;
    private TextView textViewNotification;
    TextView textBrends, textViewLoading;
    String mSelectedTag;
    ArrayList<DataModulCategoriesMain> dataModels;
    private ListView lv;
    /**
     * The list the adapter currently shows. Click positions index straight into it, so its order
     * must match the adapter rows built in setAdapter.
     */
    ArrayList<Categorii.Categories> mlist;
    private String poductId = "0";
    String shopId;
    /**
     * Category and parent ids sent with subcategory requests. They fall back to "0" when reading
     * them from History throws.
     */
    String catcategoriesId = "0";
    String parent_category = "0";
    String sortingId = "0";
    /**
     * Language code sent with every category request: "0" for ru and "1" for uk. Any other
     * language keeps the current value, which starts as "0".
     */
    private String langCode = "0";
    private AppCompatActivity mainActivity; // Предполагаемая Main Activity.
    List<Basket> baskets = new ArrayList<>();
    ProgressBar progressBarMainCat;


    // Подготавливаем контекст.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity is set only when the host is an AppCompatActivity. It is the Context for
        // Helper, toast and dialog calls, and it stays null otherwise.
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The lookups below use the action bar's custom view, so the badges and buttons belong to
        // the action bar, not to the fragment layout.
        View v = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        textViewNotification = (TextView) v.findViewById(R.id.notificationCount);
        // The notification badge stays hidden until getNotificationCount reports a count above
        // zero.
        textViewNotification.setVisibility(View.GONE);
        SingletonClassApp sharedQuantity = SingletonClassApp.getInstance();
        // Opening the main catalog clears the category selection, filters, sorting and brand code
        // left from earlier browsing. This runs on every onCreateView, even when the cached view
        // is reused.
        sharedQuantity.setIdCatShop("0");
        Helper.DeletAllFilter();
        sharedQuantity.setSortingIdA("");
        History.getInstance().setBrend_cod("");

        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();

        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {

            langCode = "0";


        } else {

            if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk"))

                langCode = "1";


        }

        // A missing badge view or count throws here, and the catch lets the screen open without
        // the basket number.
        try {
            notifcount = (TextView) v.findViewById(R.id.notif_count);
            notifcount.setText(Helper.getBasketcount(mainActivity));
        } catch (NullPointerException e) {
        }

        ImageView imageViewBasket = v.findViewById(R.id.action_bar_basket);
        ImageButton imageButtonSearch = v.findViewById(R.id.action_bar_search);

        imageViewBasket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();

            }
        });

        // This button opens the notifications page.
        ImageButton imageButtonBasket = v.findViewById(R.id.actionBarNotification);

        imageButtonBasket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((Activity_Home) getActivity()).openFragmentNotification_page();

            }
        });

        imageButtonSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openFragmentSearch();

            }
        });
        // A cached view is detached from its old parent before reuse, because a View can have only
        // one parent. Its listeners and loaded list stay as they were, and nothing is requested
        // again.
        if (view != null) {

            if ((ViewGroup) view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);

            return view;
        } else {


            view = inflater.inflate(R.layout.fragment_maincategories, container, false);
            listView = (ListView) view.findViewById(R.id.ListViewMainCat);
            progressBarMainCat = (ProgressBar) view.findViewById(R.id.progressBarMainCat);
            tableRow = (TableRow) view.findViewById(R.id.tableRow2);
            textViewLoading = (TextView) view.findViewById(R.id.textViewLoadingMainCat);
            progressBarMainCat.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
            listView.setAlpha((float) 1.0);
            tableRow.setAlpha((float) 1.0);
            // The client must exist before GetDataCatigories and getNotificationCount run below,
            // because both enqueue calls on it.
            IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

            History.getInstance(true);
            if (mlist != null) {

                Log.e("DEBUG", "delet bundle");
            }


            GetDataCatigories("categories");

            menuSpazio = (ToggleButton) view.findViewById(R.id.toggleButtonSpazioCategories);
            menuTheicon = (ToggleButton) view.findViewById(R.id.toggleButtonTheiconCategories);
            menuNostalgie = (ToggleButton) view.findViewById(R.id.toggleButtonNostalCategories);

            // If the singleton has no shop id yet, toString throws and the id falls back to "0",
            // which checks the Spazio toggle.
            try {
                shopId = sharedQuantity.getShopId();
                Log.e("moappslist--___", shopId.toString());
            } catch (NullPointerException e) {
                shopId = "0";
            }

            // Exactly one toggle is checked to match the stored id: "0" for menuSpazio, "1" for
            // menuTheicon and "2" for menuNostalgie. Any other id leaves the layout's default
            // states.
            if (shopId.equals("0")) {
                menuNostalgie.setChecked(false);
                menuTheicon.setChecked(false);
                menuSpazio.setChecked(true);
            }

            if (shopId.equals("1")) {
                menuNostalgie.setChecked(false);
                menuTheicon.setChecked(true);
                menuSpazio.setChecked(false);
            }

            if (shopId.equals("2")) {
                menuNostalgie.setChecked(true);
                menuTheicon.setChecked(false);
                menuSpazio.setChecked(false);
            }


            // Each toggle unchecks the other two, stores its shop id, sends an event through
            // Helper.SendEvent and has the activity reopen this screen, so categories reload for
            // that shop.
            menuNostalgie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuSpazio.setChecked(false);
                    menuTheicon.setChecked(false);
                    SingletonClassApp.getInstance().setShopId("2");


                    Helper.SendEvent(mainActivity, "Каталог_Nostalgie", "catalog_nostalgie", "catalog_nostalgie");


                    ((Activity_Home) getActivity()).openFragmentMaiCategories();
                }
            });

            menuTheicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuSpazio.setChecked(false);
                    menuNostalgie.setChecked(false);
                    SingletonClassApp.getInstance().setShopId("1");

                    Helper.SendEvent(mainActivity, "Каталог_The_icon", "catalog_icon", "catalog_icon");

                    ((Activity_Home) getActivity()).openFragmentMaiCategories();
                }
            });

            menuSpazio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuNostalgie.setChecked(false);
                    menuTheicon.setChecked(false);
                    SingletonClassApp.getInstance().setShopId("0");
                    Helper.SendEvent(mainActivity, "Каталог_Spazio", "catalog_spazio", "catalog_spazio");

                    ((Activity_Home) getActivity()).openFragmentMaiCategories();
                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    mlist.get(position).getIdCat();

                    // A category whose key is "brands" opens the brand list instead. If getKey
                    // returns null, the caught NPE lets the tap fall through to the subcategory
                    // check below.
                    try {

                        if (mlist.get(position).getKey().equals("brands")) {

                            SingletonClassApp.getInstance().setBrandmain("maincat");

                            SingletonClassApp.getInstance().setBrandV("brandsmain");
                            ((Activity_Home) getActivity()).openActivityBrands();

                            // Dimming to 0.2 and showing the loader mark that navigation is under
                            // way. onPause restores alpha 1.0 and hides the loader.
                            progressBarMainCat.setVisibility(View.VISIBLE);
                            textViewLoading.setVisibility(View.VISIBLE);
                            listView.setAlpha((float) 0.2);
                            tableRow.setAlpha((float) 0.2);

                            return;
                        }


                    } catch (NullPointerException e) {
                    }


                    // has_subcategories arrives as the string "true", not as a boolean. A category
                    // with children is added to History as the current category and parent, and
                    // the activity opens the next category level.
                    if (mlist.get(position).getHas_subcategories().equals("true")) {

                        SingletonClassApp.getInstance().setCategoriesName(mlist.get(position).getName());


                        History.getInstance().Add(mlist.get(position).getIdCat(), mlist.get(position).getName(), mlist.get(position).getParent_category());

                        History.getInstance().setCategoriesid(mlist.get(position).getIdCat());
                        History.getInstance().setParent_category(mlist.get(position).getParent_category());
                        Log.e("httnew", History.getInstance().getParent_category());
                        Log.e("httnew", mlist.get(position).getParent_category());
                        progressBarMainCat.setVisibility(View.VISIBLE);
                        textViewLoading.setVisibility(View.VISIBLE);
                        listView.setAlpha((float) 0.2);
                        tableRow.setAlpha((float) 0.2);
                        ((Activity_Home) getActivity()).openFragmentCtegoriesFirst();
                    } else {
                        // A leaf category is also stored as the SingletonClassApp category id
                        // before the activity is asked to load "categories_products".
                        SingletonClassApp.getInstance().setCategoriesName(mlist.get(position).getName());
                        SingletonClassApp.getInstance().setCategoriesId(mlist.get(position).getIdCat());
                        History.getInstance().Add(mlist.get(position).getIdCat(), mlist.get(position).getName(), mlist.get(position).getParent_category());
                        History.getInstance().setCategoriesid(mlist.get(position).getIdCat());
                        History.getInstance().setParent_category(mlist.get(position).getParent_category());

                        progressBarMainCat.setVisibility(View.VISIBLE);
                        textViewLoading.setVisibility(View.VISIBLE);
                        listView.setAlpha((float) 0.2);
                        tableRow.setAlpha((float) 0.2);
                        Log.e("htt999", History.getInstance().getParent_category());
                        Log.e("htt99", mlist.get(position).getParent_category());
                        ((Activity_Home) getActivity()).GetDataRetrofit2ApiProducts("categories_products");


                    }


                }
            });

            // This runs only on first inflation, after textViewNotification has been assigned,
            // because its callback writes to that view.
            getNotificationCount();
            return view;


        }


    }


    /**
     * Builds the Retrofit call from api. "categories_sub" asks for subcategories of the History
     * category and parent, and any other value asks for the shop's top-level categories. A 200
     * reply for either known name replaces MainCategorii, but only "categories" rebuilds the list.
     * A 500 reply or a connectivity failure offers a retry of the same api.
     */
    public void GetDataCatigories(final String api) {

        SingletonClassApp sharedQuantity = SingletonClassApp.getInstance();
        History sharedCategory = History.getInstance();

        final String uuid = Helper.idUuid(mainActivity);
        final String token = Helper.LoadToken(mainActivity);

        shopId = sharedQuantity.getShopId();
        // History may not have a category yet, and an NPE here means "0".
        try {
            catcategoriesId = sharedCategory.getCategoriesid();
        } catch (NullPointerException e) {
            catcategoriesId = "0";
        }
        try {
            parent_category = sharedCategory.getParent_category();
        } catch (NullPointerException e) {
            parent_category = "0";
        }


        if (shopId != null) {
            Log.e("https", shopId + "-C-" + catcategoriesId + "====" + parent_category);
        }


        Call<Categorii> call;

        if (api.equals("categories")) {
            call = IWebApi.GetCategories(langCode, shopId, uuid, token);
        } else {

            call = IWebApi.GetCategories(langCode,shopId, uuid,token);

        }

        if (api.equals("categories_sub")) {
            call = IWebApi.GetSubcategoriesCategoria(langCode,shopId, catcategoriesId, parent_category, uuid, token);
        }

        // The loader is shown before enqueue and hidden first thing in onResponse, whatever the
        // status code.
        progressBarMainCat.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        call.enqueue(new Callback<Categorii>() {
            @Override
            public void onResponse(Call<Categorii> call, Response<Categorii> response) {

                Categorii mall = response.body();

                progressBarMainCat.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);

                // For a 500 reply, the no-connection dialog's retry repeats this same request. Any
                // status other than 200 or 500 only hides the loader.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () -> GetDataCatigories(api));
                } else if (response.code() == 200) {

                    if (api.equals("categories") || api.equals("categories_sub")) {

                        // A missing body or data leaves MainCategorii as it was. If it is still
                        // null, the loop below throws and the caught NPE skips setAdapter.
                        try {
                            MainCategorii = new ArrayList<>(response.body().getData().getCategories());
                        } catch (NullPointerException e) {
                        }
                        try {

                            for (Categorii.Categories person : MainCategorii) {
                                Log.e("moappslist", person.getParent_category());
                            }

                            if (api.equals("categories")) {
                                SingletonClassApp.getInstance().setCategoriesStart("0");
                                setAdapter();


                            }

                        } catch (NullPointerException e) {
                        }


                    }

                }


            }

            @Override
            public void onFailure(Call<Categorii> call, Throwable t) {
                // Timeouts, socket errors and unknown hosts are treated as lost connectivity and
                // offer a retry. Any other failure shows an error toast instead.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () -> GetDataCatigories(api));
                } else {
                    CustomToast.showToastMessage(mainActivity,
                            R.string.erro_text_categories);

                    SingletonClassApp.getInstance().setCategoriesStart("0");
                }

                call.cancel();
            }
        });


    }

    /**
     * Builds one DataModulCategoriesMain per category name, in list order, so each row position
     * matches its index in mlist. An empty list gives an empty adapter. A null MainCategorii ends
     * in the catch and keeps the previous adapter.
     */
    private void setAdapter() {
        try {
            dataModels = new ArrayList<>();

            mlist = MainCategorii;
            for (Categorii.Categories o : mlist) {

                dataModels.add(new DataModulCategoriesMain(o.getName().toString()));

            }

            adapter = new AdapterCategoriesMain(dataModels, mainActivity);
            listView.setAdapter(adapter);
            throw new NullPointerException("null");
        } catch (NullPointerException e) {
            return;
        }


    }

    @Override
    public void onResume() {
        try {
            // The badge is hidden when the basket count is "0". It is shown again otherwise.
            notifcount.setText(Helper.getBasketcount(mainActivity));
            notifcount.setText(Helper.getBasketcount(mainActivity));
            if (Helper.getBasketcount(mainActivity).equals("0"))
                notifcount.setVisibility(View.GONE);
            else
                notifcount.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
        } ((Activity_Home) getActivity()).visibleNavigationView(true);
        // When the stored menu position is not 6, the activity selects that position and the value
        // is reset to 6. That way a pending selection is applied on one resume only.
        if (SingletonClassApp.getInstance().getPositionMenu() != 6) {

            ((Activity_Home) getActivity()).SetNavigatio(SingletonClassApp.getInstance().getPositionMenu());
            SingletonClassApp.getInstance().setPositionMenu(6);
        }
        // A null value becomes "" so the equals check below cannot throw on the first resume.
        if (SingletonClassApp.getInstance().getStartBrendIdA() == null) {
            SingletonClassApp.getInstance().setStartBrendIdA("");
        }

        if (SingletonClassApp.getInstance().getStartBrendIdA().equals("brands")) {

            // Switching the flag to "brandsstart" before navigating means one "brands" request
            // opens the brand product screen once, not on every resume.
            SingletonClassApp.getInstance().setStartBrendIdA("brandsstart");

            // These locals are read only for logging.
            String sortingId = SingletonClassApp.getInstance().getSortingId();
            String categoriesId = SingletonClassApp.getInstance().getStartBrendIdA();
            if (categoriesId == null) {
                Log.v("http test-test", "null");
            } else Log.v("http", categoriesId);

            ((Activity_Home) getActivity()).openFragmentProductNewBrand();

        }

        Log.e("DEBUG", "onResume of HomeFragment categoriajkkhk");
        super.onResume();
    }


    /**
     * Last unread count from the server. It starts at 0 and is replaced only by a 200 reply that
     * has data.
     */
    private Integer notificationCount = 0;

    private void getNotificationCount() {
        String token = Helper.LoadToken(mainActivity);

        Call<NotificationUnreadCount> call = IWebApi.GetUnreadCount(token);
        call.enqueue(new Callback<NotificationUnreadCount>() {
            @Override
            public void onResponse(Call<NotificationUnreadCount> call, Response<NotificationUnreadCount> response) {

                // A 500 reply offers a retry of this request. Any other non-200 reply leaves the
                // badge untouched.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () -> getNotificationCount());
                } else if (response.code() == 200) {
                    if (response.body() != null && response.body().getData() != null) {
                        notificationCount = response.body().getData().getCount();
                        Log.e("XXXX", response.body().getData().getCount().toString());
                        // A count of 0 leaves the badge hidden, as onCreateView set it.
                        if (notificationCount > 0) {
                            textViewNotification.setText(String.valueOf(notificationCount));
                            textViewNotification.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationUnreadCount> call, Throwable t) {

                // Only connectivity failures get a retry dialog. Other failures here show no toast
                // and leave the badge hidden.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () -> getNotificationCount());
                }
                call.cancel();
            }
        });
    }

    @Override
    public void onPause() {

        // Undoes the dim and loader set by the click handlers, so the list looks normal when the
        // user comes back to the reused view.
        progressBarMainCat.setVisibility(View.GONE);
        textViewLoading.setVisibility(View.GONE);
        listView.setAlpha((float) 1.0);
        tableRow.setAlpha((float) 1.0);
        try {
            // Drops the "bundle_cat" argument. When the fragment has no arguments, the NPE is
            // caught and nothing else happens.
            getArguments().remove("bundle_cat");
        } catch (NullPointerException e) {
        }

        Log.e("DEBUG", "OnPause of HomeFragment  categoriajkhjkh");
        super.onPause();
    }


}
