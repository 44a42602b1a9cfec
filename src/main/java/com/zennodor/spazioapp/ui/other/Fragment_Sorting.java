/*
 * Shows a sort-order screen whose choice lives in the shared SingletonClassApp instance, so the
 * choice outlives this fragment. onCreateView puts a custom title and back button in the action
 * bar, wires the Filter and Sort toggles to navigation in the host, and wires the apply and reset
 * controls. Apply stores the checked sorting id, builds a filter string from the saved BdFilters
 * rows with GetFilters, and passes it to the host's GetDataRetrofit2ApiProductsFilters. CheckSort
 * then restores the stored choice into the radio buttons. Every listener casts the activity to
 * Activity_Home, so the fragment only works inside that activity.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.CustomAdapter.AdapterSorting;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Sorting extends Fragment {

    View view;
    ListView listView;
    ArrayList<DataModulCategoriesFirst> dataModels;

    ArrayList<DataModulCategoriesFirst> dataCategoria;

    private static AdapterSorting adapterSorting;
    SingletonClassApp s = SingletonClassApp.getInstance();

    private static AdapterSorting adapter;

    String param;

    private ToggleButton btnFilter;
    private ToggleButton btnSort;
    /**
     * An empty label used as both the on and the off text of btnSort in onViewCreated, so the
     * toggle shows no text in either state.
     */
    private String holder = "";
    TextView textTitle;

    Button BtnSorting;

    RadioButton date_descending,date_ascending,price_descending,price_ascending;

    TextView BtnClear;
    int levelFilter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sort_sorting, null);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);  //set your custom title layout
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setElevation(0);

        // getCustomView returns the layout set just above, so the title and back button are looked
        // up in the shared action bar, not in this fragment's view.
        View customView = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();

        textTitle = (TextView) customView.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_all_sorting));


        ImageButton back = (ImageButton) customView.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity_Home)getActivity()).openFragmentProduct();

            }
        });




        // The shared categories-start value is set to "11" each time this view is created, before
        // any listener can run.
        SingletonClassApp.getInstance().setCategoriesStart("11");

        date_descending = (RadioButton) view.findViewById(R.id.radioButtonSorting2);
        date_ascending = (RadioButton) view.findViewById(R.id.radioButtonSorting3);
        price_descending = (RadioButton) view.findViewById(R.id.radioButtonSorting4);
        price_ascending = (RadioButton) view.findViewById(R.id.radioButtonSorting5);

        BtnSorting = (Button) view.findViewById(R.id.btn_sorting);

        BtnClear = (TextView) view.findViewById(R.id.textSortingReset);
        btnFilter = (ToggleButton) view.findViewById(R.id.toggleButtonFilter);
        btnSort = (ToggleButton) view.findViewById(R.id.toggleButtonSort);


        // Filter starts unchecked and Sort checked, marking this screen as the active one of the
        // pair.
        btnFilter.setChecked(false);
        btnSort.setChecked(true);

        SingletonClassApp.getInstance();
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A ToggleButton flips itself on click, so both states are set here explicitly to
                // keep Filter on and Sort off before the host switches screens.
                btnFilter.setChecked(true);
                btnSort.setChecked(false);
                ((Activity_Home)getActivity()).openFragmentFilterFirst();

            }
        });

        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilter.setChecked(false);
                btnSort.setChecked(true);
                ((Activity_Home)getActivity()).openFragmentSorting("Test");

            }
        });


        BtnSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The four checks run in order and none clears the id. If two buttons were
                // checked, the later one wins. If none is checked, the stored id keeps its earlier
                // value.
                if (date_descending.isChecked()) {
                    s.setSortingId("date_descending");
                }
                if (date_ascending.isChecked()) {
                    s.setSortingId("date_ascending");
                }
                if (price_descending.isChecked()) {
                    s.setSortingId("price_descending");
                }
                if (price_ascending.isChecked()) {
                    s.setSortingId("price_ascending");
                }

                // This local s shadows the SingletonClassApp field s for the rest of the listener.
                String s = GetFilters();

                ((Activity_Home)getActivity()).GetDataRetrofit2ApiProductsFilters(s);

            }
        });

        BtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the stored id and unchecks all four buttons, so CheckSort selects
                // nothing next time. No request is sent.
                SingletonClassApp.getInstance().setSortingId(null);
                date_descending.setChecked(false);
                date_ascending.setChecked(false);
                price_descending.setChecked(false);
                price_ascending.setChecked(false);

            }
        });
        // Must run after the radio buttons are looked up, since CheckSort writes to those fields.
        CheckSort();
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        btnSort.setTextOn(holder);
        btnSort.setTextOff(holder);

    }


    /**
     * Matches the stored id against the four literals written by the apply listener. A null id, or
     * any other value, leaves every button as it is.
     */
    public void CheckSort(){

        if (this.s.getSortingId() != null) {
            if (s.getSortingId().equals("date_descending")) {
                this.date_descending.setChecked(true);
            }
            if (s.getSortingId().equals("date_ascending")) {
                this.date_ascending.setChecked(true);
            }
            if (s.getSortingId().equals("price_descending")) {
                this.price_descending.setChecked(true);
            }
            if (s.getSortingId().equals("price_ascending")) {
                this.price_ascending.setChecked(true);
            }
        }
    }

    // Builds "id:size,size;id:size" from the stored filters, grouping consecutive entries by filter id
    public String GetFilters (){

        ArrayList<BdFilters> result = new ArrayList<>();
        String Categoriesid="";
        String postFix="";
        // Marks whether the first group is written, so a ';' goes only between groups.
        boolean Starting=false;

        List<BdFilters> message = BdFilters.listAll(BdFilters.class);
        // Only neighbouring rows with the same id are merged, in listAll's order. For example,
        // rows (5,S),(5,M),(7,L) give "5:S,M;7:L", but (5,S),(7,L),(5,M) give "5:S;7:L;5:M". With
        // no rows the result is "".
        for (BdFilters filters:message) {

            if(Categoriesid.equals(filters.getFilteridid())){
                postFix=postFix + "," + filters.getFiltersize();

            }else {
                Categoriesid = filters.getFilteridid();

                if(Starting==false){
                    postFix=Categoriesid + ":"+ filters.getFiltersize();
                    Starting=true;
                }else {
                    postFix=postFix + ";" + Categoriesid + ":"+ filters.getFiltersize();
                }
            }

            Log.e("http filter",  filters.getFilteridid()+ "-" + filters.getFiltersize());
        }

        Log.e("http filter",  postFix);
        return postFix;
    }
}
