/*
 * Shows one text row per DataModulCategoriesFirst in a list, filled from the item's
 * getCategories() value. getView reuses a recycled row when the list passes one in, and the row's
 * tag carries a holder with its TextView, so findViewById runs only when a row is first inflated.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;

import java.util.ArrayList;

public class AdapterCategoriesFirst extends ArrayAdapter<DataModulCategoriesFirst> {

    /**
     * The same list handed to the ArrayAdapter superclass; getView reads items through getItem
     * instead.
     */
    private ArrayList<DataModulCategoriesFirst> dataSet;
    Context mContext;

    private static class ViewHolder {

        TextView textCategories;
    }

    public AdapterCategoriesFirst(ArrayList<DataModulCategoriesFirst> data, Context context) {
        super(context, R.layout.row_item_categories_first, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DataModulCategoriesFirst dataModel = getItem(position);
        final ViewHolder viewHolder;

        // Null means no recycled row is free, so a new row is inflated and its holder stored as
        // the tag; otherwise that stored holder is read back.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_categories_first, parent, false);
            viewHolder.textCategories = (TextView) convertView.findViewById(R.id.textViewCategoriesFirst);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textCategories.setText(dataModel.getCategories());
        return convertView;
    }
}
