/*
 * Fragment whose two tabs each record the chosen magazine in SingletonClassApp and then swap a new
 * Fragment_Magazines_spazio into the child container, which reads that record. The initial tab is
 * selected before the listener is attached, so that selection loads nothing. The first load
 * instead runs explicitly, and only on a fresh create, so after recreation the child fragment
 * manager restores its own fragment.
 */
package com.zennodor.spazioapp.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Fragment_Magazines_spazio;

/**
 * Magazines tab. Tabs SPAZIO and THE ICON store the magazine shop ("0" Spazio, "1" The Icon) that
 * Fragment_Magazines_spazio reads, and show that magazine in containerMagazines. The tab first
 * shown follows the last magazine chosen, or else the stored shop id.
 */
public class Actyvity_Fragment_Magazines extends Fragment {

    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actyvity_fragment_magazines, container, false);

        // Installs the same action bar as the home tab, so any change to showShopsActionBar
        // affects both screens.
        Actyvity_Fragment_Shop.showShopsActionBar(this);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutMagazines);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_spazio));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_shop_theicon));

        String shop = SingletonClassApp.getInstance().getShop_magazine();
        if (shop == null) {
            shop = SingletonClassApp.getInstance().getShopId();
        }
        // Anything other than "1" opens the first tab, including "0", "2" or null when neither
        // value is stored.
        int position = "1".equals(shop) ? 1 : 0;
        // getTabAt cannot return null here, because both tabs were added just above.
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

        // On recreation the child fragment manager re-adds containerMagazines by itself, so
        // replacing it again would load the magazine twice.
        if (savedInstanceState == null) {
            OpenMagazine(position);
        }

        return rootView;
    }

    private void OpenMagazine(int position) {
        // The fragment class is the same for both tabs, so this stored value is what makes the new
        // instance show the other magazine.
        SingletonClassApp.getInstance().setShop_magazine(position == 1 ? "1" : "0");
        getChildFragmentManager().beginTransaction().replace(R.id.containerMagazines, new Fragment_Magazines_spazio()).commit();
    }
}
