/*
 * Each holder is built once per inflated row: it looks up its four text views and registers itself
 * for click and long click. onBindViewHolder then only copies the item at that position into those
 * views, so a recycled holder shows new data without new lookups. Taps go, with the holder's
 * adapter position, to the one ClickListener set through setOnItemClickListener, which has to be
 * set before rows can be tapped.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.BonusHistory_item;

import java.util.ArrayList;

/**
 * Shows one row per BonusHistory_item: dates, shop, purchase amount and bonus. The list is shared
 * with the caller, not copied, so caller changes show up after a notify call.
 */
public class BonusHistory_Adapter extends RecyclerView.Adapter<BonusHistory_Adapter.MyViewHolder> {
    private Context _context;

    /**
     * Read when a tap happens, not when rows are bound, so a listener set after binding still
     * receives taps.
     */
    private ClickListener clickListener;
    public ArrayList<BonusHistory_item> list;

    public BonusHistory_Adapter(ArrayList<BonusHistory_item> list, Context context) {
        this.list = list;
        this._context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.display(list.get(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView tv_bonus_date;
        private final TextView tv_bonus_shop;
        private final TextView tv_bonus_buy_price;
        private final TextView tv_bonus_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            tv_bonus_date = itemView.findViewById(R.id.tv_bonus_date);
            tv_bonus_shop = itemView.findViewById(R.id.tv_bonus_shop);
            tv_bonus_buy_price = itemView.findViewById(R.id.tv_bonus_buy_price);
            tv_bonus_amount = itemView.findViewById(R.id.tv_bonus_amount);
        }

        public void display(BonusHistory_item item) {
            // Null fields become empty text, so a recycled row never keeps the previous item's
            // value. The second date is joined only when present and non-empty: "A" and "B" give
            // "A - B", while "A" with an empty second date gives just "A".
            String date = (item.date1 == null) ? "" : item.date1;
            if (item.date2 != null && !item.date2.equals("")) {
                date = date + " - " + item.date2;
            }
            tv_bonus_date.setText(date);
            tv_bonus_shop.setText((item.shop_id == null) ? "" : item.shop_id);
            tv_bonus_buy_price.setText((item.buy_price == null) ? "" : item.buy_price);
            tv_bonus_amount.setText((item.bonus == null) ? "" : item.bonus);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the row is being
            // removed or the data changed since the last layout.
            clickListener.onItemClick(getAdapterPosition(), view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClick(getAdapterPosition(), view);
            // Returning false leaves the long press unhandled, so the view can also deliver an
            // ordinary click when the finger lifts.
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
