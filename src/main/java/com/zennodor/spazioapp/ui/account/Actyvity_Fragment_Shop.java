/*
 * Fragment with three shop tabs, where each selection writes the shop id to SingletonClassApp and
 * replaces containerShop with that shop's home fragment. The stored id picks the initial tab,
 * which is selected before the listener exists so it does not trigger a load. The first load runs
 * explicitly only when there is no saved state. showShopsActionBar is package-static so the
 * magazines tab can install the same custom bar, whose buttons call back into Activity_Home.
 */
package com.zennodor.spazioapp.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.main.Fragment_Home_Nostalgie;
import com.zennodor.spazioapp.ui.main.Fragment_Home_Spazio;
import com.zennodor.spazioapp.ui.main.Fragment_Home_Theicon;
import com.zennodor.spazioapp.ui.other.Helper;

/**
 * Home tab. Tabs SPAZIO, THE ICON and NOSTALGIE set the shop id ("0", "1", "2") and show that
 * shop's home page in containerShop. The tab first shown follows the stored shop id.
 */
public class Actyvity_Fragment_Shop extends Fragment {

    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actyvity_fragment_shop, container, false);

        showShopsActionBar(this);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutShop);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_spazio));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_theicon));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_nostalgie));

        // Maps the stored id to a tab: "1" to 1, "2" to 2, and anything else, including null or
        // "0", to 0.
        int position = 0;
        String shopId = SingletonClassApp.getInstance().getShopId();
        if ("1".equals(shopId)) {
            position = 1;
        } else if ("2".equals(shopId)) {
            position = 2;
        }
        // Selecting the tab here, before the listener is added, marks it without calling OpenShop.
        tabLayout.getTabAt(position).select();

        // From now on, only user or programmatic selections of a different tab reach OpenShop.
        // Reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OpenShop(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // After recreation the child fragment manager restores containerShop itself, so replacing
        // it here would build the shop fragment twice.
        if (savedInstanceState == null) {
            OpenShop(position);
        }

        return rootView;
    }

    /** The shops action bar: basket count, notifications, search and basket. The magazines tab shows it too. */
    static void showShopsActionBar(Fragment fragment) {
        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops);
        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setElevation(0);
        // The action bar calls above assume the fragment is attached to an AppCompatActivity that
        // has a support action bar. The view read here is the layout just set.
        View view = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().getCustomView();

        TextView notifCount = (TextView) view.findViewById(R.id.notif_count);
        // The basket count is read once, when the bar is installed. This method does not refresh
        // it later.
        notifCount.setText(Helper.getBasketcount(fragment.getContext()));
        TextView textViewNotification = (TextView) view.findViewById(R.id.notificationCount);
        // The notification badge is always hidden by this setup.
        textViewNotification.setVisibility(View.GONE);

        ImageButton actionBarNotification = (ImageButton) view.findViewById(R.id.actionBarNotification);
        // Each button handler casts the host to Activity_Home, so this bar works only inside that
        // activity.
        actionBarNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) fragment.getActivity()).openFragmentNotification_page();
            }
        });
        ImageButton actionBarSearch = (ImageButton) view.findViewById(R.id.action_bar_search);
        actionBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) fragment.getActivity()).openFragmentSearch();
            }
        });
        ImageView actionBarBasket = (ImageView) view.findViewById(R.id.action_bar_basket);
        actionBarBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) fragment.getActivity()).openActivityBasket();
            }
        });
    }

    /**
     * Each position writes its shop id before building the matching home fragment. Any position
     * other than 1 or 2 falls back to Spazio with id "0".
     */
    private void OpenShop(int position) {
        Fragment fragment;
        String tag;
        if (position == 1) {
            SingletonClassApp.getInstance().setShopId("1");
            fragment = new Fragment_Home_Theicon();
            tag = "theicon";
        } else if (position == 2) {
            SingletonClassApp.getInstance().setShopId("2");
            fragment = new Fragment_Home_Nostalgie();
            tag = "nostalgie";
        } else {
            SingletonClassApp.getInstance().setShopId("0");
            fragment = new Fragment_Home_Spazio();
            tag = "spazio";
        }
        // replace removes the previous shop's fragment, and the tag gives the new one a fixed name
        // per shop within containerShop.
        getChildFragmentManager().beginTransaction().replace(R.id.containerShop, fragment, tag).commit();
    }
}
