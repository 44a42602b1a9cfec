/*
 * Shows one level of a category tree as a tappable list loaded from the web API, and moves deeper
 * on each tap. onCreateView inflates the layout only once, sets the custom action bar title from
 * SingletonClassApp, clears filter, sort and brand state, picks a language code and starts a
 * "categories_sub" request. That request reads the current category id and parent from the History
 * singleton. A 200 reply fills mlist, and StartAPI turns it into adapter rows. Taps and the back
 * button write the chosen category into SingletonClassApp and History and then ask Activity_Home
 * to open the next screen, which reads those singletons back.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Categorii;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.KeyValue;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by Activity_Home, since clicks and onResume cast getActivity() to it, and the
 * activity must provide a support action bar.
 */
public class Fragment_Categories_First extends Fragment {
    private ToggleButton btnFilter;
    private ToggleButton btnSort;
    ListView listView;
    /**
     * Parallel to mlist by index: StartAPI adds one row per category in mlist order, so list
     * position p refers to both dataModels.get(p) and mlist.get(p).
     */
    ArrayList<DataModulCategoriesFirst> dataModels;
    /**
     * After a successful response MainCategorii and mlist point to the same list object, and the
     * click handlers read categories from mlist.
     */
    ArrayList<Categorii.Categories> MainCategorii;
    ArrayList<Categorii.Categories> mlist;
    /**
     * Each load replaces the adapter.
     */
    private AdapterCategoriesFirst adapter;
    TextView textTitle;
    /**
     * Overwritten from SingletonClassApp at the start of each request, so the "0" default only
     * holds until the first load.
     */
    public String shopId = "0";
    private String poductId = "0";
    /**
     * Like parent_category below, falls back to "0" only when the History getter throws a
     * NullPointerException.
     */
    String catcategoriesId="0";
    String parent_category="0";
    private ProgressBar progressBarLoad;
    private TextView textViewLoading;
    IWebAPI IWebApi;
    String sortingId = "0";
    /**
     * "0" is sent for Russian and "1" for Ukrainian; any other saved language keeps the initial
     * "0".
     */
    private String langCode = "0";

    /**
     * Kept across onCreateView calls so that returning to this fragment shows the same list and
     * listeners without a new request.
     */
    View view;
    /**
     * Host activity for the no-internet retry dialog; stays null when the context is not an
     * AppCompatActivity.
     */
    private AppCompatActivity mainActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view
        if (view != null) {
            // A view can have only one parent, so the cached view is detached from its old
            // container before the fragment manager attaches it again; otherwise adding it would
            // throw IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_categories__first, container, false);

        // Show the custom action bar view and hide the normal Home icon and title.
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);

        View actionBarView = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        textTitle=(TextView) actionBarView.findViewById(R.id.textTitle);
        // The name was written by the tap or back step that opened this fragment.
        textTitle.setText(SingletonClassApp.getInstance().getCategoriesName());
        ImageButton action_bar_back=(ImageButton) actionBarView.findViewById(R.id.action_bar_back);

