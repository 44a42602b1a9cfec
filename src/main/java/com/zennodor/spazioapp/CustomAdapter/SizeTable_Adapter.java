/*
 * Shows size-table rows, each a name and a value from SizeTable_item, on a background that
 * alternates by position. No click handling is set up.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SizeTable_item;

import java.util.ArrayList;

public class SizeTable_Adapter extends RecyclerView.Adapter<SizeTable_Adapter.MyViewHolder> {
    public ArrayList<SizeTable_item> list;
    private Context _context;
    /**
     * Holds only the view inflated last; each onCreateViewHolder overwrites it.
     */
    private View this_view;

    public SizeTable_Adapter(ArrayList<SizeTable_item> arrayList, Context context) {
      this.list = arrayList;
      this._context = context;
    }

    public int getItemCount() {
      return this.list.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      this.this_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sizetable_list, viewGroup, false);
      return new MyViewHolder(this_view);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
      myViewHolder.display(this.list.get(i),i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
      private SizeTable_item currentItem;
      private final TextView size_item_name;
      private final TextView size_item_value;
      private final LinearLayout layout_size_item;

      public MyViewHolder(View view) {
        super(view);
        this.layout_size_item = (LinearLayout) view.findViewById(R.id.layout_size_item);
        this.size_item_name = (TextView) view.findViewById(R.id.size_item_name);
        this.size_item_value = (TextView) view.findViewById(R.id.size_item_value);
      }

      public void display(SizeTable_item sizeTable_item, int i) {
        this.size_item_name.setText(sizeTable_item.name);
        this.size_item_value.setText(sizeTable_item.value);
        // Set on every bind because holders are reused. Even positions get "#F5F5F5" and odd ones
        // "#FFFFFF", so rows 0, 2 and 4 are grey and rows 1 and 3 are white, whichever holder
        // shows them.
        this.layout_size_item.setBackgroundColor(Color.parseColor(i % 2 == 0 ? "#F5F5F5" : "#FFFFFF"));
      }
    }
  }
