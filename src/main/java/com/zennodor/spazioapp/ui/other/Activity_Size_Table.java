/*
 * Shows a size conversion table picked by a code passed in the launching intent under
 * "size_table". onCreate reads that code, fills the categories map with one row list per entry by
 * calling the matching Table_ builder once for each entry, and lists the map's keys in a spinner.
 * When the spinner reports a selection, the listener copies that entry's rows into table_list,
 * which was handed to the RecyclerView adapter at creation, and notifies the adapter. The
 * categories map must be filled before the spinner adapter is built from its keys, because the key
 * order becomes the spinner order. A custom action bar carries the title and a back button that
 * closes the screen.
 */
package com.zennodor.spazioapp.ui.other;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.SizeTable_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SizeTable_item;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * All size data lives in this class as pairs of strings built in code, so adding or changing a
 * size means editing both the matching Table_ builder and the puts for that code in onCreate.
 */
public class Activity_Size_Table extends BaseActivity {
    private RecyclerView recycler_size_table;
    private SizeTable_Adapter adapter_table;
    /**
     * Rows currently on screen; the same list object is passed to the adapter once and afterwards
     * only cleared and refilled, never reassigned, so the adapter and the listener keep working on
     * one list.
     */
    private ArrayList<SizeTable_item> table_list = new ArrayList<>();
    /**
     * Maps the displayed text of each entry to its rows. LinkedHashMap keeps insertion order, so
     * the spinner lists entries in the order of the puts in onCreate. Keys are resource text, not
     * ids: if two resources resolved to the same text, the later put would replace the earlier
     * rows while keeping the first position, and the spinner would show one item for both.
     */
    private LinkedHashMap<String, ArrayList<SizeTable_item>> categories = new LinkedHashMap<>();
    /**
     * Code read from the "size_table" extra, for example "F3" or "M2"; it stays null when the
     * intent carries no extras or no such key, and then no table is built.
     */
    private String size_table_code;
    private Spinner spinner_metric_type;
    /**
     * Created inside the switch case that matches size_table_code, from the map keys of that case.
     */
    private ArrayAdapter<?> spinner_adapter;

