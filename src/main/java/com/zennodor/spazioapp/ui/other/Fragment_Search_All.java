/*
 * Runs the app's product search screen: text typed into the action bar's search field, a scanned
 * barcode or a tapped history entry becomes a query to the web API, and results fill a two-column
 * grid that loads further pages of 44 as the user scrolls to the end. Shop and gender toggle
 * buttons narrow the query and rerun it. Most searches go through DoSearch, which debounces them
 * through a Handler before Search sends the request, while SearchNext appends later pages. Recent
 * queries are kept in SharedPreferences, shown in a history list, and analytics events record
 * queries and whether anything was found.
 */
package com.zennodor.spazioapp.ui.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.CustomAdapter.SearchString_Adapter;
import com.zennodor.spazioapp.CustomAdapter.Search_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.DatumSearch;
import com.zennodor.spazioapp.pojo.Entity.ProductSearch;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.barcode.Activity_BarcodeScanner;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Search_All extends Fragment {

    /**
     * Static and reassigned from FirebaseAnalytics.getInstance before each use, so no listener
     * depends on an earlier assignment.
     */
    private static FirebaseAnalytics mFirebaseAnalytic;

    /**
     * Shop selector, "0", "1" or "2", mirrored into SingletonClassApp; Search and SearchNext read
     * the singleton's copy, not this field.
     */
    String shopId;
    /**
     * Root view kept across onCreateView calls so a recreated view hierarchy reuses the same
     * widgets, adapters and lists.
     */
    private View this_view;
    private RecyclerView recycler_search_history;
    private RecyclerView recycler_search_results;

    private SearchString_Adapter adapter_history;
    private Search_Adapter adapter_search;

    /**
     * The first three toggles act as one exclusive group for the shop; ManBtn and WomenBtn act as
     * an optional exclusive gender filter.
     */
    private ToggleButton menuSpazio,menuTheicon,menuNostalgie,ManBtn,WomenBtn;
    private boolean flagBtnW = false, flagBtnM = false;
    private ImageButton btn_search_close,btn_search_scan_qr;

    private Activity_Home Activity_Home;
    private AppCompatActivity mainActivity;

    private EditText edit_search;
    /**
     * True while the scan button shows the close icon and works as "clear text"; false while it
     * shows the camera icon and launches the scanner.
     */
    private boolean clear_flag = false;

    private View search_first_suggestions;
    /**
     * Backing list owned by adapter_search; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing it.
     */
    private ArrayList<DatumSearch> search_list = new ArrayList<>();

    /**
     * Backing list handed to adapter_history; SaveHistory refreshes it in place for the same
     * reason.
     */
    private ArrayList<String> history_list = new ArrayList<>();

    /**
     * Debounce handler: DoSearch removes its pending messages before posting a new one, so only
     * the last query in a burst reaches Search.
     */
    final Handler search_delayed = new DelayedSearch();

    /**
     * Gender sent with the query when a gender toggle is checked: "0" after the man button is
     * tapped, "1" after the woman button.
     */
    private String gender_flag="0";
    /**
     * Maximum number of saved history entries, used both when reading and when writing
     * preferences.
     */
    private int history_limit = 10;
    private int search_length_limit = 3;
    /**
     * Debounce delay in milliseconds passed to sendMessageDelayed.
     */
    private int search_delay = 500;
    /**
     * Offset of the last requested results page; moves in steps of 44 and goes back to 0 when a
     * new search returns data.
     */
    private int count = 0;

    private ProgressBar progressBarLoad;
    private TextView textViewLoading,textViewSearch;

    /**
     * Language parameter for the API: "0" for "ru", "1" for "uk", left at "0" for any other stored
     * language.
     */
    private String langCode="0";

    /**
     * Request code matched in onRequestPermissionsResult to tell the camera permission reply apart
     * from others.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;

    private IWebAPI IWebApi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only for AppCompatActivity hosts; it is the owner passed to the no-connection
        // dialog when a request fails.
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity)context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity_Home = (Activity_Home)getActivity();

        // Returning the cached root skips all of the setup below, so listeners and adapters are
        // attached only once per fragment instance.
        if (this_view != null) {
            // we already have the layout and we can be sure that the controls are initialized
            // so we can simply return this to avoid heavy operations

            // but, our parent may have changed
            // so before returning the fragment's root view, we must remove it from the parent
            if ((ViewGroup) this_view.getParent() != null)
                ((ViewGroup) this_view.getParent()).removeView(this_view);

            return this_view;
        }

        this_view = inflater.inflate(R.layout.fragment_search_all, container, false);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        progressBarLoad = (ProgressBar)this_view.findViewById(R.id.progressBarLoadCat);
        textViewLoading = (TextView)this_view.findViewById(R.id.textViewLoadingLoadCat);
        textViewSearch = (TextView)this_view.findViewById(R.id.textViewSearch);

        textViewLoading.setVisibility(View.GONE);
        progressBarLoad.setVisibility(View.GONE);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops_search);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The custom action bar layout holds the close button, the scan button and the search
        // EditText, so those are looked up from this view rather than from this_view.
        View view =((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        Activity_Home.visibleNavigationView(true);

        btn_search_close = view.findViewById(R.id.btn_search_close);
        btn_search_close.setOnClickListener(OnCloseClick);
        btn_search_scan_qr = view.findViewById(R.id.btn_search_scan_qr);
        btn_search_scan_qr.setOnClickListener(OnQRScanClick);

        menuSpazio=(ToggleButton) this_view.findViewById(R.id.toggleButtonSpazioSearch);
        menuTheicon=(ToggleButton) this_view.findViewById(R.id.toggleButtonTheiconSearch);
        menuNostalgie=(ToggleButton) this_view.findViewById(R.id.toggleButtonNostalSearch);

        // The stored language is read twice, once for each comparison; a value that matches
        // neither keeps langCode at its default.
        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();
        if(sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")){
            langCode="0";
        } else if(sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")){
            langCode="1";
        }

        // A missing shop id makes shopId.toString() in the log throw, and the catch then stores
        // "0" both in the singleton and locally, so later equals calls have a value.
        try {
            shopId = SingletonClassApp.getInstance().getShopId();
            Log.e("moappslist--___", shopId.toString());
        }catch (NullPointerException e) {
            SingletonClassApp.getInstance().setShopId("0");

            shopId = "0";
        }

        // Checks the toggle matching the restored shop id; any other value leaves all three
        // toggles as the layout defines them.
        if(shopId.equals("0")){
            menuNostalgie.setChecked(false);
            menuTheicon.setChecked(false);
            menuSpazio.setChecked(true);

        }

        if(shopId.equals("1")){
            menuNostalgie.setChecked(false);
            menuTheicon.setChecked(true);
            menuSpazio.setChecked(false);

        }

        if(shopId.equals("2")){
            menuNostalgie.setChecked(true);
            menuTheicon.setChecked(false);
            menuSpazio.setChecked(false);

        }

        // Each shop toggle forces itself checked and the other two unchecked, so a second tap
        // cannot leave no shop selected. It then updates the singleton that Search reads and
        // reruns the current query after the debounce delay if it has at least 3 characters.
        menuNostalgie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSpazio.setChecked(false);
                menuTheicon.setChecked(false);
                menuNostalgie.setChecked(true);

                SingletonClassApp.getInstance().setShopId("2");
                shopId="2";

                if(menuNostalgie.isChecked()){
                    if(edit_search.getText().length() >= 3){
                      DoSearch(edit_search.getText().toString(), true);
                    }
                }
            }
        });

        menuTheicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSpazio.setChecked(false);
                menuNostalgie.setChecked(false);
                menuTheicon.setChecked(true);

                SingletonClassApp.getInstance().setShopId("1");
                shopId="1";

                if(menuTheicon.isChecked()){
                    if(edit_search.getText().length() >= 3){
                      DoSearch(edit_search.getText().toString(), true);
                    }
                }
            }
        });

        menuSpazio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuNostalgie.setChecked(false);
                menuTheicon.setChecked(false);
                menuSpazio.setChecked(true);

                SingletonClassApp.getInstance().setShopId("0");
                shopId="0";

                if(menuSpazio.isChecked()){
                    if(edit_search.getText().length() >= 3){
                      DoSearch(edit_search.getText().toString(), true);
                    }
                }


            }
        });



        ManBtn = (ToggleButton) this_view.findViewById(R.id.toggleButtonManSearch);
        WomenBtn = (ToggleButton) this_view.findViewById(R.id.toggleButtonWomanSearch);

        // The gender listeners run a delayed search before they update gender_flag, which works
        // only because Search runs after the delay and reads the flag then.
        ManBtn.setOnClickListener(SetManBtn);
        WomenBtn.setOnClickListener(SetWomenBtn);

        // Single line with the Done action makes the keyboard's Done key arrive at OnEnter.
        edit_search = (EditText)view.findViewById(R.id.edit_search);
        edit_search.setSingleLine(true);
        edit_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit_search.addTextChangedListener(OnTextChange);
        edit_search.setOnEditorActionListener(OnEnter);

        search_first_suggestions = this_view.findViewById(R.id.search_first_suggestions);

        // Marks the singleton's start point as the search screen, read later when a product is
        // opened; OnCloseClick sets it back to "0".
        SingletonClassApp.getInstance().setCategoriesStart("search");

        // History is loaded before the adapter is built, because the adapter is given this exact
        // list object.
        history_list = GetHistory();

        recycler_search_history = (RecyclerView)this_view.findViewById(R.id.recycler_search_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_search_history.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(recycler_search_history.getContext(), layoutManager.getOrientation());
        decoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.item_decorator_search_history, null));
        recycler_search_history.addItemDecoration(decoration);
        adapter_history = new SearchString_Adapter(history_list, this_view.getContext());
        recycler_search_history.setAdapter(adapter_history);
        adapter_history.setOnItemClickListener(OnHistoryItemClick);

        recycler_search_results = (RecyclerView)this_view.findViewById(R.id.recycler_search_results);
        // Two-column grid; paging below depends on the list being scrolled to its bottom edge.
        recycler_search_results.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter_search = new Search_Adapter(search_list, this_view.getContext());
        recycler_search_results.setAdapter(adapter_search);
        adapter_search.setOnItemClickListener(OnResultItemClick);

            // The heading above the history list is shown only when at least one saved query
            // exists.
            if(history_list.size()!=0){
                textViewSearch.setVisibility(View.VISIBLE);
            } else  {
                textViewSearch.setVisibility(View.GONE);
            }


        // scrollDy and onScrolled do nothing; paging is decided only when the scroll state
        // changes.
        recycler_search_results.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page when the end of the list is reached
                if(!recyclerView.canScrollVertically(1) && search_list.size() >= count + 44) {
                    count = count + 44;
                    SearchNext(edit_search.getText().toString(),count);
                }

            }

        });


        // Returning false leaves every touch to the RecyclerView's own handling.
        recycler_search_results.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });



        return this_view;
    }

    /**
     * Opening a result first saves the typed query to history if it is long enough, then hands the
     * product id to the activity through the singleton.
     */
    private Search_Adapter.ClickListener OnResultItemClick = new Search_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {

            if(edit_search.getText().toString().length()>=search_length_limit){
                SaveHistory(edit_search.getText().toString());
            }
            // position indexes search_list directly, which is the list adapter_search displays.
            int productId = search_list.get(position).id;
            SingletonClassApp.getInstance().setProductId(String.valueOf(productId));
            Log.d("fragmentsearch", SingletonClassApp.getInstance().getCategoriesStart());
            Activity_Home.openActivityBay();
        }

        @Override
        public void onItemLongClick(int position, View v) {
            // do nothing
        }
    };

    /**
     * setText triggers OnTextChange with count equal to the entry's length, so an entry of 3 or
     * more characters starts a delayed search without an explicit call here.
     */
    private SearchString_Adapter.ClickListener OnHistoryItemClick = new SearchString_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            String curr_history_item = history_list.get(position);
            edit_search.setText(curr_history_item);

            mFirebaseAnalytic = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString("query", curr_history_item);


            // The shop and gender labels come from the local shopId and gender_flag fields; an
            // unrecognised value leaves the key out of the bundle.
            if(shopId.equals("0")) {bundle.putString("shop","SPAZIO");}
            if(shopId.equals("1")) {bundle.putString("shop","THE ICON");}
            if(shopId.equals("2")) {bundle.putString("shop","NOSTALGIE");}

            if (gender_flag.equals("0")) {bundle.putString("gender", "Мужчинам");}
            if (gender_flag.equals("1")) {bundle.putString("gender", "Женщинам");}

            mFirebaseAnalytic.logEvent("Нажатие_на_историю_поиска", bundle);
        }

        @Override
        public void onItemLongClick(int position, View v) {
            // do nothing
        }
    };

    /**
     * Leaves search by resetting the start marker and asking the activity to reselect its current
     * navigation item.
     */
    private View.OnClickListener OnCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SingletonClassApp.getInstance().setCategoriesStart("0");
            Activity_Home.SetNavigatio(Activity_Home.mSelectedItem);

        }
    };

    /**
     * One button with two roles chosen by clear_flag: launch the scanner, asking for the camera
     * permission first if needed, or clear the field and restore the camera icon and close button.
     */
    private View.OnClickListener OnQRScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!clear_flag) {
                int resultCode = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                if (resultCode == PackageManager.PERMISSION_GRANTED) {
                    StartQRScannerActivity();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                }
            } else {
                btn_search_scan_qr.setImageDrawable(getResources().getDrawable(R.drawable.ic_cameraicon));
                btn_search_close.setVisibility(View.VISIBLE);
                // setText("") fires OnTextChange with count 0, which also resets the icon and
                // clear_flag; the explicit assignments below repeat that state.
                edit_search.setText("");
                clear_flag = false;
            }
        }
    };

    /**
     * On Done, a query of at least search_length_limit characters is searched at once, without
     * debounce, and saved to history.
     */
    private TextView.OnEditorActionListener OnEnter = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if( edit_search.getText().length() >= search_length_limit ) {
                    DoSearch(edit_search.getText().toString(), false);
                    SaveHistory(edit_search.getText().toString());
                    // Returning false lets the TextView's default Done handling run; returning
                    // true consumes the action, so a too-short query only shows the message.
                    return false;
                } else {
                    CustomToast.showToastMessage(getContext(), R.string.message_searchtext_too_short);
                }
            }
            return true;
        }
    };

    /**
     * Unchecks the woman toggle first, so at most one gender stays checked. Both branches rerun
     * the search, one when the man toggle became checked and one when both are now unchecked,
     * meaning the request is sent without a gender.
     */
    private View.OnClickListener SetManBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            WomenBtn.setChecked(false);
            if(ManBtn.isChecked()) {
                if(edit_search.getText().length() >= 3) {
                    DoSearch(edit_search.getText().toString(), true);
                }
            }

            if(WomenBtn.isChecked() == false && ManBtn.isChecked()==false) {
                if(edit_search.getText().length() >= 3) {
                    DoSearch(edit_search.getText().toString(), true);
                }
            }
            // Set after DoSearch; the delayed Search reads it 500 ms later, so the new value is
            // used.
            gender_flag="0";

        }
    };

    /**
     * Mirror of SetManBtn, but it reads ManBtn before unchecking it, so tapping the woman toggle
     * while the man toggle is checked takes neither search branch.
     */
    private View.OnClickListener SetWomenBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(WomenBtn.isChecked()) {
                if(edit_search.getText().length() >= 3) {
                    DoSearch(edit_search.getText().toString(), true);
                }
                }
            if(WomenBtn.isChecked() == false && ManBtn.isChecked()==false) {
                if(edit_search.getText().length() >= 3) {
                    DoSearch(edit_search.getText().toString(), true);
                }
            }
            ManBtn.setChecked(false);
            gender_flag="1";
        }
    };


    private TextWatcher OnTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The first change after the icon was reset turns the scan button into a clear button
            // and hides the close button.
            if(clear_flag == false) {
                btn_search_scan_qr.setImageDrawable(getResources().getDrawable(R.drawable.ic_closeicon));
                btn_search_close.setVisibility(View.INVISIBLE);
                clear_flag = true;
            }
            // A change that inserts nothing, such as a deletion, puts the camera icon and close
            // button back.
            if(count == 0) {
                btn_search_scan_qr.setImageDrawable(getResources().getDrawable(R.drawable.ic_cameraicon));
                btn_search_close.setVisibility(View.VISIBLE);

                clear_flag = false;
            }

            // Searching depends on the size of this single insertion, not on the full text length:
            // setText or pasting a word of 3 or more characters triggers it, while typing one
            // character at a time gives count 1.
            if( count >= search_length_limit ) {
                DoSearch(edit_search.getText().toString(), true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reads keys made of the history prefix plus 0, 1, 2 and so on up to history_limit - 1, and
     * stops at the first missing key, so entries must be stored without gaps, newest at index 0.
     */
    private ArrayList<String> GetHistory() {
        ArrayList<String> history_list2 = new ArrayList<>();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(getString(R.string.attr_sp_search), Context.MODE_PRIVATE);
        for( int i = 0; i < history_limit; ++i ) {
            String tag_key = getString(R.string.attr_sp_search_history) + String.valueOf(i);
            if(!sharedPreferences.contains(getString(R.string.attr_sp_search_history) + String.valueOf(i))) {
                break;
            }
            history_list2.add(sharedPreferences.getString(tag_key, ""));
        }

        return history_list2;
    }

    /**
     * Prepends the new query and rewrites keys 0 up to min(size, history_limit) - 1. Example: with
     * 10 stored entries the new one makes 11, keys 0 to 9 are rewritten and the oldest drops off.
     * Repeated queries are stored again, not moved.
     */
    private void SaveHistory(String str_to_save) {
        // An empty string writes nothing, but the displayed list is still refreshed below.
        if(str_to_save.length()>0){
            ArrayList<String> history_list2 = GetHistory();
            history_list2.add(0, str_to_save);
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(getString(R.string.attr_sp_search), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit_sp = sharedPreferences.edit();
            for (int i = 0; i < (history_list2.size() < history_limit ? history_list2.size() : history_limit); ++i) {
                String tag = getString(R.string.attr_sp_search_history) + String.valueOf(i);
                edit_sp.putString(tag, history_list2.get(i));
            }
            edit_sp.apply();


        }

        // Refreshes the adapter's own list in place; GetHistory reads the preferences again, which
        // include the apply() above because apply updates the in-memory copy at once.
        history_list.clear();
        history_list.addAll(GetHistory());
        adapter_history.notifyDataSetChanged();
    }

    /**
     * Switches from suggestions to the results grid, cancels any pending debounced search, then
     * either searches now or posts the string to search_delayed after search_delay ms.
     */
    private void DoSearch(String str_to_search, boolean delayed) {
        if(search_first_suggestions.getVisibility() == View.VISIBLE) {
            search_first_suggestions.setVisibility(View.GONE);
            recycler_search_results.setVisibility(View.VISIBLE);
        }
        search_delayed.removeCallbacksAndMessages(null);
        if( delayed == false ) {
            Search(str_to_search);
        } else {
            Message str_msg = new Message();
            str_msg.obj = str_to_search;
            search_delayed.sendMessageDelayed(str_msg, search_delay);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that created the fragment.
     */
    class DelayedSearch extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String str_search = (String)msg.obj;
            // A message can arrive after the fragment is detached; getContext() is then null and
            // the search is dropped.
            if (getContext() == null) {
                return;
            }
            Search(str_search);
        }
    }

    /**
     * Requests the first page, 44 items at offset "0", for the shop id stored in the singleton.
     * The gender parameter is sent only while one gender toggle is checked; otherwise the
     * gender-free endpoint is used.
     */
    private void Search(final String search_string) {

        progressBarLoad.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        String mPrdId = SingletonClassApp.getInstance().getShopId();
        String device = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        Call<ProductSearch> call;
        if (ManBtn.isChecked() == true || WomenBtn.isChecked() == true) {
                call = IWebApi.Search(langCode,mPrdId, search_string, gender_flag ,device,token,"44","0");
        } else {call = IWebApi.SearchNotGender(langCode,mPrdId, search_string,device,token,"44","0");}

           call.enqueue(new Callback<ProductSearch>() {
            @Override
            public void onResponse(Call<ProductSearch> call, final Response<ProductSearch> response) {
                final ProductSearch prodList = response.body();
                // The callback can outlive the fragment; with no context the UI and analytics work
                // below is skipped.
                if (getContext() == null) {
                    return;
                }

                if (response.code() == 500) {
                    // A 500 reply opens the no-connection dialog, whose action calls Search again
                    // with the same string.
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> Search(search_string));
                } else if (response.code() == 200) {
                    if (prodList.success != null) {
                        if (prodList != null && prodList.success) {
                            // Non-empty data replaces the whole result list and resets the paging
                            // offset; an empty result keeps the old count and list, shows a
                            // not-found toast and switches back to the suggestions view.
                            if (prodList.data.size() != 0) {
                                count = 0;
                            search_list.clear();
                            search_list.addAll(prodList.data);
                            adapter_search.notifyDataSetChanged();
                            // Besides the Firebase event, Helper.SendEvent is given the query, but
                            // only when results were found.
                            Helper.SendEvent(getContext(), "share", "search", search_string);

                            mFirebaseAnalytic = FirebaseAnalytics.getInstance(getContext());
                            Bundle bundle = new Bundle();
                            bundle.putString("query", search_string);
                            if(mPrdId.equals("0")) {bundle.putString("shop","SPAZIO");}
                            if(mPrdId.equals("1")) {bundle.putString("shop","THE ICON");}
                            if(mPrdId.equals("2")) {bundle.putString("shop","NOSTALGIE");}

                            if (gender_flag.equals("0")) {bundle.putString("gender", "Мужчинам");}
                            if (gender_flag.equals("1")) {bundle.putString("gender", "Женщинам");}
                            bundle.putString("found", "Да");
                            mFirebaseAnalytic.logEvent("Поиск_по_штрих_коду", bundle);

                            } else {

                                mFirebaseAnalytic = FirebaseAnalytics.getInstance(getContext());
                                Bundle bundle = new Bundle();
                                bundle.putString("query", search_string);
                                if(mPrdId.equals("0")) {bundle.putString("shop","SPAZIO");}
                                if(mPrdId.equals("1")) {bundle.putString("shop","THE ICON");}
                                if(mPrdId.equals("2")) {bundle.putString("shop","NOSTALGIE");}

                                if (gender_flag.equals("0")) {bundle.putString("gender", "Мужчинам");}
                                if (gender_flag.equals("1")) {bundle.putString("gender", "Женщинам");}
                                bundle.putString("found", "Нет");
                                mFirebaseAnalytic.logEvent("Поиск_по_штрих_коду", bundle);

                                Toast toast = Toast.makeText(getContext(),"По вашему запросу ничего не найдено", Toast.LENGTH_LONG);
                                toast.show();
                                if(recycler_search_results.getVisibility() == View.VISIBLE){
                                    search_first_suggestions.setVisibility(View.VISIBLE);
                                    recycler_search_results.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Log.e("search error", "");
                        }
                        progressBarLoad.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    } else {
                        progressBarLoad.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                } else {
                    progressBarLoad.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<ProductSearch> call, Throwable t) {
                // Timeouts, socket errors and unknown hosts offer a retry through the dialog; any
                // other failure just hides the loading indicators.
                Log.e("search fail", String.valueOf(t.getMessage()));
                call.cancel();
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> Search(search_string));
                } else {
                    progressBarLoad.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Same request as Search but with offset counter. It has no detached-fragment check and sends
     * no analytics.
     */
    private void SearchNext(final String search_string, final int counter) {

        progressBarLoad.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        String mPrdId = SingletonClassApp.getInstance().getShopId();
        String device = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        Call<ProductSearch> call;
        if (ManBtn.isChecked() == true || WomenBtn.isChecked() == true) {
            call = IWebApi.Search(langCode,mPrdId, search_string, gender_flag ,device,token,"44",String.valueOf(counter));
        } else {call = IWebApi.SearchNotGender(langCode,mPrdId, search_string,device,token,"44",String.valueOf(counter));}

        call.enqueue(new Callback<ProductSearch>() {
            @Override
            public void onResponse(Call<ProductSearch> call, final Response<ProductSearch> response) {
                final ProductSearch prodList = response.body();

                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> SearchNext(search_string, counter));
                } else if (response.code() == 200) {
                    if (prodList.success != null) {
                        if (prodList != null && prodList.success) {
                            if (prodList.data.size() != 0) {
                                // A page is appended only if it is still the latest requested
                                // offset and the field still holds the query it was made for, so
                                // replies for an older query or an earlier offset are dropped.
                                if (counter == count && search_string.equals(edit_search.getText().toString())) {
                                    search_list.addAll(prodList.data);
                                    adapter_search.notifyDataSetChanged();
                                }

                            } else {
                                // An empty page is reported as not found only at offset 0; an
                                // empty later page just ends paging silently.
                                if (counter == 0) {
                                    Toast toast = Toast.makeText(getContext(), "По вашему запросу ничего не найдено", Toast.LENGTH_LONG);
                                    toast.show();
                                    if (recycler_search_results.getVisibility() == View.VISIBLE) {
                                        search_first_suggestions.setVisibility(View.VISIBLE);
                                        recycler_search_results.setVisibility(View.GONE);
                                    }
                                }

                            }

                        } else {
                            Log.e("search error", "");
                        }
                        progressBarLoad.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    } else {
                        progressBarLoad.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                } else {
                    progressBarLoad.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<ProductSearch> call, Throwable t) {
                Log.e("search fail", String.valueOf(t.getMessage()));
                call.cancel();
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    // The retry repeats the same offset, so a page lost to a network error can be
                    // fetched again.
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> SearchNext(search_string, counter));
                } else {
                    progressBarLoad.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Request code 1 is not checked in onActivityResult, which treats any returned Intent as a
     * scan result.
     */
    private void StartQRScannerActivity() {
        Intent qr_activity = new Intent(Activity_Home, Activity_BarcodeScanner.class);
        startActivityForResult(qr_activity, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan that returns no Intent changes nothing.
        if( data == null ) {
            return;
        }
        String qr_code = data.getStringExtra(getString(R.string.attr_qr_code));
        // setText fires OnTextChange, so a code of 3 or more characters also starts a delayed
        // search; the branch below only logs the scan and saves it to history.
        edit_search.setText(qr_code);
        if( edit_search.getText().toString().length() >= search_length_limit ) {
            mFirebaseAnalytic = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString("query", qr_code);
            if(shopId.equals("0")) {bundle.putString("shop","SPAZIO");}
            if(shopId.equals("1")) {bundle.putString("shop","THE ICON");}
            if(shopId.equals("2")) {bundle.putString("shop","NOSTALGIE");}

            if (gender_flag.equals("0")) {bundle.putString("gender", "Мужчинам");}
            if (gender_flag.equals("1")) {bundle.putString("gender", "Женщинам");}
            mFirebaseAnalytic.logEvent("Поиск_по_штрих_коду", bundle);

            SaveHistory(edit_search.getText().toString());
        }
    }

    /**
     * A granted camera permission starts the scanner straight away; a denial or an empty result
     * array, as for a cancelled request, shows the explanation toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                StartQRScannerActivity();
            } else {
                Toast.makeText(getContext(), getString(R.string.message_camera_permission_needed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Coming back to the screen reruns the current query, 3 or more characters, after the debounce
     * delay, so results reflect a shop or product state changed elsewhere.
     */
    @Override
    public void onResume() {
        // Any NullPointerException from this check is swallowed, so resuming never fails here.
        try{
            if(edit_search.getText().length() >= 3) {
                DoSearch(edit_search.getText().toString(), true);
            }
        } catch (NullPointerException npe) {
            // do nothing
        }

        Log.e("DEBUG", "onResume of HomeFragment categoriajkkhk");

        super.onResume();
    }

    /**
     * Pending debounced searches are not cancelled on pause; DelayedSearch only checks that the
     * fragment still has a context.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
