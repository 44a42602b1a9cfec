/*
 * Shows a horizontal list of product entries through HorizontalAdapterBayTow and takes product
 * lists from Fragment_Product_Map through onFragmentSetProduct, which stores them in mlist.
 * fill_with_data builds entries from the last product in mlist, one for each of its image URLs.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.HorizontalAdapterBayTow;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.DataProductMap;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.product_list.Fragment_Product_Map;

import java.util.ArrayList;
import java.util.List;

public  class Activity_bay_order_tow extends BaseActivity implements Fragment_Product_Map.OnFragmentInteractionListener {

    String name;
    ArrayList<DataProductMap> mlist;
    private List<com.zennodor.spazioapp.pojo.Entity.Data> data;

    RecyclerView horizontal_recycler_view;
    HorizontalAdapterBayTow horizontalAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bay_order_tow);

        SingletonClassApp.getInstance();



        getIntent();


        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view_map_bay);


        // The adapter is built from the data field, and the horizontal LinearLayoutManager lays
        // items out left to right.
        horizontalAdapter = new HorizontalAdapterBayTow(data,Activity_bay_order_tow.this);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(Activity_bay_order_tow.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

    }


    /**
     * Needs mlist to be set and non-empty; with an empty list, get(size - 1) throws. A last
     * product with three image URLs gives three entries that share the same brand, prices and
     * name.
     */
    public List<com.zennodor.spazioapp.pojo.Entity.Data> fill_with_data() {

        List<com.zennodor.spazioapp.pojo.Entity.Data> data = new ArrayList<>();

        for (String s : mlist.get(mlist.size() - 1).getImageUrls()) {

            data.add(new com.zennodor.spazioapp.pojo.Entity.Data(s, mlist.get(mlist.size() - 1).getBrand(), mlist.get(mlist.size() - 1).getPreviousPrice().toString(), mlist.get(mlist.size() - 1).getName().toString() ,mlist.get(mlist.size() - 1).getCurrentPrice().toString() ));
        }


        return data;

    }




    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when the activity pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_bay_order_tow;
    }

    @Override
    public void onFragmentSetProduct(ArrayList<DataProductMap> list){ mlist = list;
    }


}
