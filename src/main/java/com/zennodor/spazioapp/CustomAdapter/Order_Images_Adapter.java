/*
 * Shows a list of image paths or URLs, one per row, each loaded with Picasso at a fixed height
 * read from a dimension resource. The context given to the constructor is used only to read that
 * dimension.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Order_Images_Adapter extends RecyclerView.Adapter<Order_Images_Adapter.MyViewHolder> {
    private Context _context;
    public ArrayList<String> list;

    public Order_Images_Adapter(ArrayList<String> list, Context context){
        this.list = list;
        this._context=context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View this_view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_images, parent, false);
        return new MyViewHolder(this_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       holder.display(list.get(position));

    }

    /**
     * Holds one image view, looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView orders_item_image;
        private String currentItem;


        public MyViewHolder(View itemView) {
            super(itemView);

            orders_item_image = itemView.findViewById(R.id.orders_item_image);

        }

        public void display(final String item) {

            // A null item skips loading altogether.
            if (item != null) {

                // getDimension returns pixels as a float for the current screen density, and the
                // int cast drops the fraction, so 120.75 becomes 120.
                try {
                        // A width of 0 with a fixed height makes Picasso scale the image to that
                        // height while keeping its aspect ratio. Load errors, such as Picasso
                        // rejecting an empty path, are caught and the image view is cleared.
                        Picasso.get()
                                .load(item)
                                .resize(0,(int)_context.getResources().getDimension(R.dimen.attr_order_list_image_height))
                                .into(orders_item_image);
                    } catch (Exception e) {
                        // Cancels any load still aimed at this recycled view before clearing it,
                        // so a late result cannot overwrite the empty state.
                        Picasso.get().cancelRequest(orders_item_image);
                        orders_item_image.setImageDrawable(null);
                    }
            }
        }
    }

}