    /**
     * Sets up the window, the action bar and the empty list first, then builds the tables for the
     * requested code and wires the spinner; the spinner's selection listener is what fills the
     * visible list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_table);

        // SDK_INT must be strictly above M (API 23), so the white status bar is applied from API
        // 24 upward and API 23 keeps the theme's colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds itself, so this flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }/*codice per settare la statusbar bianca*/
        // getExtras returns null when the intent was started with no extras at all, which is why
        // it is checked before reading the code.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            size_table_code = extras.getString("size_table");
        }

        // Replaces the standard title area with the custom layout; the title text and back button
        // below are looked up inside that inflated view, not in the activity layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        // Zero elevation removes the shadow that the action bar would otherwise draw under itself.
        getSupportActionBar().setElevation(0);
        // getCustomView returns the view inflated by setCustomView just above, so this lookup
        // depends on that call having run first.
        View view = getSupportActionBar().getCustomView();
        TextView title = (TextView) view.findViewById(R.id.textTitle);
        title.setText(getResources().getText(R.string.title_size_table));
        ImageButton back = (ImageButton) view.findViewById(R.id.action_bar_back);
        // The back button in the custom bar only ends this activity; no result is set for the
        // caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler_size_table = (RecyclerView) findViewById(R.id.recycler_size_table);
        // A vertical LinearLayoutManager shows one SizeTable_item per row, in list order; it is
        // built from the action bar view's context.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recycler_size_table.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty table_list; rows arrive only when the spinner reports a
        // selection.
        adapter_table = new SizeTable_Adapter(table_list, view.getContext());
        recycler_size_table.setAdapter(adapter_table);

        spinner_metric_type = findViewById(R.id.spinner_metric_type);
        // With no code, the spinner gets no adapter and no listener, and the screen shows the bar
        // and an empty list.
        if(size_table_code != null) {
            // A switch on a String compares with equals, so matching is exact and case-sensitive:
            // "f1" or "F1 " fall through every case.
            switch (size_table_code) {
                // Every table for the code is built up front, not on selection: here Table_F1 runs
                // eight times, once per entry, and the map ends up with 8 keys holding 7 rows
                // each. Each put has a matching branch in Table_F1, so no entry maps to an empty
                // list.
                case "F1":
                    categories.put(getResources().getString(R.string.size_table_id_it), Table_F1(R.string.size_table_id_it));
                    categories.put(getResources().getString(R.string.size_table_id_fr), Table_F1(R.string.size_table_id_fr));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F1(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F1(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_F1(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_gr), Table_F1(R.string.size_table_id_gr));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_F1(R.string.size_table_id_ta));
                    categories.put(getResources().getString(R.string.size_table_id_be), Table_F1(R.string.size_table_id_be));
                    // keySet().toArray() returns an Object[] in insertion order, which is why the
                    // adapter is typed ArrayAdapter<Object>; it shows each element's toString,
                    // here the key text itself.
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                // Six entries; Table_F2 lists its branches in another order, but the spinner
                // follows the order of these puts, starting with the text of size_table_id_it.
                case "F2":
                    categories.put(getResources().getString(R.string.size_table_id_it), Table_F2(R.string.size_table_id_it));
                    categories.put(getResources().getString(R.string.size_table_id_fr), Table_F2(R.string.size_table_id_fr));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F2(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F2(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_F2(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_F2(R.string.size_table_id_ta));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                // Five entries; size_table_id_fr is first in the spinner even though Table_F3
                // checks size_table_id_uk first, since only put order counts.
                case "F3":
                    categories.put(getResources().getString(R.string.size_table_id_fr), Table_F3(R.string.size_table_id_fr));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F3(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F3(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_F3(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_cm), Table_F3(R.string.size_table_id_cm));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                // Three entries, the fewest of any code together with M5; each F4 list has four
                // rows.
                case "F4":
                    categories.put(getResources().getString(R.string.size_table_id_je), Table_F4(R.string.size_table_id_je));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_F4(R.string.size_table_id_ta));
                    categories.put(getResources().getString(R.string.size_table_id_be), Table_F4(R.string.size_table_id_be));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "F5":
                    categories.put(getResources().getString(R.string.size_table_id_if), Table_F5(R.string.size_table_id_if));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F5(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F5(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_cm), Table_F5(R.string.size_table_id_cm));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "F6":
                    categories.put(getResources().getString(R.string.size_table_id_he), Table_F6(R.string.size_table_id_he));
                    categories.put(getResources().getString(R.string.size_table_id_fr), Table_F6(R.string.size_table_id_fr));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F6(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F6(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_in), Table_F6(R.string.size_table_id_in));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "F7":
                    categories.put(getResources().getString(R.string.size_table_id_fi), Table_F7(R.string.size_table_id_fi));
                    categories.put(getResources().getString(R.string.size_table_id_fr), Table_F7(R.string.size_table_id_fr));
                    categories.put(getResources().getString(R.string.size_table_id_it), Table_F7(R.string.size_table_id_it));
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_F7(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_F7(R.string.size_table_id_us));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                // Six entries, each an eight-row list from Table_M1 running from "XS" to "4XL".
                case "M1":
                    categories.put(getResources().getString(R.string.size_table_id_eif), Table_M1(R.string.size_table_id_eif));
                    categories.put(getResources().getString(R.string.size_table_id_uu), Table_M1(R.string.size_table_id_uu));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_M1(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_gr), Table_M1(R.string.size_table_id_gr));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_M1(R.string.size_table_id_ta));
                    categories.put(getResources().getString(R.string.size_table_id_be), Table_M1(R.string.size_table_id_be));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                // Seven entries, so M2 builds seven six-row lists, 42 items in all, before
                // anything is shown.
                case "M2":
                    categories.put(getResources().getString(R.string.size_table_id_if), Table_M2(R.string.size_table_id_if));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_M2(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_voc), Table_M2(R.string.size_table_id_voc));
                    categories.put(getResources().getString(R.string.size_table_id_voi), Table_M2(R.string.size_table_id_voi));
                    categories.put(getResources().getString(R.string.size_table_id_gr), Table_M2(R.string.size_table_id_gr));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_M2(R.string.size_table_id_ta));
                    categories.put(getResources().getString(R.string.size_table_id_ru), Table_M2(R.string.size_table_id_ru));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "M3":
                    categories.put(getResources().getString(R.string.size_table_id_uk), Table_M3(R.string.size_table_id_uk));
                    categories.put(getResources().getString(R.string.size_table_id_us), Table_M3(R.string.size_table_id_us));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_M3(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_cm), Table_M3(R.string.size_table_id_cm));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "M4":
                    categories.put(getResources().getString(R.string.size_table_id_if), Table_M4(R.string.size_table_id_if));
                    categories.put(getResources().getString(R.string.size_table_id_uu), Table_M4(R.string.size_table_id_uu));
                    categories.put(getResources().getString(R.string.size_table_id_jp), Table_M4(R.string.size_table_id_jp));
                    categories.put(getResources().getString(R.string.size_table_id_po), Table_M4(R.string.size_table_id_po));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;

                case "M5":
                    categories.put(getResources().getString(R.string.size_table_id_cm), Table_M5(R.string.size_table_id_cm));
                    categories.put(getResources().getString(R.string.size_table_id_ta), Table_M5(R.string.size_table_id_ta));
                    categories.put(getResources().getString(R.string.size_table_id_tai), Table_M5(R.string.size_table_id_tai));
                    spinner_adapter = new ArrayAdapter<Object>(this, R.layout.size_table_spinner_item, categories.keySet().toArray());
                    break;
            }
            // The closed spinner draws items with size_table_spinner_item, while the open
            // drop-down uses the platform's simple_spinner_dropdown_item layout.
            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_metric_type.setAdapter(spinner_adapter);

            // The listener is set after the adapter; the spinner then reports its initial
            // selection of position 0, so the first entry's rows appear without the user touching
            // the spinner.
            spinner_metric_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing first stops rows from the previous entry staying on screen:
                    // switching from an 8-row entry to a 7-row entry leaves exactly 7 rows.
                    table_list.clear();
                    // The row list is found by the selected item's text, which is the same String
                    // used as the map key, so the lookup hits the list put in onCreate. The map's
                    // list is copied into table_list by addAll, so the stored lists in categories
                    // are not changed by later clears.
                    table_list.addAll(categories.get(spinner_metric_type.getSelectedItem().toString()));
                    // The whole data set is reported as changed, so every visible row is rebound
                    // after each selection.
                    adapter_table.notifyDataSetChanged();

                }

                // Nothing happens when the selection is cleared; table_list keeps the rows of the
                // last selected entry.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
    /*FUNZIONI TABELLE GENERO F*/
    private ArrayList<SizeTable_item> Table_F1(int id){
        // Builds the F1 rows for one entry, chosen by the string resource id passed in; each call
        // returns a new list of seven rows whose first string is the shared label, from "XXS" to
        // "XL-2XL", and whose second string is that entry's value.
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        // Case labels on R.string ids need those ids to be compile-time constants; an id without a
        // branch falls through and the empty list is returned.
        switch (id){
            case R.string.size_table_id_it:
                // Each row pairs the label shared by every entry with the value for this entry:
                // for "S-M" the it entry gives "42", fr "38", uk "10", us "6" and jp "9".
                table.add(new SizeTable_item("XXS","36"));
                table.add(new SizeTable_item("XXS-XS","38"));
                table.add(new SizeTable_item("XS-S","40"));
                table.add(new SizeTable_item("S-M","42"));
                table.add(new SizeTable_item("M-L","44"));
                table.add(new SizeTable_item("L-XL","46"));
                table.add(new SizeTable_item("XL-2XL","48"));
                break;
            case R.string.size_table_id_fr:
                table.add(new SizeTable_item("XXS","32"));
                table.add(new SizeTable_item("XXS-XS","34"));
                table.add(new SizeTable_item("XS-S","36"));
                table.add(new SizeTable_item("S-M","38"));
                table.add(new SizeTable_item("M-L","40"));
                table.add(new SizeTable_item("L-XL","42"));
                table.add(new SizeTable_item("XL-2XL","44"));
                break;
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("XXS","4"));
                table.add(new SizeTable_item("XXS-XS","6"));
                table.add(new SizeTable_item("XS-S","8"));
                table.add(new SizeTable_item("S-M","10"));
                table.add(new SizeTable_item("M-L","12"));
                table.add(new SizeTable_item("L-XL","14"));
                table.add(new SizeTable_item("XL-2XL","16"));
                break;
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("XXS","0"));
                table.add(new SizeTable_item("XXS-XS","2"));
                table.add(new SizeTable_item("XS-S","4"));
                table.add(new SizeTable_item("S-M","6"));
                table.add(new SizeTable_item("M-L","8"));
                table.add(new SizeTable_item("L-XL","10"));
                table.add(new SizeTable_item("XL-2XL","12"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("XXS","3"));
                table.add(new SizeTable_item("XXS-XS","5"));
                table.add(new SizeTable_item("XS-S","7"));
                table.add(new SizeTable_item("S-M","9"));
                table.add(new SizeTable_item("M-L","11"));
                table.add(new SizeTable_item("L-XL","13"));
                table.add(new SizeTable_item("XL-2XL","15"));
                break;
            case R.string.size_table_id_gr:
                // The gr, ta and be columns step by 4 per row where the first five step by 2: gr
                // goes 80, 84, 88 up to 104 over the seven rows.
                table.add(new SizeTable_item("XXS","80"));
                table.add(new SizeTable_item("XXS-XS","84"));
                table.add(new SizeTable_item("XS-S","88"));
                table.add(new SizeTable_item("S-M","92"));
                table.add(new SizeTable_item("M-L","96"));
                table.add(new SizeTable_item("L-XL","100"));
                table.add(new SizeTable_item("XL-2XL","104"));
                break;
            case R.string.size_table_id_ta:
                table.add(new SizeTable_item("XXS","62"));
                table.add(new SizeTable_item("XXS-XS","66"));
                table.add(new SizeTable_item("XS-S","70"));
                table.add(new SizeTable_item("S-M","74"));
                table.add(new SizeTable_item("M-L","78"));
                table.add(new SizeTable_item("L-XL","82"));
                table.add(new SizeTable_item("XL-2XL","86"));
                break;
            case R.string.size_table_id_be:
                table.add(new SizeTable_item("XXS","90"));
                table.add(new SizeTable_item("XXS-XS","94"));
                table.add(new SizeTable_item("XS-S","98"));
                table.add(new SizeTable_item("S-M","102"));
                table.add(new SizeTable_item("M-L","106"));
                table.add(new SizeTable_item("L-XL","110"));
                table.add(new SizeTable_item("XL-2XL","114"));
                break;
        }
        // Values are kept as text and never parsed, so a changed value only needs to read
        // correctly on screen.
        return table;
    }
    /**
     * Builds nine rows per F2 entry with labels "XXS" through "XXL", including the in-between
     * labels "XS-S" and "L-XL"; several values are ranges written as text, such as "32-34".
     */
    private ArrayList<SizeTable_item> Table_F2(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_fr:
                table.add(new SizeTable_item("XXS","32-34"));
                table.add(new SizeTable_item("XS","34-36"));
                table.add(new SizeTable_item("XS-S","36"));
                table.add(new SizeTable_item("S","36-38"));
                table.add(new SizeTable_item("M","38"));
                table.add(new SizeTable_item("L","38-40"));
                table.add(new SizeTable_item("L-XL","40"));
                table.add(new SizeTable_item("XL","40-42"));
                table.add(new SizeTable_item("XXL","42-44"));
                break;
            case R.string.size_table_id_it:
                table.add(new SizeTable_item("XXS","34-36"));
                table.add(new SizeTable_item("XS","36-38"));
                table.add(new SizeTable_item("XS-S","38"));
                table.add(new SizeTable_item("S","38-40"));
                table.add(new SizeTable_item("M","40"));
                table.add(new SizeTable_item("L","40-42"));
                table.add(new SizeTable_item("L-XL","42"));
                table.add(new SizeTable_item("XL","42-44"));
                table.add(new SizeTable_item("XXL","44-46"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("XXS","5"));
                table.add(new SizeTable_item("XS","7"));
                // The "-" text is shown as it is; keeping the row means every F2 entry has nine
                // rows with the same label at the same position, so switching entries does not
                // shift the labels.
                table.add(new SizeTable_item("XS-S","-"));
                table.add(new SizeTable_item("S","9"));
                table.add(new SizeTable_item("M","11"));
                table.add(new SizeTable_item("L","13"));
                table.add(new SizeTable_item("L-XL","-"));
                table.add(new SizeTable_item("XL","15"));
                table.add(new SizeTable_item("XXL","17"));
                break;
            case R.string.size_table_id_ta:
                table.add(new SizeTable_item("XXS","58"));
                table.add(new SizeTable_item("XS","61-63"));
                table.add(new SizeTable_item("XS-S","-"));
                table.add(new SizeTable_item("S","66-68"));
                table.add(new SizeTable_item("M","71"));
                table.add(new SizeTable_item("L","74-76"));
                table.add(new SizeTable_item("L-XL","-"));
                table.add(new SizeTable_item("XL","79-81"));
                table.add(new SizeTable_item("XXL","84-86"));
                break;
            case R.string.size_table_id_us:
                // Two labels can share one value: both "XXS" and "XS" show "0" for the us entry.
                table.add(new SizeTable_item("XXS","0"));
                table.add(new SizeTable_item("XS","0"));
                table.add(new SizeTable_item("XS-S","2"));
                table.add(new SizeTable_item("S","4"));
                table.add(new SizeTable_item("M","6"));
                table.add(new SizeTable_item("L","8"));
                table.add(new SizeTable_item("L-XL","10"));
                table.add(new SizeTable_item("XL","12"));
                table.add(new SizeTable_item("XXL","14-16"));
                break;
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("XXS","4-6"));
                table.add(new SizeTable_item("XS","6-8"));
                table.add(new SizeTable_item("XS-S","8"));
                table.add(new SizeTable_item("S","8-10"));
                table.add(new SizeTable_item("M","10"));
                table.add(new SizeTable_item("L","10-12"));
                table.add(new SizeTable_item("L-XL","12"));
                table.add(new SizeTable_item("XL","12-14"));
                table.add(new SizeTable_item("XXL","14-16"));
                break;
        }
        return table;
    }
    /**
     * Builds thirteen F3 rows whose first string is a number from "35" to "41" in half steps. For
     * uk, fr, jp and us the second value follows a fixed offset: uk is label minus 33, fr label
     * plus 1, jp label minus 13 and us label minus 30, so "38" gives 5, 39, 25 and 8.
     */
    private ArrayList<SizeTable_item> Table_F3(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("35","2"));
                table.add(new SizeTable_item("35.5","2.5"));
                table.add(new SizeTable_item("36","3"));
                table.add(new SizeTable_item("36.5","3.5"));
                table.add(new SizeTable_item("37","4"));
                table.add(new SizeTable_item("37.5","4.5"));
                table.add(new SizeTable_item("38","5"));
                table.add(new SizeTable_item("38.5","5.5"));
                table.add(new SizeTable_item("39","6"));
                table.add(new SizeTable_item("39.5","6.5"));
                table.add(new SizeTable_item("40","7"));
                table.add(new SizeTable_item("40.5","7.5"));
                table.add(new SizeTable_item("41","8"));
                break;
            case R.string.size_table_id_fr:
                table.add(new SizeTable_item("35","36"));
                table.add(new SizeTable_item("35.5","36.5"));
                table.add(new SizeTable_item("36","37"));
                table.add(new SizeTable_item("36.5","37.5"));
                table.add(new SizeTable_item("37","38"));
                table.add(new SizeTable_item("37.5","38.5"));
                table.add(new SizeTable_item("38","39"));
                table.add(new SizeTable_item("38.5","39.5"));
                table.add(new SizeTable_item("39","40"));
                table.add(new SizeTable_item("39.5","40.5"));
                table.add(new SizeTable_item("40","41"));
                table.add(new SizeTable_item("40.5","41.5"));
                table.add(new SizeTable_item("41","42"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("35","22"));
                table.add(new SizeTable_item("35.5","22.5"));
                table.add(new SizeTable_item("36","23"));
                table.add(new SizeTable_item("36.5","23.5"));
                table.add(new SizeTable_item("37","24"));
                table.add(new SizeTable_item("37.5","24.5"));
                table.add(new SizeTable_item("38","25"));
                table.add(new SizeTable_item("38.5","25.5"));
                table.add(new SizeTable_item("39","26"));
                table.add(new SizeTable_item("39.5","26.5"));
                table.add(new SizeTable_item("40","27"));
                table.add(new SizeTable_item("40.5","27.5"));
                table.add(new SizeTable_item("41","28"));
                break;
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("35","5"));
                table.add(new SizeTable_item("35.5","5.5"));
                table.add(new SizeTable_item("36","6"));
                table.add(new SizeTable_item("36.5","6.5"));
                table.add(new SizeTable_item("37","7"));
                table.add(new SizeTable_item("37.5","7.5"));
                table.add(new SizeTable_item("38","8"));
                table.add(new SizeTable_item("38.5","8.5"));
                table.add(new SizeTable_item("39","9"));
                table.add(new SizeTable_item("39.5","9.5"));
                table.add(new SizeTable_item("40","10"));
                table.add(new SizeTable_item("40.5","10.5"));
                table.add(new SizeTable_item("41","11"));
                break;
            case R.string.size_table_id_cm:
                // The cm values follow no single offset; their steps vary between 0.2 and 0.5, so
                // they are listed one by one rather than computed.
                table.add(new SizeTable_item("35","21.5"));
                table.add(new SizeTable_item("35.5","22"));
                table.add(new SizeTable_item("36","22.5"));
                table.add(new SizeTable_item("36.5","22.8"));
                table.add(new SizeTable_item("37","23"));
                table.add(new SizeTable_item("37.5","23.2"));
                table.add(new SizeTable_item("38","23.5"));
                table.add(new SizeTable_item("38.5","24"));
                table.add(new SizeTable_item("39","24.5"));
                table.add(new SizeTable_item("39.5","24.8"));
                table.add(new SizeTable_item("40","25"));
                table.add(new SizeTable_item("40.5","25.3"));
                table.add(new SizeTable_item("41","25.5"));
                break;
        }
        return table;
    }
    /**
     * Builds four F4 rows, "XS" to "L", per entry; every value is a range written as text, like
     * "24-25".
     */
    private ArrayList<SizeTable_item> Table_F4(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_je:
                table.add(new SizeTable_item("XS","24-25"));
                table.add(new SizeTable_item("S","26-27"));
                table.add(new SizeTable_item("M","28-29"));
                table.add(new SizeTable_item("L","30-31"));
                break;
            case R.string.size_table_id_ta:
                table.add(new SizeTable_item("XS","64-66"));
                table.add(new SizeTable_item("S","69-71"));
                table.add(new SizeTable_item("M","74-76"));
                table.add(new SizeTable_item("L","80-84"));
                break;
            case R.string.size_table_id_be:
                table.add(new SizeTable_item("XS","90-93"));
                table.add(new SizeTable_item("S","95-98"));
                table.add(new SizeTable_item("M","100-103"));
                table.add(new SizeTable_item("L","107-110"));
                break;
        }
        return table;
    }
    /**
     * Builds six F5 rows, "XXS" to "XL". The if value is the uk value plus 32 and the us value is
     * the uk value minus 4, so "M" gives 42, 10 and 6.
     */
    private ArrayList<SizeTable_item> Table_F5(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_if:
                table.add(new SizeTable_item("XXS","36"));
                table.add(new SizeTable_item("XS","38"));
                table.add(new SizeTable_item("S","40"));
                table.add(new SizeTable_item("M","42"));
                table.add(new SizeTable_item("L","44"));
                table.add(new SizeTable_item("XL","46"));
                break;
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("XXS","4"));
                table.add(new SizeTable_item("XS","6"));
                table.add(new SizeTable_item("S","8"));
                table.add(new SizeTable_item("M","10"));
                table.add(new SizeTable_item("L","12"));
                table.add(new SizeTable_item("XL","14"));
                break;
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("XXS","0"));
                table.add(new SizeTable_item("XS","2"));
                table.add(new SizeTable_item("S","4"));
                table.add(new SizeTable_item("M","6"));
                table.add(new SizeTable_item("L","8"));
                table.add(new SizeTable_item("XL","10"));
                break;
            case R.string.size_table_id_cm:
                // The cm entry gives ranges for the four smaller labels ("60-65" up to "90-95")
                // and single numbers for "L" and "XL".
                table.add(new SizeTable_item("XXS","60-65"));
                table.add(new SizeTable_item("XS","70-75"));
                table.add(new SizeTable_item("S","80-85"));
                table.add(new SizeTable_item("M","90-95"));
                table.add(new SizeTable_item("L","100"));
                table.add(new SizeTable_item("XL","105"));
                break;
        }
        return table;
    }
    /**
     * Builds four F6 rows, "XS" to "L", per entry; every value is a range in text form.
     */
    private ArrayList<SizeTable_item> Table_F6(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_he:
                table.add(new SizeTable_item("XS","52-53"));
                table.add(new SizeTable_item("S","54-55"));
                table.add(new SizeTable_item("M","56-57"));
                table.add(new SizeTable_item("L","58-59"));
                break;
            case R.string.size_table_id_fr:
                // Fractions are written with Unicode fraction characters such as ½ and ⅝, so the
                // row layout's font must contain those glyphs for them to display.
                table.add(new SizeTable_item("XS","2½-3"));
                table.add(new SizeTable_item("S","3½-4"));
                table.add(new SizeTable_item("M","4½-5"));
                table.add(new SizeTable_item("L","5½-6"));
                break;
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("XS","6½-6⅝"));
                table.add(new SizeTable_item("S","6¾-6⅞"));
                table.add(new SizeTable_item("M","7-7⅛"));
                table.add(new SizeTable_item("L","7¼-7⅜"));
                break;
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("XS","6⅜-6½"));
                table.add(new SizeTable_item("S","6⅝-6¾"));
                table.add(new SizeTable_item("M","6⅞-7"));
                table.add(new SizeTable_item("L","7⅛-7¼"));
                break;
            case R.string.size_table_id_in:
                // This entry writes decimals with a comma ("20,5") while other tables use a dot
                // ("15.5"); since values are only displayed, each keeps its own format.
                table.add(new SizeTable_item("XS","20,5-21"));
                table.add(new SizeTable_item("S","21,3-21,6"));
                table.add(new SizeTable_item("M","22-22,5"));
                table.add(new SizeTable_item("L","22,8-23,2"));
                break;
        }
        return table;
    }
    /**
     * Builds seven F7 rows per entry with each label except "L" appearing twice, "XS", "XS", "S",
     * "S", "M", "M", "L", so labels cannot serve as unique keys for these rows.
     */
    private ArrayList<SizeTable_item> Table_F7(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);

        switch (id){
            case R.string.size_table_id_fi:
                table.add(new SizeTable_item("XS","48"));
                table.add(new SizeTable_item("XS","49.5"));
                table.add(new SizeTable_item("S","50.5"));
                table.add(new SizeTable_item("S","52"));
                table.add(new SizeTable_item("M","53.5"));
                table.add(new SizeTable_item("M","54.5"));
                table.add(new SizeTable_item("L","55.5"));
                break;
            case R.string.size_table_id_fr:
                // The fr rows hold the same seven values as the fi rows, from "48" to "55.5".
                table.add(new SizeTable_item("XS","48"));
                table.add(new SizeTable_item("XS","49.5"));
                table.add(new SizeTable_item("S","50.5"));
                table.add(new SizeTable_item("S","52"));
                table.add(new SizeTable_item("M","53.5"));
                table.add(new SizeTable_item("M","54.5"));
                table.add(new SizeTable_item("L","55.5"));
                break;
            case R.string.size_table_id_it:
                table.add(new SizeTable_item("XS","9"));
                table.add(new SizeTable_item("XS","10"));
                table.add(new SizeTable_item("S","12"));
                table.add(new SizeTable_item("S","13"));
                table.add(new SizeTable_item("M","14/15"));
                table.add(new SizeTable_item("M","15/16"));
                table.add(new SizeTable_item("L","17"));
                break;
            case R.string.size_table_id_uk:
                // Each uk value is a letter followed by ½, running I½ through O½ one letter per
                // row.
                table.add(new SizeTable_item("XS","I½"));
                table.add(new SizeTable_item("XS","J½"));
                table.add(new SizeTable_item("S","K½"));
                table.add(new SizeTable_item("S","L½"));
                table.add(new SizeTable_item("M","M½"));
                table.add(new SizeTable_item("M","N½"));
                table.add(new SizeTable_item("L","O½"));
                break;
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("XS","4½"));
                table.add(new SizeTable_item("XS","5"));
                table.add(new SizeTable_item("S","5½"));
                table.add(new SizeTable_item("S","6"));
                table.add(new SizeTable_item("M","6½"));
                table.add(new SizeTable_item("M","7"));
                table.add(new SizeTable_item("L","7½"));
                break;
        }
        return table;
    }

    /*FUNZIONI TABELLE GENERO M*/
    private ArrayList<SizeTable_item> Table_M1 (int id){
        // Builds eight M1 rows, "XS" to "4XL", per entry. eif is uu plus 10 and jp counts 1 to 8,
        // so "L" gives 50, 40 and 4; gr and ta both step by 5 per row.
        ArrayList<SizeTable_item> table = new ArrayList<>(0);
        switch (id){
            case R.string.size_table_id_eif:
                table.add(new SizeTable_item("XS","44"));
                table.add(new SizeTable_item("S","46"));
                table.add(new SizeTable_item("M","48"));
                table.add(new SizeTable_item("L","50"));
                table.add(new SizeTable_item("XL","52"));
                table.add(new SizeTable_item("2XL","54"));
                table.add(new SizeTable_item("3XL","56"));
                table.add(new SizeTable_item("4XL","58"));
                break;
            case R.string.size_table_id_uu:
                table.add(new SizeTable_item("XS","34"));
                table.add(new SizeTable_item("S","36"));
                table.add(new SizeTable_item("M","38"));
                table.add(new SizeTable_item("L","40"));
                table.add(new SizeTable_item("XL","42"));
                table.add(new SizeTable_item("2XL","44"));
                table.add(new SizeTable_item("3XL","46"));
                table.add(new SizeTable_item("4XL","48"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("XS","1"));
                table.add(new SizeTable_item("S","2"));
                table.add(new SizeTable_item("M","3"));
                table.add(new SizeTable_item("L","4"));
                table.add(new SizeTable_item("XL","5"));
                table.add(new SizeTable_item("2XL","6"));
                table.add(new SizeTable_item("3XL","7"));
                table.add(new SizeTable_item("4XL","8"));
                break;
            case R.string.size_table_id_gr:
                table.add(new SizeTable_item("XS","86"));
                table.add(new SizeTable_item("S","91"));
                table.add(new SizeTable_item("M","96"));
                table.add(new SizeTable_item("L","101"));
                table.add(new SizeTable_item("XL","106"));
                table.add(new SizeTable_item("2XL","111"));
                table.add(new SizeTable_item("3XL","116"));
                table.add(new SizeTable_item("4XL","121"));
                break;
            case R.string.size_table_id_ta:
                table.add(new SizeTable_item("XS","71"));
                table.add(new SizeTable_item("S","76"));
                table.add(new SizeTable_item("M","81"));
                table.add(new SizeTable_item("L","86"));
                table.add(new SizeTable_item("XL","91"));
                table.add(new SizeTable_item("2XL","96"));
                table.add(new SizeTable_item("3XL","101"));
                table.add(new SizeTable_item("4XL","106"));
                break;
            case R.string.size_table_id_be:
                // The be steps are uneven: +3, +3, then +4 for each remaining row, going from 95
                // to 121.
                table.add(new SizeTable_item("XS","95"));
                table.add(new SizeTable_item("S","98"));
                table.add(new SizeTable_item("M","101"));
                table.add(new SizeTable_item("L","105"));
                table.add(new SizeTable_item("XL","109"));
                table.add(new SizeTable_item("2XL","113"));
                table.add(new SizeTable_item("3XL","117"));
                table.add(new SizeTable_item("4XL","121"));
                break;
        }
        return table;
    }
    /**
     * Builds six M2 rows, "S" to "XXXL", per entry; the switch order differs from the put order in
     * onCreate, which is the order that reaches the spinner.
     */
    private ArrayList<SizeTable_item> Table_M2 (int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);
        switch (id){
            case R.string.size_table_id_if:
                table.add(new SizeTable_item("S","46"));
                table.add(new SizeTable_item("M","48"));
                table.add(new SizeTable_item("L","50"));
                table.add(new SizeTable_item("XL","52"));
                table.add(new SizeTable_item("XXL","54"));
                table.add(new SizeTable_item("XXXL","56"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("S","2"));
                table.add(new SizeTable_item("M","3"));
                table.add(new SizeTable_item("L","4"));
                table.add(new SizeTable_item("XL","5"));
                table.add(new SizeTable_item("XXL","6"));
                table.add(new SizeTable_item("XXXL","7"));
                break;
            case R.string.size_table_id_gr:
                // In gr, ta and ru neighbouring labels share a value, for example "S" and "M" both
                // show "102", so the value alone does not identify the label.
                table.add(new SizeTable_item("S","102"));
                table.add(new SizeTable_item("M","102"));
                table.add(new SizeTable_item("L","108"));
                table.add(new SizeTable_item("XL","108"));
                table.add(new SizeTable_item("XXL","114"));
                table.add(new SizeTable_item("XXXL","114"));
                break;
            case R.string.size_table_id_ru:
                table.add(new SizeTable_item("S","89"));
                table.add(new SizeTable_item("M","89"));
                table.add(new SizeTable_item("L","89"));
                table.add(new SizeTable_item("XL","89"));
                table.add(new SizeTable_item("XXL","91"));
                table.add(new SizeTable_item("XXXL","91"));
                break;
            case R.string.size_table_id_ta:
                table.add(new SizeTable_item("S","90"));
                table.add(new SizeTable_item("M","90"));
                table.add(new SizeTable_item("L","96"));
                table.add(new SizeTable_item("XL","96"));
                table.add(new SizeTable_item("XXL","104"));
                table.add(new SizeTable_item("XXXL","104"));
                break;
            case R.string.size_table_id_voc:
                table.add(new SizeTable_item("S","38"));
                table.add(new SizeTable_item("M","39"));
                table.add(new SizeTable_item("L","41"));
                table.add(new SizeTable_item("XL","43"));
                table.add(new SizeTable_item("XXL","45"));
                table.add(new SizeTable_item("XXXL","47"));
                break;
            case R.string.size_table_id_voi:
                // The voi values step by half a unit, from "15" for "S" to "17.5" for "XXXL".
                table.add(new SizeTable_item("S","15"));
                table.add(new SizeTable_item("M","15.5"));
                table.add(new SizeTable_item("L","16"));
                table.add(new SizeTable_item("XL","16.5"));
                table.add(new SizeTable_item("XXL","17"));
                table.add(new SizeTable_item("XXXL","17.5"));
                break;
        }
        return table;
    }
    /**
     * Builds seventeen M3 rows whose first string runs from "39" to "47" in half steps. The us
     * value is label minus 33 and the uk value is one less than us, so "42" gives 9 and 8.
     */
    private ArrayList<SizeTable_item> Table_M3 (int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);
        switch (id){
            case R.string.size_table_id_us:
                table.add(new SizeTable_item("39","6"));
                table.add(new SizeTable_item("39.5","6.5"));
                table.add(new SizeTable_item("40","7"));
                table.add(new SizeTable_item("40.5","7.5"));
                table.add(new SizeTable_item("41","8"));
                table.add(new SizeTable_item("41.5","8.5"));
                table.add(new SizeTable_item("42","9"));
                table.add(new SizeTable_item("42.5","9.5"));
                table.add(new SizeTable_item("43","10"));
                table.add(new SizeTable_item("43.5","10.5"));
                table.add(new SizeTable_item("44","11"));
                table.add(new SizeTable_item("44.5","11.5"));
                table.add(new SizeTable_item("45","12"));
                table.add(new SizeTable_item("45.5","12.5"));
                table.add(new SizeTable_item("46","13"));
                table.add(new SizeTable_item("46.5","13.5"));
                table.add(new SizeTable_item("47","14"));
                break;
            case R.string.size_table_id_uk:
                table.add(new SizeTable_item("39","5"));
                table.add(new SizeTable_item("39.5","5.5"));
                table.add(new SizeTable_item("40","6"));
                table.add(new SizeTable_item("40.5","6.5"));
                table.add(new SizeTable_item("41","7"));
                table.add(new SizeTable_item("41.5","7.5"));
                table.add(new SizeTable_item("42","8"));
                table.add(new SizeTable_item("42.5","8.5"));
                table.add(new SizeTable_item("43","9"));
                table.add(new SizeTable_item("43.5","9.5"));
                table.add(new SizeTable_item("44","10"));
                table.add(new SizeTable_item("44.5","10.5"));
                table.add(new SizeTable_item("45","11"));
                table.add(new SizeTable_item("45.5","11.5"));
                table.add(new SizeTable_item("46","12"));
                table.add(new SizeTable_item("46.5","12.5"));
                table.add(new SizeTable_item("47","13"));
                break;
            case R.string.size_table_id_cm:
                table.add(new SizeTable_item("39","24.7"));
                table.add(new SizeTable_item("39.5","25"));
                table.add(new SizeTable_item("40","25.3"));
                table.add(new SizeTable_item("40.5","25.7"));
                table.add(new SizeTable_item("41","26.1"));
                table.add(new SizeTable_item("41.5","26.5"));
                table.add(new SizeTable_item("42","27.3"));
                table.add(new SizeTable_item("42.5","27.8"));
                table.add(new SizeTable_item("43","28"));
                table.add(new SizeTable_item("43.5","28.5"));
                table.add(new SizeTable_item("44","29"));
                table.add(new SizeTable_item("44.5","29.5"));
                table.add(new SizeTable_item("45","29.7"));
                table.add(new SizeTable_item("45.5","30.2"));
                table.add(new SizeTable_item("46","30.5"));
                table.add(new SizeTable_item("46.5","30.9"));
                table.add(new SizeTable_item("47","31.2"));
                break;
            case R.string.size_table_id_jp:
                // On whole labels jp is label minus 15, for example 42 gives 27 and 47 gives 32.
                table.add(new SizeTable_item("39","24"));
                table.add(new SizeTable_item("39.5","24.5"));
                table.add(new SizeTable_item("40","25"));
                table.add(new SizeTable_item("40.5","25.6"));
                table.add(new SizeTable_item("41","26"));
                table.add(new SizeTable_item("41.5","26.5"));
                table.add(new SizeTable_item("42","27"));
                table.add(new SizeTable_item("42.5","27.5"));
                table.add(new SizeTable_item("43","28"));
                table.add(new SizeTable_item("43.5","28.5"));
                table.add(new SizeTable_item("44","29"));
                table.add(new SizeTable_item("44.5","29.5"));
                table.add(new SizeTable_item("45","30"));
                table.add(new SizeTable_item("45.5","30.5"));
                table.add(new SizeTable_item("46","31"));
                table.add(new SizeTable_item("46.5","31.5"));
                table.add(new SizeTable_item("47","32"));
                break;
        }
        return table;
    }
    /**
     * Builds seven M4 rows, "XS" to "3XL". The if value is twice the jp value plus 42, so "M" with
     * jp 3 gives 48.
     */
    private ArrayList<SizeTable_item> Table_M4 (int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);
        switch (id){
            case R.string.size_table_id_if:
                table.add(new SizeTable_item("XS","44"));
                table.add(new SizeTable_item("S","46"));
                table.add(new SizeTable_item("M","48"));
                table.add(new SizeTable_item("L","50"));
                table.add(new SizeTable_item("XL","52"));
                table.add(new SizeTable_item("XXL","54"));
                table.add(new SizeTable_item("3XL","56"));
                break;
            case R.string.size_table_id_uu:
                // The uu entry pairs two numbers with a slash ("28/29") for the first six rows and
                // a single "40" for "3XL".
                table.add(new SizeTable_item("XS","28/29"));
                table.add(new SizeTable_item("S","30/31"));
                table.add(new SizeTable_item("M","32/33"));
                table.add(new SizeTable_item("L","34/35"));
                table.add(new SizeTable_item("XL","36/37"));
                table.add(new SizeTable_item("XXL","38/39"));
                table.add(new SizeTable_item("3XL","40"));
                break;
            case R.string.size_table_id_jp:
                table.add(new SizeTable_item("XS","1"));
                table.add(new SizeTable_item("S","2"));
                table.add(new SizeTable_item("M","3"));
                table.add(new SizeTable_item("L","4"));
                table.add(new SizeTable_item("XL","5"));
                table.add(new SizeTable_item("XXL","6"));
                table.add(new SizeTable_item("3XL","7"));
                break;
            case R.string.size_table_id_po:
                table.add(new SizeTable_item("XS","71-74"));
                table.add(new SizeTable_item("S","76-79"));
                table.add(new SizeTable_item("M","81-84"));
                table.add(new SizeTable_item("L","86-89"));
                table.add(new SizeTable_item("XL","91-94"));
                table.add(new SizeTable_item("XXL","97-99"));
                table.add(new SizeTable_item("3XL","102-104"));
                break;
        }
        return table;
    }
    /**
     * Builds seven M5 rows, "XXS" to "XXL". The cm entry climbs by 5 from 85 and the tai entry by
     * 2 from 28, so "M" gives 100 and 34.
     */
    private ArrayList<SizeTable_item> Table_M5(int id){
        ArrayList<SizeTable_item> table = new ArrayList<>(0);
        switch (id){
            case R.string.size_table_id_cm:
                table.add(new SizeTable_item("XXS","85"));
                table.add(new SizeTable_item("XS","90"));
                table.add(new SizeTable_item("S","95"));
                table.add(new SizeTable_item("M","100"));
                table.add(new SizeTable_item("L","105"));
                table.add(new SizeTable_item("XL","110"));
                table.add(new SizeTable_item("XXL","115"));
                break;
            case R.string.size_table_id_ta:
                // The ta ranges are each 5 wide and share their end points with the next row, for
                // example "70-75" then "75-80".
                table.add(new SizeTable_item("XXS","70-75"));
                table.add(new SizeTable_item("XS","75-80"));
                table.add(new SizeTable_item("S","80-85"));
                table.add(new SizeTable_item("M","85-90"));
                table.add(new SizeTable_item("L","90-95"));
                table.add(new SizeTable_item("XL","95-100"));
                table.add(new SizeTable_item("XXL","100-105"));
                break;
            case R.string.size_table_id_tai:
                table.add(new SizeTable_item("XXS","28"));
                table.add(new SizeTable_item("XS","30"));
                table.add(new SizeTable_item("S","32"));
                table.add(new SizeTable_item("M","34"));
                table.add(new SizeTable_item("L","36"));
                table.add(new SizeTable_item("XL","38"));
                table.add(new SizeTable_item("XXL","40"));
                break;
        }
        return table;
    }

    /**
     * Only hands the bundle to the superclass; nothing here is read from it, since onCreate
     * rebuilds every table from the intent extra whenever the activity is created.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns the same layout id that onCreate passes to setContentView, so the two must be
     * changed together.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_size_table;
    }
}
