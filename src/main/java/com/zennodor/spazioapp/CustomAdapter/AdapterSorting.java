/*
 * Single-choice list of DataModulCategoriesFirst items on the platform's single-choice row,
 * showing each item's getCategories() value instead of its toString().
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennodor.spazioapp.pojo.Entity.DataModulCategoriesFirst;

import java.util.ArrayList;

public class AdapterSorting extends ArrayAdapter<DataModulCategoriesFirst> {

    public AdapterSorting(ArrayList<DataModulCategoriesFirst> data, Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row's root is a CheckedTextView, so the cast holds, and the superclass has
        // already done the inflating or recycling.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getCategories());
        return textView;
    }
}
