/*
 * Shows one NP_selector_item description per row and passes clicks and long clicks on a row to the
 * ClickListener given through setOnItemClickListener, together with the row's adapter position.
 * The adapter keeps the caller's list by reference and reads it for both the count and the
 * binding.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.NP_selector_item;

import java.util.ArrayList;

public class NP_List_Adapter extends RecyclerView.Adapter<NP_List_Adapter.MyViewHolder> {
    private Context _context;

    /**
     * Holds only the row inflated most recently, since each onCreateViewHolder replaces it.
     */
    private View this_view;
    /**
     * A click before setOnItemClickListener throws an NPE.
     */
    private ClickListener clickListener;
    public ArrayList<NP_selector_item> list;

    public NP_List_Adapter(ArrayList<NP_selector_item> list, Context context){
        this.list = list;
        this._context=context;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         this_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_np_list, parent, false);
        return new MyViewHolder(this_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       holder.display( list.get(position));

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView np_item_text;
        private NP_selector_item currentItem;

        public MyViewHolder(View itemView) {
            super(itemView);
                // The whole row is the click target, and the holder handles both gestures itself.
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            np_item_text = itemView.findViewById(R.id.np_item_text);
        }

        public void display(NP_selector_item item) {
            // A null description shows as empty text, so a recycled row does not keep the earlier
            // item's text.
            np_item_text.setText(( item.description==null)?"" : item.description );
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(getAdapterPosition(), view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClick(getAdapterPosition(), view);
            // Returning false leaves the long press unconsumed, so the view also delivers a normal
            // click when the finger lifts.
            return false;
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
         void onItemClick(int position, View v);
         void onItemLongClick(int position, View v);
    }
}
