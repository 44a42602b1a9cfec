/*
 * Fetches the user's bonus history from the web API with a saved token and shows it as a list.
 * onCreateView sets the action bar title and back button, shows a loading indicator and starts
 * GetDataHistory. A 200 response fills History, and AddBrand turns its rows into Item objects.
 * CountryAdapter then inflates one of two row layouts for each item, chosen by isSection. An HTTP
 * 500 or a network exception opens a dialog whose retry calls GetDataHistory again. Other failures
 * hide the indicator and show a toast.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus.ApiBonusHistory;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus.History;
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

public class Fragment_history_bonus extends Fragment {
    View view;
    public  View view1;
    private ListView lvCountry;
    /**
     * Holds the rows from the latest 200 response that parsed. It is null until one arrives and is
     * replaced on each later one.
     */
    ArrayList<History> History;
    IWebAPI IWebApi;
    String shopId="0";
    String poductId="0";
    String catcategoriesId="0";
    String parent_category="0";
    String sortingId="0";

    ProgressBar progressBarLoad;
    TextView  textViewLoading;

    /**
     * The same list object goes to each new CountryAdapter, and AddBrand clears and refills it in
     * place.
     */
    ArrayList<Item> countryList = new ArrayList<Item>();
    CountryAdapter adapter = null;

    private String langCode = "0";

    /**
     * Set in onAttach only when the host is an AppCompatActivity; otherwise it stays null. It is
     * the activity given to the retry dialog.
     */
    private AppCompatActivity mainActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks if the activity that inflated the fragment is an instance of AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity)context;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_history_bonus, container, false);


        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);  //set your custom title layout
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setElevation(0);


        view1 = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();


        TextView textTitle = (TextView) view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_history_bonus));

        ImageButton back = (ImageButton) view1.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back simply pops the fragment back stack; no state is saved.
                getFragmentManager().popBackStack();
            }
        });


        lvCountry = (ListView) view.findViewById(R.id.list_bonus_history);

        // Must be created before GetDataHistory, whose request goes through it.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        progressBarLoad = (ProgressBar) view.findViewById(R.id.progressBarHistory);
        textViewLoading = (TextView) view.findViewById(R.id.textViewLoadingHistory);
        // The indicator stays up until a callback hides it. On a 500 it stays visible while the
        // retry dialog is shown.
        BlockInterface(true);
        // The argument is not used by the request itself; it is only handed to the retry calls.
        GetDataHistory("");
        Helper.SendEvent(getContext(),"bonuses_history","bonuses_history","bonuses_history");

        SharedPrefsUtil sharedPrefs = new SharedPrefsUtil();
        FragmentActivity lifecycleActivity = getActivity();
        // "ru" gives "0", "uk" gives "1", and any other language keeps the default "0".
        // requireNonNull throws if the fragment is no longer attached to an activity.
        if (sharedPrefs.getPrefsLanguage(Objects.requireNonNull(lifecycleActivity)).equals("ru")){
            langCode="0";
        }else if (sharedPrefs.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")){
            langCode="1";
        }

        return view;
    }
    /**
     * true shows both loading views. false sets them GONE, so they take up no layout space.
     */
    private void BlockInterface(boolean a){
        if (a){
            progressBarLoad.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);

        }else {

            textViewLoading.setVisibility(View.GONE);
            progressBarLoad.setVisibility(View.GONE);

        }
    }
    /**
     * A row whose price is "0" becomes an EntryItem; any other price becomes a SectionItem dated
     * "date - expire". countryList is emptied first, so a reload of the retained fragment shows each
     * row once. A null price throws here and is caught by the caller's catch.
     */
    private void AddBrand() {
        countryList.clear();
        for (History H:History) {

            if (H.getPrice().equals("0")){

                // An EntryItem gets the price twice, as summa_order and as price. Its layout reads
                // getPrice, getSumma_bonus and getBonusSpent.
                countryList.add(new EntryItem(H.getShop(),H.getDate(),H.getPrice().toString(),H.getBonus().toString(),H.getPrice(),H.getBonusSpent()));
            }else{

                countryList.add(new SectionItem(H.getShop(),H.getDate() + " - " + H.getExpire(),H.getPrice().toString(),H.getBonus().toString(),H.getPrice(),H.getBonusSpent()));
            }

        }

        // Each reload builds a new adapter around the refilled countryList and sets it on the list
        // view.
        adapter = new CountryAdapter(getContext(), countryList);
        lvCountry.setAdapter(adapter);
        lvCountry.setTextFilterEnabled(true);
    }

    public void GetDataHistory(String Api) {
        // The saved token is the only value sent with the history request.
        String token = Helper.LoadToken(getContext());

        IWebApi.GetBonusHistory(token).enqueue(new Callback<ApiBonusHistory>() {
            @Override
            public void onResponse(Call<ApiBonusHistory> call, Response<ApiBonusHistory> response) {
                // A response that arrives after the fragment has been detached is dropped, since
                // toasts and resources below need a context.
                if (getContext() == null) {
                    return;
                }

                if (response.code()==500){
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () ->
                                GetDataHistory(Api)
                    );
                } else if (response.code()==200) {
                    try {
                        // A null body, data or history throws here and is ignored, so History
                        // keeps its previous value (null on the first load).
                        History = new ArrayList<History>((response.body()).getData().getHistory());
                    }catch (NullPointerException e){

                    }

                    try {
                        // On an empty history AddBrand is skipped, so whatever the list view
                        // showed before stays on screen under the toast.
                        if(History.size()==0){
                            BlockInterface(false);
                            Toast toast = Toast.makeText(getContext(), getResources().getText(R.string.text_not_history), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        else {
                            BlockInterface(false);
                            AddBrand();
                        }
                    }catch (NullPointerException e){


                    }
                } else {
                    // Any other status ends the wait as a failure that is not a network error does.
                    BlockInterface(false);
                    Toast.makeText(getContext(), getResources().getText(R.string.text_not_history), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiBonusHistory> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                // Timeouts, socket errors and unknown hosts count as a lost connection and get the
                // retry dialog. Any other throwable only shows a toast.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () ->
                                    GetDataHistory(Api)
                    );

                }else{
                    Toast toast = Toast.makeText(getContext(), getResources().getText(R.string.text_not_history), Toast.LENGTH_SHORT);
                    toast.show();
                }
                // The indicator is hidden in both branches, so it is off even while the retry
                // dialog is open.
                BlockInterface(false);
                call.cancel();
            }
        });
    }




    /**
     * Shows the items in the list it was given, without a copy. Each getView call inflates a new
     * row and does not reuse convertView.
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
            // The row id is just its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvTitle,Sum,BonusId,date,price;

            View vi;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Section rows (a non-zero price) use item_history_bonus_one, with the order sum and
            // bonus followed by the currency text. Other rows use item_history_bonus_tow.
            if (item.get(position).isSection()) {
                vi = inflater.inflate(R.layout.item_history_bonus_one, parent,false);

                tvTitle = (TextView) vi.findViewById(R.id.bonus_shop_name);
                Sum = (TextView) vi.findViewById(R.id.summa_bay);
                BonusId = (TextView) vi.findViewById(R.id.text_bonus);
                date = (TextView) vi.findViewById(R.id.bonus_item_date);

                tvTitle.setText(item.get(position).getName_shop());
                // ConvertPrice returns "" for a non-integer value, so such a field shows only a
                // space and the currency text.
                Sum.setText(ConvertPrice(item.get(position).getSumma_order())+ " " + getContext().getResources().getString(R.string.text_grn));
                BonusId.setText(ConvertPrice(item.get(position).getSumma_bonus())+ " " + getContext().getResources().getString(R.string.text_grn));
                date.setText(item.get(position).getDate_bonus());
            } else {
                vi = inflater.inflate(R.layout.item_history_bonus_tow, parent,false);

                tvTitle = (TextView) vi.findViewById(R.id.bonus_shop_name);
                date = (TextView) vi.findViewById(R.id.bonus_item_date);

                BonusId = (TextView) vi.findViewById(R.id.bonus);
                Sum = (TextView) vi.findViewById(R.id.price_sum);

                price = (TextView) vi.findViewById(R.id.bonus_spent);


                tvTitle.setText(item.get(position).getName_shop());

                try
                {
                    // A non-integer bonus throws here, and the catch leaves the row's amount
                    // fields empty. For a bonus of "-50", the bonus field shows the price and the
                    // sum field shows "-50". For "30", both show "30" and the bonus text is
                    // colored colorTowBlack.
                    if(Integer.valueOf(item.get(position).getSumma_bonus())<0){

                        BonusId.setText(ConvertPrice(item.get(position).getPrice()));
                        Sum.setText(ConvertPrice(item.get(position).getSumma_bonus()));
                        price.setText(ConvertPrice(item.get(position).getBonusSpent()));
                    }else {

                        Sum.setText(ConvertPrice(item.get(position).getSumma_bonus()));
                        price.setText(ConvertPrice(item.get(position).getBonusSpent()));
                        BonusId.setTextColor(getResources().getColor(R.color.colorTowBlack));
                        BonusId.setText(ConvertPrice(item.get(position).getSumma_bonus()));
                    }
                } catch(Exception e){

                }

                date.setText(item.get(position).getDate_bonus());


            }
            return vi;
        }

    }
    /**
     * Formats an integer string with the default locale's grouping separator. "12500" becomes
     * "12,500" where the comma is the separator. A null value, a non-integer or a value outside
     * int range gives "".
     */
    public String ConvertPrice(String ConvertPricesIn){
        String ConvertPrices = "";
        try {
            ConvertPrices=String.format("%,d", Integer.valueOf(ConvertPricesIn));
        }catch (NumberFormatException e){

        }
        return ConvertPrices;
    }

    /**
     * isSection chooses the row layout in CountryAdapter. Both implementations carry the same six
     * strings and differ only in that flag.
     */
    public interface Item {
        public boolean isSection();
        public String getSumma_order();
        public String getSumma_bonus();
        public String getName_shop();
        public String getDate_bonus();
        public String getPrice();
        public String getBonusSpent();
    }

    /**
     * Built by AddBrand for rows whose price is not "0". Its date text already holds the issue and
     * expiry dates.
     */
    public class SectionItem implements Item {

        private final String name_shop;
        private final String date_bonus;
        private final String summa_order;
        private final String summa_bonus;
        private final String price;
        private final String bonusSpent;

        public SectionItem(String name_shop, String date_bonus, String summa_order, String summa_bonus, String price,String bonusSpent) {
            this.name_shop = name_shop;
            this.date_bonus = date_bonus;
            this.summa_order = summa_order;
            this.summa_bonus = summa_bonus;
            this.price = price;
            this.bonusSpent = bonusSpent;
        }

        @Override
        public boolean isSection() {
            return true;
        }
        @Override
        public String getName_shop() {
            return name_shop;
        }

        @Override
        public String getDate_bonus() {
            return date_bonus;
        }

        @Override
        public String getPrice() {
            return price;
        }
        @Override
        public String getBonusSpent() {
            return bonusSpent;
        }

        @Override
        public String getSumma_order() {
            return summa_order;
        }

        @Override
        public String getSumma_bonus() {
            return summa_bonus;
        }

    }

    /**
     * Built by AddBrand for rows whose price is "0", and shown with the non-section layout.
     */
    public class EntryItem implements Item {

        private final String name_shop;
        private final String date_bonus;
        private final String summa_order;
        private final String summa_bonus;
        private final String price;
        private final String bonusSpent;
        public EntryItem(String name_shop, String date_bonus, String summa_order, String summa_bonus, String price,String bonusSpent) {
            this.name_shop = name_shop;
            this.date_bonus = date_bonus;
            this.summa_order = summa_order;
            this.summa_bonus = summa_bonus;
            this.price = price;
            this.bonusSpent = bonusSpent;
        }

        @Override
        public boolean isSection() {
            return false;
        }

        @Override
        public String getName_shop() {
            return name_shop;
        }

        @Override
        public String getDate_bonus() {
            return date_bonus;
        }

        @Override
        public String getPrice() {
            return price;
        }

        @Override
        public String getBonusSpent() {
            return bonusSpent;
        }

        @Override
        public String getSumma_order() {
            return summa_order;
        }

        @Override
        public String getSumma_bonus() {
            return summa_bonus;
        }

    }
    @Override
    public void onResume() {
        // view1 is the action bar custom view captured in onCreateView, so the title is set again
        // on every resume.
        TextView textTitle = (TextView) view1.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_history_bonus));
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

}
