/*
 * All the work happens in onBindViewHolder, which loads each item's image with Picasso, formats
 * both prices through ConvertPrice and then picks which price views to show. The holder only
 * caches view lookups. A null list is replaced by an empty one, so the adapter then shows nothing.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

/**
 * Photos of the product just added to the basket, one per image URL, each with its brand, name
 * and price.
 */
public class HorizontalAdapterBayTow extends RecyclerView.Adapter<HorizontalAdapterBayTow.MyViewHolder> {

    /**
     * An immutable empty list, kept when the constructor is given null.
     */
    List<Data> horizontalList = Collections.emptyList();

    Context context;

    public HorizontalAdapterBayTow(List<Data> horizontalList, Context context) {
        if (horizontalList != null) {
            this.horizontalList = horizontalList;
        }
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_bay_tow, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Parses a whole number and groups its digits by the default locale, e.g. "12500" gives
     * "12,500" under an English locale. Null, blank, decimal or out-of-int-range input throws
     * NumberFormatException and yields "", so a price such as "99.90" shows only the currency
     * suffix.
     */
    public String ConvertPrice(String stringWithComa) {
        String PriceCost = "";
        try {
            PriceCost = String.format("%,d", Integer.valueOf(stringWithComa));
        } catch (NumberFormatException e) {
            return "";
        }
        return PriceCost;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Data item = horizontalList.get(position);
        // Picasso cancels any earlier request into the same ImageView, so a recycled card does not
        // end up with the previous item's image.
        Picasso.get().load(item.imageId).into(holder.imageView);
        holder.txtBrand.setText(item.brand);
        holder.txtName.setText(item.name);
        holder.txtPrice.setText(ConvertPrice(item.priceCurent) + " " + "грн");
        holder.txtPriceOld.setText(ConvertPrice(item.price) + " " + "грн");
        holder.txtPriceNew.setText(ConvertPrice(item.priceCurent) + " " + "грн");
        // Equal prices show a single price. Different prices show the old one struck through and
        // the current one in red.
        if (item.priceCurent == null || item.priceCurent.equals(item.price)) {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            // The red colour and strike-through stay on the holder's views after recycling; they
            // only touch views inside priceLayout, which the equal-price branch hides.
            holder.txtPrice.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.txtPriceNew.setTextColor(Color.RED);
            holder.txtPriceOld.setPaintFlags(holder.txtPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtBrand, txtName, txtPrice, txtPriceOld, txtPriceNew;
        LinearLayout priceLayout;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bay_tow_item_image);
            txtBrand = view.findViewById(R.id.bay_tow_item_brand);
            txtName = view.findViewById(R.id.bay_tow_item_name);
            txtPrice = view.findViewById(R.id.bay_tow_item_price);
            priceLayout = view.findViewById(R.id.bay_tow_layout_two_prices);
            txtPriceOld = view.findViewById(R.id.bay_tow_item_price_old);
            txtPriceNew = view.findViewById(R.id.bay_tow_item_price_new);
        }
    }
}
