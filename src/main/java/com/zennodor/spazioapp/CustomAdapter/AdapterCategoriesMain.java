/*
 * Shows one text row per DataModulCategoriesMain in a list, filled from the item's getCategories()
 * value. A recycled row is reused when one is passed in, and its tag holds a holder with the
 * TextView, so the view lookup happens only when the row is first inflated.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesMain;

import java.util.ArrayList;

public class AdapterCategoriesMain extends ArrayAdapter<DataModulCategoriesMain> {

    /**
     * The same list handed to the ArrayAdapter superclass; getView reads items through getItem
     * instead.
     */
    private ArrayList<DataModulCategoriesMain> dataSet;
    Context mContext;

    private static class ViewHolder {

        TextView textCategories;
    }

    public AdapterCategoriesMain(ArrayList<DataModulCategoriesMain> data, Context context) {
        super(context, R.layout.row_item_categories_main, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DataModulCategoriesMain dataModel = getItem(position);
        final ViewHolder viewHolder;

        // Null means no recycled row is free, so a new row is inflated and its holder saved as the
        // tag; otherwise the saved holder is read back.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_categories_main, parent, false);
            viewHolder.textCategories = (TextView) convertView.findViewById(R.id.textViewCategoriesMain);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textCategories.setText(dataModel.getCategories());
        return convertView;
    }
}
