/*
 * Binds DatumSearch search results into cards. Each card shows a brand, a name, one price or a
 * struck-through old price beside the new one, a favourite box, and an image loaded with Picasso.
 * Favourite state comes from each item's in_favourites flag. Toggling the box calls Helper to add
 * or remove the favourite on the server and mirrors the change in the local Favorites table. Taps
 * on the card, its layoutClick area or its image go to the ClickListener set through
 * setOnItemClickListener. The context must be an AppCompatActivity, since the favourite calls cast
 * it.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DatumSearch;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.MyViewHolder> {


    /**
     * The caller's list, kept by reference and read by position on each bind and each click.
     */
    public ArrayList<DatumSearch> list;
    private Context _context;

    public Search_Adapter(ArrayList<DatumSearch> arrayList, Context context) {
      this.list = arrayList;
      this._context = context;
    }

    public int getItemCount() {
      return this.list.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_productstow_list_s, viewGroup, false);

      return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        DatumSearch currentItem = this.list.get(i);
        myViewHolder.display(currentItem);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
      this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
      void onItemClick(int i, View view);

      void onItemLongClick(int i, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

      private CheckBox checkBoxProducts;
      private final ImageView image;
      private final ConstraintLayout layoutClick;
      private final TextView brand;
      private final TextView name;
      private final TextView price;
      private final LinearLayout layout_two_prices;
      private final TextView price_new;
      private final TextView price_old;
      private DatumSearch currentItem;

      public MyViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.image = view.findViewById(R.id.search_item_image);
        // The card root, layoutClick and image all share this holder as their click listener;
        // onClick singles out only the checkbox.
        this.layoutClick = view.findViewById(R.id.layoutClick);

        this.layoutClick.setOnClickListener(this);
        this.image.setOnClickListener(this);
        this.brand = (TextView) view.findViewById(R.id.search_item_brand);
        this.name = (TextView) view.findViewById(R.id.search_item_name);
        this.price = (TextView) view.findViewById(R.id.search_item_price);
        this.checkBoxProducts = view.findViewById(R.id.checkBoxProducts);
        this.checkBoxProducts.setOnClickListener(this);
        this.layout_two_prices = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
        this.price_new = (TextView) view.findViewById(R.id.search_item_price_new);
        this.price_old = (TextView) view.findViewById(R.id.search_item_price_old);
        this.price_old.setPaintFlags(price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }

      public void display(DatumSearch datum) {
        if (datum != null) {
          this.brand.setText(datum.brand == null ? "" : datum.brand);
          this.name.setText(datum.name != null ? datum.name : "");

          // Prices count as equal when their intValue results match. A null price throws here,
          // outside any catch.
          if (datum.current_price.intValue() == datum.previous_price.intValue()) {
            this.layout_two_prices.setVisibility(View.GONE);
            this.price.setVisibility(View.VISIBLE);
            // Prices are written as they are, with no digit grouping, followed by the currency
            // string.
            this.price.setText(datum.current_price + " " + _context.getResources().getString(R.string.text_grn));
          } else {
            this.layout_two_prices.setVisibility(View.VISIBLE);
            this.layout_two_prices.setVisibility(View.VISIBLE);
            this.price.setVisibility(View.GONE);
            this.price_old.setText(datum.previous_price + " " + _context.getResources().getString(R.string.text_grn));
            this.price_new.setText(datum.current_price + " " + _context.getResources().getString(R.string.text_grn));
          }
          // A null in_favourites throws on unboxing and is caught. The checkbox is then shown
          // unchecked.
          try {
            if (datum.in_favourites == true) {
              checkBoxProducts.setChecked(true);
            } else {
              checkBoxProducts.setChecked(false);
            }
          } catch ( NullPointerException e){
            checkBoxProducts.setChecked(false);
          }
                SingletonClassApp s = SingletonClassApp.getInstance();
                s.getD_hight();
                // image height: 1.5 times the width of one of two columns
                double half_width = (s.getD_widthu() - 105) / 2;
                Double.isNaN(half_width);
                int Round = (int) Math.round(half_width * 1.50d);
                // The view box takes the computed height, while Picasso decodes the bitmap to this
                // dimension's height. The width of 0 in resize keeps the aspect ratio.
                int i = (int) _context.getResources().getDimension(R.dimen.search_item_image_height);
                this.image.getLayoutParams().height = Round;
                Picasso.get().load(datum.image_url).resize(0, i).into(this.image);


        }

      }
      /**
       * The whole handler sits inside a NullPointerException catch, so a null id, shop_id or
       * listener makes the tap do nothing.
       */
      public void onClick(View view) {
        try {


          if (view.getId() == checkBoxProducts.getId()) {
            if (checkBoxProducts.isChecked() == true) {
              // The new state is checked, so the favourite is added on the server and then saved
              // as a local row keyed by the id string.
              Helper.FavoritesApiAdd(list.get(getAdapterPosition()).id.toString(), _context, list.get(getAdapterPosition()).shop_id.toString(), (AppCompatActivity) _context);

              Favorites emp1 = new Favorites(String.valueOf(list.get(getAdapterPosition()).id));
              emp1.save();
            } else {
              // Unlike Product_Adapter, the server delete is sent whether or not a local row
              // exists. Only the local delete depends on the lookup, and only the first match is
              // removed.
              List<Favorites> favorites = Favorites.find(Favorites.class, "productid = ?", list.get(getAdapterPosition()).id.toString());
              Helper.FavoritesApiDelete(list.get(getAdapterPosition()).id.toString(), _context, list.get(getAdapterPosition()).shop_id.toString(), (AppCompatActivity) _context);
              if (favorites.size() > 0) {
             favorites.get(0).delete();
              }
            }
          }else {
            // The listener receives the tapped view, so it can tell the card, layoutClick and
            // image apart.
            Search_Adapter.this.clickListener.onItemClick(getAdapterPosition(), view);
          }
        }
        catch (NullPointerException e){

        }
      }

      /**
       * Not inside a catch, so a null listener throws here. Returning false also lets onClick run
       * on release.
       */
      public boolean onLongClick(View view) {
        Search_Adapter.this.clickListener.onItemLongClick(getAdapterPosition(), view);
        return false;
      }
    }
}