        progressBarLoad = (ProgressBar) view.findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView) view.findViewById(R.id.textViewLoadCat);
        progressBarLoad.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);



        // Built on each fresh inflate; GetDataRetrofit2Api and its retries use this instance.
        IWebApi= WebAPIClient.getClient().create(IWebAPI.class);

        // Runs only on a fresh inflate, together with clearing the sorting id and brand code, so a
        // newly opened category list starts without earlier selections; a reused view skips this.
        Helper.DeletAllFilter();

        SingletonClassApp iD = SingletonClassApp.getInstance();
        iD.setSortingIdA("");
        History.getInstance().setBrend_cod("");


        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();
        // requireNonNull throws if the fragment is detached. Example: "uk" gives "1", while "en"
        // matches neither branch and leaves langCode at "0".
        if(sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")){
            langCode = "0";
        }
        else
        if(sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }


        listView = (ListView) view.findViewById(R.id.listItemCategoriesFirst);



        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result sends the user to the top-level categories screen; otherwise Key,
                // Value and Parent supply the id, name and parent of the level to reopen.
                KeyValue valuezvern = History.getInstance().GetBack();

                if (valuezvern!=null) {

                    // The singleton and History are written before the fragment switch because the
                    // new fragment reads the category name, id and parent in its own onCreateView.
                    SingletonClassApp iD = SingletonClassApp.getInstance();
                    iD.setCategoriesName((String) valuezvern.Value);
                    iD.setCategoriesId((String) valuezvern.Key);
                    History.getInstance().setCategoriesid((String) valuezvern.Key);
                    History.getInstance().setParent_category((String) valuezvern.Parent);
                    ((Activity_Home) getActivity()).openFragmentCtegoriesFirstNew();
                    progressBarLoad.setVisibility(View.VISIBLE);
                    textViewLoading.setVisibility(View.VISIBLE);

                }
                else {
                    ((Activity_Home) getActivity()).openFragmentCtegoriesNew();
                    progressBarLoad.setVisibility(View.VISIBLE);
                    textViewLoading.setVisibility(View.VISIBLE);
                }
            }
        });

        SingletonClassApp iDs1 = SingletonClassApp.getInstance();
        // Marks the current screen as the subcategory list in shared state.
        iDs1.setIdCatShop("categories_sub");




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                DataModulCategoriesFirst dataModel= dataModels.get(position);
                Log.e("http1", mlist.get(position).getIdCat());
                Log.e("http2", mlist.get(position).getHas_subcategories());
                Log.e("http3", mlist.get(position).getParent_category());



                try {
                    // A row with key "brands" opens the brands screen instead of a category. A
                    // null key throws on equals, the exception is caught, and the tap continues as
                    // an ordinary category.
                    if (mlist.get(position).getKey().equals("brands")) {
                        SingletonClassApp.getInstance().setBrandmain("subcat");
                        SingletonClassApp.getInstance().setBrandV("brandsmain");

                        ((Activity_Home) getActivity()).openActivityBrands();
                        return;
                    }
                }
                catch (NullPointerException e) {
                }

                // has_subcategories arrives as the string "true", not a boolean. Both branches
                // save the current id as CategoriesLast before replacing it: tapping id "12" while
                // at "5" stores "5" as last, "12" as current, and adds (12, name, parent) to
                // History.
                if (mlist.get(position).getHas_subcategories().equals("true")) {
                    SingletonClassApp.getInstance().setCategoriesLast(SingletonClassApp.getInstance().getCategoriesId());
                    SingletonClassApp.getInstance().setCategoriesName(mlist.get(position).getName());
                    SingletonClassApp.getInstance().setCategoriesId(mlist.get(position).getIdCat());
                    Log.e("moappslist-Histori", mlist.get(position).getIdCat());
                    progressBarLoad.setVisibility(View.VISIBLE);
                    textViewLoading.setVisibility(View.VISIBLE);
                    Categorii.Categories mCategoriesPprime = mlist.get(position);
                    History.getInstance().setCategoriesid(mCategoriesPprime.getIdCat());
                    //Пишем в историю
                    History.getInstance().Add(mCategoriesPprime.getIdCat(), mCategoriesPprime.getName(), mCategoriesPprime.getParent_category());
                    History.getInstance().setParent_category(mCategoriesPprime.getParent_category());
                    ((Activity_Home) getActivity()).openFragmentCtegoriesFirstNew();

                }
                else {
                    Log.e("http4", mlist.get(position).getIdCat());

                    // Same bookkeeping as the branch above, but a category without subcategories
                    // leads to the product list.
                    SingletonClassApp.getInstance().setCategoriesLast(SingletonClassApp.getInstance().getCategoriesId());
                    SingletonClassApp.getInstance().setCategoriesName(mlist.get(position).getName());
                    SingletonClassApp.getInstance().setCategoriesId(mlist.get(position).getIdCat());
                    progressBarLoad.setVisibility(View.VISIBLE);
                    textViewLoading.setVisibility(View.VISIBLE);

                    Categorii.Categories mCategoriesPprime = mlist.get(position);
                    History.getInstance().setCategoriesid(mCategoriesPprime.getIdCat());
                    //Пишем в историю
                    History.getInstance().Add(mCategoriesPprime.getIdCat(), mCategoriesPprime.getName(), mCategoriesPprime.getParent_category());
                    History.getInstance().setParent_category(mCategoriesPprime.getParent_category());

                    Log.e("Catigoria_go ", mCategoriesPprime.getParent_category()+" - "+mCategoriesPprime.getIdCat());


                    ((Activity_Home) getActivity()).openFragmentProductNew();
                }
            }
        });


        GetDataRetrofit2Api("categories_sub");

        return view;
    }


    /**
     * Rebuilds dataModels from mlist by category name and swaps in a new adapter; it must run
     * after mlist is assigned. A NullPointerException from a null list or name is caught, so the
     * list view keeps its previous adapter.
     */
    private void StartAPI() {
        try {
            dataModels = new ArrayList<>();

            for (Categorii.Categories cat : mlist) {
                Log.e("YesYesSUBKAT", cat.getName());
                DataModulCategoriesFirst mdat = new DataModulCategoriesFirst(cat.getName().toString());

                dataModels.add(mdat);
            }


            adapter = new AdapterCategoriesFirst(dataModels, getContext());

            listView.setAdapter(adapter);

            throw new NullPointerException("не существует");
        }
        catch (NullPointerException e) {
        }

    }

    /**
     * Resets CategoriesStart to "0", copies the shop id from the singleton and sets the sorting id
     * to a single space, swallowing null errors from either step.
     */
    private void GetSetting() {
        shopId="0";
        try {
            SingletonClassApp iDZver = SingletonClassApp.getInstance();
            iDZver.setCategoriesStart("0");

            shopId = iDZver.getShopId();
            Log.e("moappslistMain-", shopId.toString());

        }
        catch (NullPointerException e) {
        }

        try {
            SingletonClassApp.getInstance().setSortingId(" ");
        }
        catch (NullPointerException e) {
        }
    }


    /**
     * "categories_sub" requests the children of the History category and parent; any other value
     * requests the plain category list. Retries call this method again with the same value, so the
     * indicator and History ids are read afresh.
     */
    public void GetDataRetrofit2Api(String swhatGet) {

        SingletonClassApp iD = SingletonClassApp.getInstance();
        History iDH = History.getInstance();
        shopId = iD.getShopId();

        progressBarLoad.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        // UUID and token are sent with every request made here.
        String UUID = Helper.idUuid(getContext());

        String Token = Helper.LoadToken(getContext());

        try {
              catcategoriesId = iDH.getCategoriesid();
        }
        catch (NullPointerException e) {
              catcategoriesId="0";
        }

        try {
              parent_category = iDH.getParent_category();
        }
        catch (NullPointerException e) {
              parent_category="0";
        }




        Call<Categorii> call;
        if (swhatGet.equals("categories")){
            call = IWebApi.GetCategories(langCode, shopId, UUID, Token);
        }
        else {
            call = IWebApi.GetCategories(langCode, shopId, UUID, Token);
           }

        if (swhatGet.equals("categories_sub")){
            call = IWebApi.GetSubcategoriesCategoria(langCode, shopId, catcategoriesId, parent_category, UUID, Token);

        }

        // Final copy for the retry lambdas, which run later on the callback.
        final String finalSwhatGet = swhatGet;
        call.enqueue(new Callback<Categorii>() {
            @Override
            public void onResponse(Call<Categorii> call, Response<Categorii> response) {

                Categorii CategoriaMain = response.body();

                // A 500 reply is handled like a lost connection: the dialog's retry repeats the
                // whole request. Codes other than 200 and 500 leave the loading indicator visible.
                if(response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () -> GetDataRetrofit2Api(finalSwhatGet));
                }
                else {

                    if (response.code() == 200) {

                        // A null body or data makes the first try throw before MainCategorii
                        // changes; the catch is empty, so the indicator remains shown.
                        if(finalSwhatGet.equals("categories") || finalSwhatGet.equals("categories_sub")) {

                            try {
                                MainCategorii = new ArrayList<>(response.body().getData().getCategories());
                                mlist = MainCategorii;
                                if (mlist.size() != 0) {
                                    //!!! Запись родитель
                                    History.getInstance().setParent_category(MainCategorii.get(0).getParent_category());

                                    //Удаляем индикатор загрузки
                                    progressBarLoad.setVisibility(View.GONE);
                                    textViewLoading.setVisibility(View.GONE);

                                    StartAPI();
                                }
                                else {
                                    // An empty reply shows an error toast and leaves the previous
                                    // rows, if any, in the list.
                                    CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);

                                    //Удаляем индикатор загрузки
                                    progressBarLoad.setVisibility(View.GONE);
                                    textViewLoading.setVisibility(View.GONE);
                                }
                            }
                            catch (NullPointerException e) {
                            }

                            try {
                                // Iterating a null MainCategorii throws; this catch is the one
                                // path that hides the indicator after a failed parse.
                                for (Categorii.Categories mcat1 : MainCategorii) {
                                        Log.e("moappslist", mcat1.getParent_category());
                                    }
                                // Only the top-level request resets CategoriesStart; the
                                // subcategory branch does nothing.
                                if (finalSwhatGet.equals("categories") ) {
                                    SingletonClassApp.getInstance().setCategoriesStart("0");
                                }
                                else if (finalSwhatGet.equals("categories_sub") ){
                                }

                            }
                            catch (NullPointerException e) {
                                progressBarLoad.setVisibility(View.GONE);
                                textViewLoading.setVisibility(View.GONE);
                            }



                        }


                    }

                }


            }

            @Override
            public void onFailure(Call<Categorii> call, Throwable t) {
                // Connection errors offer a retry. Anything else hides the indicator and shows the
                // error's message.
                if (t instanceof SocketTimeoutException || t instanceof java.net.SocketException || t instanceof UnknownHostException || t instanceof SocketException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataRetrofit2Api(finalSwhatGet);
                    });
                } else {
                    progressBarLoad.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    CustomToast.showToastMessageString(getContext(), String.valueOf(t.getMessage()));
                    SingletonClassApp.getInstance().setCategoriesStart("0");
                }
                // Runs after both branches; a retry builds a new call, so cancelling this one does
                // not affect it.
                call.cancel();
            }
        });
    }

    /**
     * Menu position 6 is the value this screen leaves in the singleton: any other value is passed
     * once to SetNavigatio and then replaced with 6, so later resumes skip it.
     */
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment  categoriasubnnnnnnnnnnnnnnnnn");

        //Для меню
        if (SingletonClassApp.getInstance().getPositionMenu()!=6) {
            ((Activity_Home) getActivity()).SetNavigatio(SingletonClassApp.getInstance().getPositionMenu());
            SingletonClassApp.getInstance().setPositionMenu(6);
        }

        // Normalizing null to "" lets the equals check below run without a null check.
        if (SingletonClassApp.getInstance().getStartBrendIdA()==null) {
            SingletonClassApp.getInstance().setStartBrendIdA("");
        }

        // "brands" is replaced by "brandsstart" before the product screen opens, so a later resume
        // does not open it a second time.
        if (SingletonClassApp.getInstance().getStartBrendIdA().equals("brands")) {
            SingletonClassApp.getInstance().setStartBrendIdA("brandsstart");

            String SortingId = SingletonClassApp.getInstance().getSortingId();
            String startBrendIdA = SingletonClassApp.getInstance().getStartBrendIdA();
            if (startBrendIdA == null) {
                Log.v("http test-test", "null");
            }
            else {
                Log.v("http", SingletonClassApp.getInstance().getStartBrendIdA());
            }

            ((Activity_Home) getActivity()).openFragmentProductNewBrand();
        }

        super.onResume();
    }


    @Override
    public void onPause() {
        // If no arguments bundle was set, getArguments() returns null and the exception also skips
        // hiding the indicator.
        try {
            getArguments().remove("bundle_catsub");
            getArguments().remove("bundle_cat");

            progressBarLoad.setVisibility(View.INVISIBLE);
            textViewLoading.setVisibility(View.INVISIBLE);
            Log.e("DEBUG", "OnPause of HomeFragment  categoriasub");

        }
        catch (NullPointerException e) {
        }
        super.onPause();
    }

}
