/*
 * Shows one product screen: it reads a serialized product list from the fragment's arguments and
 * displays only the last entry. It fills a horizontal RecyclerView with one card per image URL of
 * that entry, and sets a custom action bar with the brand as subtitle, a basket badge, and back
 * and basket buttons. Navigation goes through the host Activity_Home, and the back and next
 * buttons branch on the shared categoriesStart string held in SingletonClassApp, which this screen
 * also writes. onCreateView must read the list before fill_with_data runs, since that method reads
 * mlist directly.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.HorizontalAdapterBayTow;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Bay_Product_tow extends Fragment {

    /**
     * List received under the key bundle_product; only its last element is shown anywhere in this
     * fragment.
     */
    ArrayList<DataProductMap> mlist;

    RecyclerView horizontal_recycler_view;
    HorizontalAdapterBayTow horizontalAdapter;
    private List<Data> data;
    String name;
    /**
     * Custom action bar view, kept as a field so onResume can refresh the basket badge after
     * onCreateView has set it.
     */
    View viewbar;
    Button btnBayNext, btnBayBasket;
    /**
     * Assumes the host is an Activity_Home with a support action bar, and that the arguments hold
     * a non-empty list under bundle_product.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__bay__product_tow, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(16);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);
        viewbar = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        TextView my_account_subtitle = (TextView)viewbar.findViewById(R.id.action_bar_accaunt_text);
        SingletonClassApp.getInstance();
        ((Activity_Home) getActivity()).visibleNavigationView(false);

        // If the badge view or a value on the way is null, the NullPointerException is swallowed
        // and the badge keeps its current text.
        try {
            TextView tv = (TextView) viewbar.findViewById(R.id.notif_count);
            tv.setText(Helper.getBasketcount(getContext()));
        } catch (NullPointerException npe) {

        }
        ImageView imageBasket = viewbar.findViewById(R.id.action_bar_basket_use);
        imageBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home) getActivity()).openActivityBasket();
            }
        });
        Helper.GetDataItemsBasket(getContext(), (AppCompatActivity) getActivity());
        ImageButton acccount_imageBack = viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        acccount_imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside favorites mode, back records productmaptow as the start state and opens
                // the product map. In favorites mode it pops back through onBackPressed instead.
                if (!SingletonClassApp.getInstance().getCategoriesStart().equals("favorites")) {
                    SingletonClassApp.getInstance().setCategoriesStart("productmaptow");
                    ((Activity_Home) getActivity()).openFragmentProductMap();
                } else {
                    SingletonClassApp.getInstance().getCategoriesStart();
                    if(SingletonClassApp.getInstance().getCategoriesStart().equals("brands")|| SingletonClassApp.getInstance().getCategoriesStart().equals("brandsmap")) {
                        SingletonClassApp.getInstance().setCategoriesStart("brandsmap");
                        getActivity().onBackPressed();
                    }
                    ((Activity_Home) getActivity()).onBackPressed();

                }
            }
        });
        ((Activity_Home) getActivity()).visibleNavigationView(false);
        // Unless the flow started from favorites or brands, the shared state is switched to
        // productmaptow each time the view is created.
        if(!SingletonClassApp.getInstance().getCategoriesStart().equals("favorites") && !SingletonClassApp.getInstance().getCategoriesStart().equals("brands"))SingletonClassApp.getInstance().setCategoriesStart("productmaptow");
        mlist = (ArrayList<DataProductMap>)getArguments().getSerializable("bundle_product");
        // The list is consumed once: after a successful read, the key is removed from the
        // arguments.
        if (mlist != null) {
            getArguments().remove("bundle_product");
        }
        // The brand of the last product becomes the action bar subtitle.
        my_account_subtitle.setText(mlist.get(mlist.size() - 1).getBrand());

        data = fill_with_data();
        horizontal_recycler_view = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        horizontalAdapter = new HorizontalAdapterBayTow(data, getContext());

        RecyclerView.LayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        btnBayNext = (Button) view.findViewById(R.id.btnBayNext);
        btnBayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same favorites branching as the back button, but leaves the shared
                // state unchanged.
                if (!SingletonClassApp.getInstance().getCategoriesStart().equals("favorites")) {
                    ((Activity_Home) getActivity()).openFragmentProductMap();
                } else {
                    ((Activity_Home) getActivity()).onBackPressed();
                }

            }
        });
        btnBayBasket = (Button) view.findViewById(R.id.btnBayBasket);
        btnBayBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home)getActivity()).openActivityBasket();
            }
        });
        return view;
    }
    /**
     * Builds one Data per image URL of the last product, each carrying that product's brand,
     * previous price, name and current price as strings. Three URLs give three cards with
     * identical text, and an empty URL list gives an empty adapter.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();

            for (String url:mlist.get(mlist.size() - 1).getImageUrls()) {
                data.add(new Data(
                        url,
                        mlist.get(mlist.size() - 1).getBrand(),
                        mlist.get(mlist.size() - 1).getPreviousPrice().toString(),
                        mlist.get(mlist.size() - 1).getName().toString(),
                        mlist.get(mlist.size() - 1).getCurrentPrice().toString()));
            }

        return data;
    }

    @Override
    public void onResume() {
        ((Activity_Home) getActivity()).visibleNavigationView(false);
        // The navigation view is hidden again and the badge is re-read on every resume, so the
        // count reflects basket changes made while this fragment was not in front.
        try {
            TextView tv = (TextView) viewbar.findViewById(R.id.notif_count);
            tv.setText(Helper.getBasketcount(getContext()));
        } catch (NullPointerException npe) {

        }
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }
}
