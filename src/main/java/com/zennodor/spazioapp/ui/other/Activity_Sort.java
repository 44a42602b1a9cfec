/*
 * Lets the user pick one of four sort orders and stores the choice as a key string in
 * SingletonClassApp. onCreate sets up the custom action bar, the bottom navigation with the shop
 * tab preselected, and the radio buttons, then CheckSort copies the stored key back onto the
 * buttons. The apply button writes the key and a "filter" start flag before closing; reset clears
 * both sort values and closes. Choosing any other bottom tab records its index in the singleton
 * and closes the screen. GetFilters separately packs stored filter rows into one string.
 */
package com.zennodor.spazioapp.ui.other;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.CustomAdapter.AdapterSorting;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.util.ArrayList;

public class Activity_Sort extends BaseActivity {
    private RadioButton date_ascending, date_descending, price_ascending, price_descending;
    private Button BtnSorting;
    private TextView BtnClear;
    View view;
    /**
     * Index of the tab last handled by the navigation listener, 0 to 4 in menu order.
     */
    public int mSelectedItem;
    private static AdapterSorting adapterSorting, adapter;
    ArrayList<DataModulCategoriesFirst> dataModels;
    int levelFilter;
    ArrayList<DataModulCategoriesFirst> dataCategoria;
    ListView listView;
    String param;
    TextView textTitle;
    private BottomNavigationView navigation;
    MenuItem SelectMenu;
    SingletonClassApp s = SingletonClassApp.getInstance();
    private String holder = "";
    /**
     * True until the first shop-tab selection is handled; that selection comes from
     * SetNavigatio(2) in onCreate and must not close the screen.
     */
    boolean startF = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sort_sorting);
        // On API 24 and above the window paints the status bar background itself, in white.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        (this).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Only the custom layout shows in the action bar; its title and back button are found in
        // the view fetched below.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View view = this.getSupportActionBar().getCustomView();

        //textTitle
        textTitle = view.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_all_sorting));


        ImageButton imageButton1 = view.findViewById(R.id.action_bar_back);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //BOTTOM MENU
        navigation = findViewById(R.id.navigation);
        // Registered before SetNavigatio so that the programmatic selection of the shop tab
        // reaches the listener and clears startF.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // select the shops tab
        SetNavigatio(2);

        // Each radio button maps to one sort key; CheckSort reads these references, so it runs
        // only after this lookup.
        date_descending = (RadioButton) findViewById(R.id.radioButtonSorting2);
        date_ascending = (RadioButton) findViewById(R.id.radioButtonSorting3);
        price_descending = (RadioButton) findViewById(R.id.radioButtonSorting4);
        price_ascending = (RadioButton) findViewById(R.id.radioButtonSorting5);
        BtnSorting = (Button) findViewById(R.id.btn_sorting);
        BtnClear = (TextView) findViewById(R.id.textSortingReset);

        // The key strings here must stay paired with those in CheckSort. With nothing checked,
        // the previous value is kept.
        BtnSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, so if several buttons were checked, the last
                // checked one in this order sets the stored key.
                if (date_descending.isChecked()) {
                    SingletonClassApp.getInstance().setSortingIdA("date_descending");
                }
                if (date_ascending.isChecked()) {
                    SingletonClassApp.getInstance().setSortingIdA("date_ascending");
                }

                if (price_descending.isChecked()) {
                    SingletonClassApp.getInstance().setSortingIdA("price_descending");
                }

                if (price_ascending.isChecked()) {
                    SingletonClassApp.getInstance().setSortingIdA("price_ascending");
                }

                Log.e("http filtres", s.getSortingIdA().toString());
                // finish() only schedules the close, so the filter flag below is still set before
                // this handler returns.
                finish();
                SingletonClassApp.getInstance().setFilterStart("filter");

            }
        });


        BtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the older sorting id and the key string are cleared; the empty key matches
                // none of CheckSort's cases, so all four buttons stay unchecked.
                s.setSortingId(null);
                date_descending.setChecked(false);
                date_ascending.setChecked(false);
                price_descending.setChecked(false);
                price_ascending.setChecked(false);
                SingletonClassApp.getInstance().setSortingIdA("");
                CheckSort();
                finish();
            }
        });
        // Restores the saved key onto the buttons each time the screen is created.
        CheckSort();

    }

    /**
     * Checks the button whose key matches the stored string; a null or unknown key leaves every
     * button as it is, and no button is unchecked here.
     */
    public void CheckSort() {
        if (s.getSortingIdA() != null) {
            if (s.getSortingIdA().equals("date_descending")) {
                date_descending.setChecked(true);
            }
            if (s.getSortingIdA().equals("date_ascending")) {
                date_ascending.setChecked(true);
            }
            if (s.getSortingIdA().equals("price_descending")) {
                price_descending.setChecked(true);
            }
            if (s.getSortingIdA().equals("price_ascending")) {
                price_ascending.setChecked(true);
            }


        }
    }

    /**
     * Builds one string from all stored BdFilters rows, merging runs of rows that share a filter
     * id: rows (a,1), (a,2), (b,3) give "a:1,2;b:3". Only consecutive rows merge, so an id that
     * reappears after another id starts a new segment, and no rows give an empty string.
     */
    public String GetFilters() {
        ArrayList<String> listFilters = new ArrayList<String>();
        String holder = "";
        // check records whether the first segment has been written, so only later segments get a
        // leading semicolon.
        int check = 0;
        String r = "";
        for (BdFilters p : BdFilters.listAll(BdFilters.class)) {
            if (holder.equals(p.getFilteridid())) {
                r = r + "," + p.getFiltersize();
            } else {
                holder = p.getFilteridid();
                if (check == 0) {
                    r = holder + ":" + p.getFiltersize();
                    check = 1;
                } else {
                    r = r + ";" + holder + ":" + p.getFiltersize();
                }
            }
            Log.e("http filter", p.getFilteridid() + "-" + p.getFiltersize());
        }
        Log.e("http filter", r);

        return r;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every tab except shops stores its index in the singleton and closes this screen.
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    mSelectedItem = 0;
                    SelectMenu = navigation.getMenu().getItem(mSelectedItem);
                    SingletonClassApp.getInstance().setPositionMenu(0);
                    finish();
                    Log.e("moappslistMain77777777-", String.valueOf(mSelectedItem));
                    return true;
                case R.id.navigation_Magazine:


                    mSelectedItem = 1;
                    SelectMenu = navigation.getMenu().getItem(mSelectedItem);
                    SingletonClassApp.getInstance().setPositionMenu(1);
                    finish();
                    return true;
                case R.id.navigation_shops:
                    SingletonClassApp.getInstance().setPositionMenu(2);
                    mSelectedItem = 2;
                    SelectMenu = navigation.getMenu().getItem(mSelectedItem);

                    // The first shop selection is the one made by SetNavigatio(2) during onCreate
                    // and only clears startF; a later shop selection closes the screen.
                    if (!startF) {
                        finish();
                    } else {
                        startF = false;

                    }
                    return true;
                case R.id.navigation_favorite:

                    mSelectedItem = 3;
                    SelectMenu = navigation.getMenu().getItem(mSelectedItem);
                    SingletonClassApp.getInstance().setPositionMenu(3);
                    finish();
                    return true;
                case R.id.navigation_accaunt:

                    mSelectedItem = 4;
                    SelectMenu = navigation.getMenu().getItem(mSelectedItem);
                    SingletonClassApp.getInstance().setPositionMenu(4);
                    finish();
                    return true;
            }
            // An unknown item id returns false, so that tab is not shown as selected.
            return false;
        }
    };

    /**
     * Selects the tab at menu position ItemNav, 0 to 4; any other value selects nothing. The menu
     * needs at least five items, since all five are read before the checks.
     */
    public void SetNavigatio(int ItemNav) {
        MenuItem navigation_home = navigation.getMenu().getItem(0);
        MenuItem navigation_Magazine = navigation.getMenu().getItem(1);
        MenuItem navigation_shops = navigation.getMenu().getItem(2);
        MenuItem navigation_favorite = navigation.getMenu().getItem(3);
        MenuItem navigation_accaunt = navigation.getMenu().getItem(4);

        if (ItemNav == 0)
            navigation.setSelectedItemId(navigation_home.getItemId());
        if (ItemNav == 1)
            navigation.setSelectedItemId(navigation_Magazine.getItemId());
        if (ItemNav == 2)
            navigation.setSelectedItemId(navigation_shops.getItemId());
        if (ItemNav == 3)
            navigation.setSelectedItemId(navigation_favorite.getItemId());
        if (ItemNav == 4)
            navigation.setSelectedItemId(navigation_accaunt.getItemId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when this screen pauses or closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutResourceId() {
        // The same layout that onCreate passes to setContentView.
        return R.layout.fragment_sort_sorting;
    }

}
