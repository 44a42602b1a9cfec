/*
 * Shows the shop's brands as an alphabetical list with one-letter section headers and a prefix
 * search box, and opens a brand's products when an entry is tapped. onCreateView sets up the
 * shared custom action bar and the search watcher, then starts GetDataBrandApi. A 200 reply fills
 * MainBrand, and AddBrand turns it into SectionItem/EntryItem rows for a new CountryAdapter.
 * Typing in edtSearch runs that adapter's Filter, which swaps the adapter's visible list. A 500
 * reply, a null body or a network exception shows a dialog whose action reruns GetDataBrandApi
 * with the same argument.
 */
package com.zennodor.spazioapp.ui.brands;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBrand;
import com.zennodor.spazioapp.pojo.Entity.Brand;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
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

public class Fragment_Brends extends Fragment {

    /**
     * Set only in onAttach and only when the host is an AppCompatActivity; onCreateView and the
     * retry dialogs dereference it, so any other host makes them throw.
     */
    private AppCompatActivity mainActivity;
    IWebAPI IWebApi;
    /**
     * Replaced on each successful 200 reply from the brand request, before AddBrand reads it.
     */
    ArrayList<Brand> MainBrand;

    private ListView lvCountry;
    private EditText edtSearch;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }


    public View view1;
    private String[] mGroupsArray = new String[]{
            "Зима", "Весна", "Лето", "Осень"
    };
    private String[] mWinterMonthsArray = new String[]{
            "Декабрь", "Январь", "Февраль"
    };
    private String[] mSpringMonthsArray = new String[]{
            "Март", "Апрель", "Май"
    };
    private String[] mSummerMonthsArray = new String[]{
            "Июнь", "Июль", "Август"
    };
    private String[] mAutumnMonthsArray = new String[]{
            "Сентябрь", "Октябрь", "Ноябрь"
    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brends, container, false);

        // The action bar's custom view is shared with the host, so the title is set here and set
        // again in onResume.
        mainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mainActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        mainActivity.getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        mainActivity.getSupportActionBar().setElevation(0);
        view1 = mainActivity.getSupportActionBar().getCustomView();
        TextView textTitle = (TextView)view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_brends));

        ImageButton backButton = (ImageButton) view1.findViewById(R.id.action_bar_back);
        // The back button calls removeFragment with a newly built Fragment_Brends, not this
        // instance, then asks the host to load "categories"; the cast means the host must be
        // Activity_Home.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Brends fr = new Fragment_Brends();
                ((Activity_Home) getActivity()).removeFragment(fr);
                ((Activity_Home) getActivity()).GetDataRetrofit2Api("categories");
            }
        });

        SingletonClassApp.getInstance().setBrandV("brands");

        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        lvCountry = (ListView) view.findViewById(R.id.lvCountry);



        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        // Filtering is done by the adapter; until AddBrand has built it, adapter is null and
        // typing only edits the text.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(adapter!= null) {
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
         // The argument is not sent in the request; GetDataBrandApi only hands it to its retry
         // callbacks.
         GetDataBrandApi("Start");
        return view;
    }
    /**
     * This list is cleared at the start of each AddBrand call, so it only holds the latest brands.
     */
    ArrayList<Item> countryList = new ArrayList<Item>();
    /**
     * Builds the rows from MainBrand in order. A header is added whenever the upper-cased first
     * letter differs from the last one, so "Adidas", "asics", "Bosco" give [A, Adidas, asics, B,
     * Bosco]. If the list is not sorted by first letter, the same letter can head several
     * sections. Each name needs at least one character for substring(0,1).
     */
    private void AddBrand(){
        countryList.clear();
        String tepm_brand = "";
        for(Brand mb:MainBrand){
            // a section header is added whenever the first letter changes
            if(!tepm_brand.equals(mb.getName().substring(0,1).toUpperCase())){
                tepm_brand = mb.getName().substring(0,1).toUpperCase();
                // Headers carry brand code "0"; only entries carry a real id.
                countryList.add(new Fragment_Brends.SectionItem(tepm_brand, "0"));
            }
            mb.getName().substring(0,1).toUpperCase();
            Log.e("Brands", mb.getName());
            // The id is turned into its String form and read back by the entry's click listener.
            countryList.add(new Fragment_Brends.EntryItem(mb.getName(), mb.getId().toString()));
        }

         // A new adapter is built on each call, so its filter snapshot (originalItem) starts empty
         // again.
         adapter = new CountryAdapter(getContext(), countryList);
        lvCountry.setAdapter(adapter);
        lvCountry.setTextFilterEnabled(true);

    }

    /**
     * These fields hold the last values read for a request; shopId comes from the singleton and
     * may be null, which only changes the log tag.
     */
    String shopId = "0";
    String poductId = "0";
    String catcategoriesId = "0";
    String parent_category = "0";
    String sortingId = "0";

    /**
     * Reads the shop id, device id and token, and the category ids from History, then sends
     * GetBrand asynchronously. The parameter is used only to call this method again from a retry
     * dialog.
     */
    public void GetDataBrandApi(final String st) {
        SingletonClassApp localSingleton = SingletonClassApp.getInstance();
        History localHistory = History.getInstance();
        shopId = localSingleton.getShopId();
        String DeviceID = Helper.idUuid(getContext());
        String Token = Helper.LoadToken(getContext());

        // A NullPointerException here is treated as "no category" and turns into "0";
        // catcategoriesId is only logged.
        try {
            catcategoriesId = localHistory.getCategoriesid();
        } catch (NullPointerException ex) {
            catcategoriesId = "0";
        }


        try {
            parent_category = localHistory.getParent_category();
        } catch (NullPointerException ex) {
            parent_category = "0";
        }
        if (shopId != null) {
            Log.e("https", shopId + "-C-" + catcategoriesId + "====" + parent_category);
        } else Log.e("moappslist-shopBed", String.valueOf(shopId));

        // The first argument is always "0"; parent_category is the category sent with the shop id.
        Call<ApiBrand> call = IWebApi.GetBrand("0",shopId,parent_category, DeviceID, Token);
        call.enqueue(new Callback<ApiBrand>() {
            @Override
            public void onResponse(Call<ApiBrand> call, Response<ApiBrand> response) {

                // A 500 reply offers the retry dialog. Codes other than 500 and 200 change
                // nothing.
                if(response.code()==500){

                    final String sapi =st;
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () ->
                                    GetDataBrandApi(sapi)
                    );
                }
                else if (response.code() == 200) {
                    ApiBrand productModel = response.body();
                    try {
                        // A null body or data offers the retry dialog, as HTTP 500 does.
                        MainBrand = new ArrayList<Brand>(response.body().getData().getBrands());
                    } catch (NullPointerException ex) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetDataBrandApi(st));
                        return;
                    }
                    // A NullPointerException while logging names or building rows is dropped,
                    // which leaves the list as it was before.
                    try {
                        for(Brand br :MainBrand)
                        Log.e("Brands", br.getName());

                      AddBrand();
                    } catch (NullPointerException ex) {

                    }
              }
            }

            @Override
            public void onFailure(Call<ApiBrand> call, Throwable t) {
                // Only timeouts, socket errors and unresolved hosts are treated as connectivity
                // problems and get a retry. Any other failure shows its text in a toast and sets
                // categoriesStart to "0".
                if (t instanceof SocketTimeoutException ||
                        t instanceof SocketException ||
                        t instanceof UnknownHostException) {

                    final String sapi =st;
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity,
                            () ->
                                    GetDataBrandApi(sapi)
                    );
                } else {

                    CustomToast.showToastMessageString(getContext(),t.toString());
                    SingletonClassApp.getInstance().setCategoriesStart("0");
                }
                // Cancelling a failed call has no further effect; the retry dialog starts a new
                // call.
                call.cancel();
            }
        });
    }



    @Override
    public void onResume() {
        // view1 is set in onCreateView, so this relies on onCreateView having run first. It
        // restores the title in case another screen changed the shared action bar.
        TextView textTitle = (TextView)view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_brends));




        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Like the back button, this passes a new instance to removeFragment and needs an
        // Activity_Home host.
        Fragment_Brends fr = new Fragment_Brends();
        ((Activity_Home) getActivity()).removeFragment(fr);
        super.onPause();
    }








    /**
     * Header row for one initial letter; getView shows it with the section layout and gives it no
     * click action.
     */
    public class SectionItem implements Fragment_Brends.Item {

        private final String title;
        private final String code_brend;

        public SectionItem(String title, String code_brend) {
            this.title = title;
            this.code_brend = code_brend;
        }

        @Override
        public String getCodeBrend() {
            return code_brend;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSection() {
            return true;
        }
    }


    /**
     * Clickable brand row. title is public, but the click listener reads code_brend directly.
     */
    public class EntryItem implements Fragment_Brends.Item {

        public final String title;

        private final String code_brend;

        public EntryItem(String title, String code_brend) {
            this.title = title;
            this.code_brend = code_brend;
        }

        @Override
        public String getCodeBrend() {
            return code_brend;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSection() {
            return false;
        }
    }


    /**
     * isSection decides which layout getView inflates and which class it casts the row to.
     */
    public interface Item {

        public boolean isSection();

        public String getCodeBrend();

        public String getTitle();

    }


    /**
     * The adapter shows item. The filter replaces item with its result, while originalItem keeps
     * the full list that the first filtering pass found.
     */
    public class CountryAdapter extends BaseAdapter {

        /**
         * item is the list currently displayed; originalItem is the snapshot that filtering
         * searches.
         */
        private ArrayList<Fragment_Brends.Item> item, originalItem;

        private Context context;

        /**
         * Leaves item and context null, so getCount and getView can only be used after the
         * two-argument constructor.
         */
        public CountryAdapter() {
        }

        public CountryAdapter(Context context, ArrayList<Fragment_Brends.Item> item) {
            this.context = context;
            this.item = item;

        }

        @Override
        public int getCount() {
            return this.item.size();
        }

        @Override
        public Object getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row's position in the current list, so it changes after
            // filtering.
            return position;
        }

        /**
         * A new view is inflated for every call and convertView is not reused. The header and
         * entry layouts are chosen per row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View view;
            if (this.item.get(position).isSection()) {
                view = layoutInflater.inflate(R.layout.layout_section, parent, false);
                ((TextView) view.findViewById(R.id.tvSectionTitle)).setText(((Fragment_Brends.SectionItem) item.get(position)).getTitle());

            } else {
                view = layoutInflater.inflate(R.layout.layout_item, parent, false);
                TextView text_view = (TextView) view.findViewById(R.id.tvItemTitle);
                text_view.setText(((Fragment_Brends.EntryItem) item.get(position)).getTitle());

                // The listener reads item.get(position) when the row is tapped. It saves the brand
                // code in History, sets categoriesStart to "brands" and asks the host activity to
                // open the product screen.
                text_view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        History localHistory = History.getInstance();
                        localHistory.setBrend_cod(((Fragment_Brends.EntryItem) item.get(position)).code_brend);
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        ((Activity_Home) getActivity()).openFragmentProductNewBrand();

                            }
                    });
                }

            return view;
        }


        /**
         * A new Filter is made on each call; all of them share this adapter's item and
         * originalItem fields.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering, and the list view redraws from
                    // the new list.
                    item = (ArrayList<Fragment_Brends.Item>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Fragment_Brends.Item> FilteredArrList = new ArrayList<Fragment_Brends.Item>();

                    // The first filtering pass copies the list shown at that moment. Later passes
                    // search this copy, so a narrower earlier result is never the base.
                    if (originalItem == null || originalItem.size() == 0) {
                        originalItem = new ArrayList<Fragment_Brends.Item>(item);  // saves the original data in originalItem
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null or empty returns the originalItem values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = originalItem.size();
                        // An empty query returns the snapshot itself, not a copy.
                        results.values = originalItem;
                    } else {
                        // Titles and the query are both lowercased with the English locale before
                        // comparison. Headers are matched like entries: "a" keeps header "A" and
                        // the names starting with "a", while "ad" drops header "A" because "a"
                        // does not start with "ad".
                        constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                        for (int i = 0; i < originalItem.size(); i++) {
                            String data = originalItem.get(i).getTitle();
                            if (data.toLowerCase(Locale.ENGLISH).startsWith(constraint.toString())) {
                                FilteredArrList.add(originalItem.get(i));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

    }

    /**
     * Stays null until the first successful AddBrand; the search watcher checks for that.
     */
    Fragment_Brends.CountryAdapter adapter = null;
}
