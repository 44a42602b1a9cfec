/*
 * Shows filter options as a list of checkboxes and keeps each one's state as a BdFilters record.
 * Checking a box saves a record holding the option's name and code; unchecking deletes the first
 * record whose filtersize column equals that code. Every bind re-reads that table, so a box shows
 * the stored state rather than whatever state its recycled view last held.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;
import com.zennodor.spazioapp.ui.other.BdFilters;

import java.util.ArrayList;
import java.util.List;

public class AdapterFilterCheckBox extends ArrayAdapter<DataModulCategoriesFirst> implements View.OnClickListener {

    private ArrayList<DataModulCategoriesFirst> dataSet;
    Context mContext;
    private int lastPosition = -1;

    private static class ViewHolder {

        CheckBox checkFilter;
    }


    public AdapterFilterCheckBox(ArrayList<DataModulCategoriesFirst> data, Context context) {
        super(context, R.layout.row_item_filter_checkbox, data);
        this.dataSet = data;
        this.mContext = context;

    }

    /**
     * Reads the row position from the clicked view's tag and logs that row's code only when the
     * click comes from the checkbox id.
     */
    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();
        Object object = getItem(position);
        DataModulCategoriesFirst dataModel = (DataModulCategoriesFirst) object;

        switch (v.getId()) {
            case R.id.textViewFilterCheckBox:

                Log.e("http filter", dataModel.getCode());
                break;

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DataModulCategoriesFirst dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // A row is inflated only when no recycled view is offered; the holder kept in the tag
        // caches the checkbox lookup.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_filter_checkbox, parent, false);
            viewHolder.checkFilter = (CheckBox) convertView.findViewById(R.id.textViewFilterCheckBox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reattached on every bind so the listener captures this call's position; by the time it
        // runs, the checkbox has already toggled, so isChecked gives the new state.
        viewHolder.checkFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkFilter.isChecked()==true){
                    Log.e("http filter", String.valueOf(getItem(position).getCode()+"  "+getItem(position).getNameCat()+" "+position));
                    BdFilters bdFilters = new BdFilters(String.valueOf(getItem(position).getNameCat()), String.valueOf(getItem(position).getCode()));
                    bdFilters.save();
                }
                else {
                    // Only the first record with this code is deleted; if none exists, nothing
                    // changes.
                    List<BdFilters> note = BdFilters.find(BdFilters.class, "filtersize = ?", String.valueOf(getItem(position).getCode()));
                    Log.d("http note clicked", "note: " + note.size());
                    if (note.size() > 0) {
                        BdFilters bdFilter = note.get(0);
                        Log.d("http note", "note: " + bdFilter.getFilteridid() + " " + "");
                        bdFilter.delete();
                    }
                }
            }
        });

        lastPosition = position;

        viewHolder.checkFilter.setText(dataModel.getCategories());

        // Queries the table on every bind and matches records by the option's code, not by its
        // position.
        List<BdFilters> note = BdFilters.find(BdFilters.class, "filtersize = ?", dataModel.getCode());
        Log.d("http note", "note: " + note.size());
        if (note.size() > 0) {
            BdFilters bdFilter = note.get(0);
            viewHolder.checkFilter.setChecked(true);
            Log.d("http note check", "note: " + bdFilter.getFilteridid() + " " + "");
        }
        else {
            // The explicit uncheck is needed because a recycled view may still be checked from the
            // row it showed before.
            viewHolder.checkFilter.setChecked(false);
        }
        return convertView;
    }

}
