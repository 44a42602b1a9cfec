/*
 * Shows the product filters for the current shop and category, or for a brand, as a two-level list
 * where the user picks values. On creation it chooses a request by the stored start mode, fetches
 * the filter groups with Retrofit and caches them in DatumFilter. NewFilte turns that cache into
 * the top-level list, and a tap on a group calls NewFilteCheck to show that group's values with a
 * checkbox adapter. levelFilter records which level is on screen, and the back button uses it to
 * step up a level or leave the screen. Selections live as BdFilters records; GetFilters joins them
 * into one string and the clear button deletes them.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.CustomAdapter.AdapterCategoriesFirst;
import com.zennodor.spazioapp.CustomAdapter.AdapterFilterCheckBox;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiFilter;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.pojo.Entity.DatumFilter;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Filter extends Fragment {

    public HashMap<String, List<String>> Filters = new HashMap<>();
    IWebAPI IWebApi;
    /**
     * Category and parent category sent with the filter request; both default to "0" and are read
     * again from History before each request.
     */
    String catcategoriesId = "0";
    String parent_category = "0";
    /**
     * Filter groups from the last successful response; each group's index equals its row position
     * in the top-level list, which NewFilteCheck relies on when it looks a group up by the tapped
     * position.
     */
    ArrayList<DatumFilter> DatumFilter;

    /**
     * Brand code for the brand request; a null value from History is stored as an empty string.
     */
    String brend_code;
    private String langCode = "0";
    private AdapterCategoriesFirst adapter;

    private AdapterFilterCheckBox adapterFilterFirst;

    ListView listView;
    /**
     * Backing list shared by both adapters; NewFilte and NewFilteCheck clear and refill this same
     * list, so the item click listener always reads the rows currently shown.
     */
    ArrayList<DataModulCategoriesFirst> dataModels;


    //level filter
    int levelFilter;

    /**
     * Host activity kept from onAttach so network callbacks can show the retry dialog; stays null
     * if the context is not an AppCompatActivity.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__filter, container, false);
        //action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The custom view must be set above before it can be fetched here for the title and back
        // button.
        View viewx = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();

        TextView showText = (TextView) viewx.findViewById(R.id.textTitle);
        showText.setText(getResources().getText(R.string.text_all_filter));

        ImageButton buttonBack = (ImageButton) viewx.findViewById(R.id.action_bar_back);

        Button button_filter = (Button) view.findViewById(R.id.btnFilter);
        TextView button_filter_clear = (TextView) view.findViewById(R.id.btnClearFilter);

        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();

        // Maps the saved language to the API code: "ru" gives "0", "uk" gives "1", and any other
        // value keeps the default "0".
        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);


        // Deletes every stored BdFilters record, logging each size value before it is deleted.
        button_filter_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                List<BdFilters> dataList = BdFilters.listAll(BdFilters.class);

                for (BdFilters object : dataList) {
                    Log.e("http filter", object.getFiltersize());
                    object.delete();
                }

            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the group level (0), back leaves for the product screen; at the value level
                // (1), it returns to the group list rebuilt from the cached DatumFilter, with no
                // new request.
                if (levelFilter == 0) {

                    ((Activity_Home) getActivity()).openFragmentProduct();

                } else {
                    levelFilter = 0;
                    NewFilte();
                }

            }
        });

        button_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and logs the selection string from the stored records before the new
                // product screen opens.
                GetFilters();

                ((Activity_Home) getActivity()).openFragmentProductNew();
            }
        });

        listView = (ListView) view.findViewById(R.id.ListViewFilterFirst);

        dataModels = new ArrayList<>();
        adapter = new AdapterCategoriesFirst(dataModels, getContext());

        listView.setAdapter(adapter);

        // Start at the group level; both requests also reset this, because a successful response
        // shows the group list.
        levelFilter = 0;

        //logic first list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewlist, int position, long id) {

                DataModulCategoriesFirst dataModel = dataModels.get(position);

                // At level 0 a tap replaces the rows with the tapped group's values and moves to
                // level 1; at level 1 taps are only logged here.
                if (levelFilter == 0) {

                    Log.e("http filter", dataModels.get(position).getCode());
                    NewFilteCheck(position);
                    levelFilter = 1;

                } else {

                    Log.e("http filter", dataModels.get(position).getCode());

                }
            }
        });

        SingletonClassApp.getInstance().getCategoriesStart();

        // Start mode "brands" loads the filters for the brand in History; any other mode is stored
        // as "filters" and loads the filters for the category.
        if (SingletonClassApp.getInstance().getCategoriesStart().equals("brands")) {
            GetBrandFilter("");
        } else {
            SingletonClassApp.getInstance().setCategoriesStart("filters");
            GetDataRetrofit2ApiFilter("");

        }

        return view;
    }

    /**
     * Joins the stored selections into "id:value,value;id:value". Records merge into one group
     * only while consecutive records share a filter id, so (A,1),(A,2),(B,5) gives "A:1,2;B:5" but
     * (A,1),(B,5),(A,2) gives "A:1;B:5;A:2". With no records it returns an empty string.
     */
    public String GetFilters() {

        List<BdFilters> dataList = BdFilters.listAll(BdFilters.class);
        String idFilterString = "";
        String idFilterNameRe = "";
        boolean StartInsr = false;

        for (BdFilters object : dataList) {

            if (idFilterNameRe.equals(object.getFilteridid())) {
                idFilterString = idFilterString + "," + object.getFiltersize();
            } else {

                idFilterNameRe = object.getFilteridid();

                // The first group gets no leading ";" separator.
                if (!StartInsr) {
                    idFilterString = idFilterNameRe + ":" + object.getFiltersize();
                    StartInsr = true;
                } else {
                    idFilterString = idFilterString + ";" + idFilterNameRe + ":" + object.getFiltersize();
                }

            }

            Log.e("http filter", object.getFilteridid() + "-" + object.getFiltersize());
        }

        Log.e("http filter", idFilterString);

        return idFilterString;
    }

    /**
     * Replaces the rows with the values of the group at position, tags each row with that group's
     * code, and switches to the checkbox adapter. The adapter is detached while the backing list
     * is cleared and refilled.
     */
    private void NewFilteCheck(int position) {

        listView.setAdapter(null);
        dataModels.clear();

        for (int i = 0; i < DatumFilter.get(position).getValues().size(); i++) {

            Log.e("http filter", DatumFilter.get(position).getValues().get(i).getName());

            dataModels.add(new DataModulCategoriesFirst(DatumFilter.get(position).getValues().get(i).getName(), DatumFilter.get(position).getValues().get(i).getCode(), DatumFilter.get(position).getCode()));
        }

        adapterFilterFirst = new AdapterFilterCheckBox(dataModels, getContext());
        listView.setAdapter(adapterFilterFirst);
    }


    /**
     * Rebuilds the top-level rows, one per cached group and in the same order, with the category
     * adapter.
     */
    private void NewFilte() {

        listView.setAdapter(null);
        dataModels.clear();

        for (int i = 0; i < DatumFilter.size(); i++) {

            Log.e("http filter", DatumFilter.get(i).getName());

            dataModels.add(new DataModulCategoriesFirst(DatumFilter.get(i).getName(), DatumFilter.get(i).getCode()));
        }

        adapter = new AdapterCategoriesFirst(dataModels, getContext());
        listView.setAdapter(adapter);
    }


    /* API */
    public void GetDataRetrofit2ApiFilter(String api) {

        // Reset because a successful response redraws the group list.
        levelFilter = 0;
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History singletonClassCart = History.getInstance();
        String shopId = singletonClassApp.getShopId();
        String idUuid = Helper.idUuid(getContext());
        String keyToken = Helper.LoadToken(getContext());


        // Falls back to "0" if reading the value throws NullPointerException.
        try {
            catcategoriesId = (singletonClassCart.getCategoriesid());
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }

        try {
            parent_category = (singletonClassCart.getParent_category());
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        // Without a shop id no request is sent and the screen keeps its current rows.
        if (shopId != null) {

            Log.e("moappslist-shopBed", shopId);

            // On 500 the retry dialog reruns this method; on 200 the data is cached and shown;
            // other codes are ignored.
            IWebApi.GetFilters(langCode, shopId, catcategoriesId, parent_category, idUuid, keyToken).enqueue(new Callback<ApiFilter>() {
                @Override
                public void onResponse(Call<ApiFilter> call, Response<ApiFilter> response) {

                    ApiFilter datafilter = response.body();

                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetDataRetrofit2ApiFilter(api));
                    } else if (response.code() == 200) {
                        // A null body or null data throws NullPointerException, which is
                        // swallowed, so both the cache and the rows stay as they were.
                        try {
                            DatumFilter = new ArrayList<>(datafilter.getData());
                            Log.e("SPAZIO-ApiSUBERORO", datafilter.toString());
                            NewFilte();
                        } catch (NullPointerException ex) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiFilter> call, Throwable t) {
                    // Timeouts, socket errors and unknown hosts count as lost connectivity and
                    // offer a retry; other failures are only logged.
                    if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetDataRetrofit2ApiFilter(api));
                    } else {
                        Log.e("moappslist", String.valueOf(t.getMessage()));
                    }
                    call.cancel();
                }
            });

        }
    }


    /**
     * Same flow as GetDataRetrofit2ApiFilter, but it requests the filters for the brand code in
     * History and sends the parent category without a category id.
     */
    public void GetBrandFilter(String api) {

        levelFilter = 0;
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History singletonClassCart = History.getInstance();
        String shopId = singletonClassApp.getShopId();
        brend_code = singletonClassCart.getBrend_cod();
        String idUuid = Helper.idUuid(getContext());
        String keyToken = Helper.LoadToken(getContext());


        // A missing brand code is sent as an empty string.
        if (brend_code == null) {
            brend_code = "";
        }

        try {
            catcategoriesId = (singletonClassCart.getCategoriesid());
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }


        try {
            parent_category = (singletonClassCart.getParent_category());
        } catch (NullPointerException ex) {
            parent_category = "0";
        }

        if (shopId != null) {

            Log.e("moappslist-shopBed", shopId);

            // The argument order differs from the category request: parent_category goes last
            // here.
            IWebApi.GetFiltersBrend(langCode, shopId, brend_code, idUuid, keyToken, parent_category).enqueue(new Callback<ApiFilter>() {
                @Override
                public void onResponse(Call<ApiFilter> call, Response<ApiFilter> response) {

                    ApiFilter datafilter = response.body();

                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetBrandFilter(api));
                    } else if (response.code() == 200) {
                        try {
                            DatumFilter = new ArrayList<>(datafilter.getData());
                            Log.e("SPAZIO-ApiSUBERORO", datafilter.toString());
                            NewFilte();
                        } catch (NullPointerException ex) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiFilter> call, Throwable t) {
                    if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetBrandFilter(api));
                    } else {
                        Log.e("moappslist", String.valueOf(t.getMessage()));
                    }
                    call.cancel();
                }
            });

        }
    }
}
