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

import com.elvafen.translate.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Fragment_Magazines_spazio;
import com.zennodor.spazioapp.ui.other.Helper;

/**
 * Magazines tab. Tabs SPAZIO and THE ICON store the magazine shop ("0" Spazio, "1" The Icon) that
 * Fragment_Magazines_spazio reads, and show that magazine in containerMagazines. The tab first
 * shown follows the last magazine chosen, or else the stored shop id.
 */
public class Actyvity_Fragment_Magazines extends BaseFragment {

    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actyvity_fragment_magazines, container, false);

        ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops);
        ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar().setElevation(0);
        View view = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar().getCustomView();

        TextView notifCount = (TextView) view.findViewById(R.id.notif_count);
        notifCount.setText(Helper.getBasketcount(getContext()));
        TextView textViewNotification = (TextView) view.findViewById(R.id.notificationCount);
        textViewNotification.setVisibility(View.GONE);

        ImageButton actionBarNotification = (ImageButton) view.findViewById(R.id.actionBarNotification);
        actionBarNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getLifecycleActivity()).openFragmentNotification_page();
            }
        });
        ImageButton actionBarSearch = (ImageButton) view.findViewById(R.id.action_bar_search);
        actionBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getLifecycleActivity()).openFragmentSearch();
            }
        });
        ImageView actionBarBasket = (ImageView) view.findViewById(R.id.action_bar_basket);
        actionBarBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getLifecycleActivity()).openActivityBasket();
            }
        });

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutMagazines);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_spazio));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_theicon));

        String shop = SingletonClassApp.getInstance().getShop_magazine();
        if (shop == null) {
            shop = SingletonClassApp.getInstance().getShopId();
        }
        int position = "1".equals(shop) ? 1 : 0;
        tabLayout.getTabAt(position).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OpenMagazine(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (savedInstanceState == null) {
            OpenMagazine(position);
        }

        return rootView;
    }

    private void OpenMagazine(int position) {
        SingletonClassApp.getInstance().setShop_magazine(position == 1 ? "1" : "0");
        getChildFragmentManager().beginTransaction().replace(R.id.containerMagazines, new Fragment_Magazines_spazio()).commit();
    }
}
