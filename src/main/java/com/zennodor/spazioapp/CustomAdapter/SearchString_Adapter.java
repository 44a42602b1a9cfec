/*
 * Shows a list of strings, one per row. Row taps and long presses are forwarded to a ClickListener
 * with the row's adapter position. The caller's list is kept by reference and read on each bind.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;

import java.util.ArrayList;

public class SearchString_Adapter extends RecyclerView.Adapter<SearchString_Adapter.MyViewHolder> {
    public ArrayList<String> list;
    private Context _context;

    public SearchString_Adapter(ArrayList<String> arrayList, Context context) {
      this.list = arrayList;
      this._context = context;
    }

    public int getItemCount() {
      return this.list.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_string_list, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
      myViewHolder.display(this.list.get(i));
    }

    public void setOnItemClickListener(ClickListener clickListener) {
      this.clickListener = clickListener;
    }

    /**
     * Held per adapter instance. It must be set before the first click, since both
     * handlers call it without a null check.
     */
    private ClickListener clickListener;

    public interface ClickListener {
      void onItemClick(int i, View view);

      void onItemLongClick(int i, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      private final TextView text;
      private  String currentItem;

      /**
       * The whole row is the click target, so a tap anywhere on it reaches onClick.
       */
      public MyViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.text = view.findViewById(R.id.search_stringlist_item_text);

      }

      /**
       * A null string leaves the text from the row's previous bind in place.
       */
      public void display(String str) {
        if (str != null) {
          this.text.setText( str );
        }
      }
      public void onClick(View view) {
        // The position is read at tap time, so it reflects any shifts in the list since the row
        // was bound.
        SearchString_Adapter.this.clickListener.onItemClick(getAdapterPosition(), view);
      }

      /**
       * Returns false, so the press is not consumed and onClick also fires on release.
       */
      public boolean onLongClick(View view) {
        SearchString_Adapter.this.clickListener.onItemLongClick(getAdapterPosition(), view);
        return false;
      }
    }
  }
