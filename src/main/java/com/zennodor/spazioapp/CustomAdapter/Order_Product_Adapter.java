/*
 * Shows the products of one order as RecyclerView rows. onCreateViewHolder inflates
 * item_order_item_list, and onBindViewHolder passes list.get(position) to the holder's display,
 * which fills the text fields, formats the price and loads the picture with Picasso. Taps and long
 * presses on a row go to the one ClickListener stored on the adapter, along with the holder's
 * current adapter position. The adapter reads the list it was given directly, so whoever changes
 * that list must also call RecyclerView's notify methods.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.OrderList_Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Order_Product_Adapter extends RecyclerView.Adapter<Order_Product_Adapter.MyViewHolder> {

    /**
     * Used only inside display to read strings and dimensions from resources.
     */
    private Context _context;
    /**
     * It must be set before the first tap or long press.
     */
    private ClickListener clickListener;

    public int getItemCount() {
        return list.size();
    }
    /**
     * Kept by reference, so getItemCount and onBindViewHolder always see the caller's current
     * contents.
     */
    public ArrayList<OrderList_Product> list;
    public Order_Product_Adapter(ArrayList<OrderList_Product> list, Context context){
        this.list = list;
        this._context = context;
    }
    @NonNull
    @Override
    public Order_Product_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Order_Product_Adapter.MyViewHolder holder, int position) {
        holder.display(list.get(position));
    }

    /**
     * Looks up every child view once in the constructor and registers itself for both tap and long
     * press on the whole row, so no listener is created per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final TextView order_items_name;
        private final TextView order_items_type;
        private final TextView order_items_price;
        private final TextView order_items_size;
        private final TextView order_items_count;
        private final TextView order_items_product_code;
        private final TextView order_items_vendor_code;
        private final TextView order_items_consist;
        private final TextView order_items_color;
        private final TextView order_items_model_size;
        private final ImageView order_items_image;
        private OrderList_Product currentItem;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            order_items_name = itemView.findViewById(R.id.order_items_name);
            order_items_type = itemView.findViewById(R.id.order_items_type);
            order_items_price = itemView.findViewById(R.id.order_items_price);
            order_items_size = itemView.findViewById(R.id.order_items_size);
            order_items_count = itemView.findViewById(R.id.order_items_count);
            order_items_product_code = itemView.findViewById(R.id.order_items_product_code);
            order_items_vendor_code = itemView.findViewById(R.id.order_items_vendor_code);
            order_items_consist = itemView.findViewById(R.id.order_items_consist);
            order_items_color = itemView.findViewById(R.id.order_items_color);
            order_items_model_size = itemView.findViewById(R.id.order_items_model_size);
            order_items_image = itemView.findViewById(R.id.order_items_image);
        }

        /**
         * Parses the whole-number price and adds locale grouping separators, e.g. "12500" becomes
         * "12,500" in an English locale. Null, decimals such as "12.5", or values outside int
         * range throw NumberFormatException and give "".
         */
        public String ConvertPrice(String s) {
            String priceString = "";
            try {
                int price = Integer.parseInt(s);
                return priceString = String.format("%,d", price);
            } catch (NumberFormatException e) {
                return priceString;
            }
        }

        @SuppressLint("SetTextI18n")
        public void display(OrderList_Product product){
            // A null item returns early, so the holder keeps whatever it showed from its previous
            // bind.
            if(product == null)
                return;
            order_items_name.setText(product.brand);
            order_items_type.setText(product.name);
            // The currency suffix is always appended, so an unparsable price shows as " грн".
            order_items_price.setText(ConvertPrice(product.price) + " грн");
            // Label from resources, a colon, then the raw value, e.g. label + ":" + "M".
            order_items_size.setText(_context.getResources().getText(R.string.text_title_picker_size) + ":" + product.size);
            order_items_count.setText(_context.getResources().getText(R.string.text_title_picker) + ":" + product.amount);
            order_items_product_code.setText(product.code);
            order_items_vendor_code.setText(product.article);
            order_items_consist.setText(_context.getResources().getString(R.string.order_product_composition1)+ " " + product.material);
            order_items_color.setText(_context.getResources().getString(R.string.order_product_composition2)+ " " + product.colour);
            order_items_model_size.setText(_context.getResources().getString(R.string.order_product_composition3)+ " " + product.model_size);
            try {
                // INVISIBLE hides the model-size line but keeps its space in the layout, so rows
                // stay the same height whether or not model_size is null or empty.
                if(TextUtils.isEmpty(product.model_size)){
                    order_items_model_size.setVisibility(View.INVISIBLE);
                }
                else {
                    order_items_model_size.setVisibility(View.VISIBLE);
                }
            }
            catch (NullPointerException e){
                order_items_model_size.setVisibility(View.INVISIBLE);
            }
            // resize(0, h) scales to the search_item_image_height dimension, and Picasso derives
            // the width from the aspect ratio. An empty URL is passed as null, so no request is
            // made for it.
            Picasso
                    .get()
                    .load(TextUtils.isEmpty(product.img_url) ? null : product.img_url)
                    .resize(0, (int)_context.getResources().getDimension(R.dimen.search_item_image_height)  )
                    .into(order_items_image);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is unbound
            // or its position is pending, so listeners may receive -1.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed, so the view also performs a normal
            // click on release: onItemLongClick runs first, then onItemClick.
            return false;
        }
    }

    /**
     * Replaces this adapter's listener.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The position passed to both methods is the adapter position, and v is the row view that was
     * touched.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }
}
