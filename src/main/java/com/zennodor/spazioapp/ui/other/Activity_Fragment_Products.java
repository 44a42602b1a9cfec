/*
 * Shows a two-column product list for the current category inside Activity_Home. It also sets up
 * the shared action bar and Filter and Sort toggles that open other screens through Activity_Home.
 * The products come from the "bundle_products" fragment argument and are only shown when
 * SingletonClassApp holds no product id. If an id is present, GoProduct asks the host activity to
 * load that product's map instead. The back button pops an entry from History and writes that
 * category back into SingletonClassApp before returning to the first categories screen.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.MyAdapterProduct;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.KeyValue;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.Tweet;
import com.zennodor.spazioapp.ui.main.Activity_Home;

import java.util.ArrayList;

public class Activity_Fragment_Products extends Fragment {
    View view;
    /**
     * Null when the fragment has no arguments or no "bundle_products" entry; in that case the list
     * stays empty.
     */
    ArrayList<ProductsCart.Products> mlist ;
    private RecyclerView productRecyclerView;
    private MyAdapterProduct productAdapter;
    private ToggleButton btnFilter,btnSort;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and then reused: a later call detaches it from its old parent and
        // returns it without running the setup again. Action bar changes, argument reading and the
        // product load therefore happen only on the first call.
        if(view != null) { if ((ViewGroup)view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.fragment_activity_products, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        View viewbar = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        TextView text = (TextView) viewbar.findViewById(R.id.action_bar_accaunt_text);text.setText(SingletonClassApp.getInstance().getCategoriesName());
        ((Activity_Home)getActivity()).visibleNavigationView(true);
        ImageButton btnBack = (ImageButton) viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        btnBack.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            Toast.makeText(view.getContext(), "TEST", Toast.LENGTH_SHORT).show();
            // GetBack returns the previous category as a key and value: the key is its id and the
            // value is its name. When History is empty, the first categories screen opens without
            // changing the singleton.
            KeyValue data =History.getInstance().GetBack();
            if (data !=null) {SingletonClassApp.getInstance().setCategoriesName((String) data.Value);
            SingletonClassApp.getInstance().setCategoriesId((String) data.Key);
            History.getInstance().setCategoriesid((String) data.Key); ((Activity_Home)getActivity()).openFragmentCtegoriesFirst();} else {
                ((Activity_Home)getActivity()).openFragmentCtegoriesFirst();
            }}
        });SingletonClassApp.getInstance().setCategoriesStart("1");
        // Without arguments, getArguments() returns null and the resulting NullPointerException is
        // swallowed, so mlist stays null.
        try { mlist= (ArrayList<ProductsCart.Products>)getArguments().getSerializable("bundle_products");}
        catch(NullPointerException ex){    }
        // The list is removed once read, so a later read of these arguments finds no products.
        if (mlist != null) {   getArguments().remove("bundle_products");
            }
        productRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_product);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));  productAdapter = new MyAdapterProduct();
        btnFilter=(ToggleButton)view.findViewById(R.id.toggleButtonFilter);btnSort=(ToggleButton) view.findViewById(R.id.toggleButtonSort);
        btnFilter.setChecked(false);btnSort.setChecked(false);
        // The two toggles act as a pair: the pressed one is checked, the other is unchecked, and
        // then Activity_Home opens the matching screen.
        btnFilter.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {btnFilter.setChecked(true);
            btnSort.setChecked(false);    ((Activity_Home)getActivity()).openFragmentFilterFirst();
        };
        });
        btnSort.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {btnFilter.setChecked(false);
            btnSort.setChecked(true);    ((Activity_Home)getActivity()).openFragmentSorting("");
        };
        });
        productRecyclerView.setAdapter(productAdapter);
        // A pending product id takes priority: the list is skipped and GoProduct opens the product
        // instead.
        if (SingletonClassApp.getInstance().getProductId()==null && mlist != null) {loadProducts();}
        GoProduct();
        return view;
    }
    private void GoProduct() {
        // Any NullPointerException is ignored, for example when the fragment is no longer attached
        // to Activity_Home.
        try {if (  SingletonClassApp.getInstance().getProductId() !=null)
        {  ((Activity_Home)getActivity()).GetDataRetrofit2ApiProductMap("productmap");
        }}   catch (NullPointerException ex){}
    }
    // Two products per row: each odd entry fills the second slot of the previous Tweet.
    private void loadProducts() {
        // j counts the Tweets created so far, so j-1 is the index of the row whose second slot is
        // still free. With 5 products: i=0, 2 and 4 each create a row, and i=1 and 3 fill rows 0
        // and 1. That gives 3 rows, the last with a single product.
        ArrayList<Tweet> mlist2 = new ArrayList<>();int j = 0;
        for (int i = 0; i < mlist.size(); i++) { ProductsCart.Products prod = mlist.get(i);
            if (i % 2 != 0) {mlist2.get(j-1).Tweet2(prod.getIdCat(), prod.getName() , prod.getBrand(),
                        prod.getPrevious_price(), prod.getCurrent_price(),
                        prod.getImage_url(), prod.getShop_id(),  prod.getCashback().getIsShow() );
            } else {mlist2.add(new Tweet (prod.getIdCat(), prod.getName(),  prod.getBrand(),
                        prod.getPrevious_price(), prod.getCurrent_price(), prod.getImage_url(), prod.getShop_id(),
                        ( prod.getCashback().getIsShow() ? true : false)                         )
                 );j++;}
            Log.e("moappslistMAPProdukct",prod.getImage_url());
        } productAdapter.setItems(mlist2);}
    /**
     * These lifecycle overrides only write a debug log and then call the superclass.
     */
    @Override
    public void onDestroy() {
        Log.e("DEBUG", "onResume of HomeFragment  products- Destroy");
        super.onDestroy();}

    @Override
    public void onStart() {
        Log.e("DEBUG", "onResume of HomeFragment  products- START");
        super.onStart();    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment  products");
        super.onResume();   }
    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment  products");
        super.onPause();
    }
}
