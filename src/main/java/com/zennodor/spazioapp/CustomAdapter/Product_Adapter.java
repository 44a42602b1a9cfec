/*
 * Binds a list of ProductsCart.Products into grid cards and handles taps on them. On bind, each
 * card gets a brand, a name, and either one price or a struck-through old price beside the new
 * one. It also gets a cashback marker, a favourite box checked from the local Favorites table, and
 * an image sized from the screen width in SingletonClassApp and loaded with Glide. Binding the
 * last row asks the OnLoadListener for more data, with an offset that grows by 44. A checkbox tap
 * adds or removes a favourite both locally and through Helper. Other taps write navigation state
 * into SingletonClassApp and History and then call Activity_Home, so the context must be that
 * activity.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.DatumSearch;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;

import java.util.ArrayList;
import java.util.List;

public class Product_Adapter extends RecyclerView.Adapter<Product_Adapter.MyViewHolder> {
    /**
     * The caller's own list, kept by reference. Rows are read from it by position on every bind
     * and every click, so any change to it must be followed by a notify call for the screen to
     * match.
     */
    public ArrayList<ProductsCart.Products> list;
    /**
     * Used for resources and for Glide, and cast to Activity_Home in onClick, so a tap throws
     * ClassCastException if any other context is passed.
     */
    private Context _context;
    private OnLoadListener onLoadListener;
    /**
     * Offset passed to onLoad. It grows by 44 on the first bind of the last row for each list
     * size: first 44, then 88, 132 and so on.
     */
    private int count =0;
    /**
     * List size at which onLoad last fired; -1 means never, so the first list size always
     * qualifies. With 20 items, binding position 19 fires onLoad(44) and stores 20. Binding 19
     * again does nothing until the list grows, say to 40, when binding 39 fires onLoad(88).
     */
    private int loadedSize = -1;

    public Product_Adapter(ArrayList<ProductsCart.Products> arrayList, Context context, OnLoadListener onLoadListener) {
      this.list = arrayList;
      this._context = context;
      this.onLoadListener = onLoadListener;
    }

    public int getItemCount() {
      return this.list.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      // Passing the parent gives the card its layout params, while attachToRoot false leaves the
      // attaching to RecyclerView.
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_productstow_list, viewGroup, false);
      return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        ProductsCart.Products currentItem = this.list.get(i);
        // This runs once per list size when the last position is bound, and each time it adds
        // another 44.
        if ((this.onLoadListener != null)
                && (i == list.size() - 1) && (list.size() != loadedSize) ) {
            // Stored before the callback, so scrolling back to the same last row does not ask
            // again.
            loadedSize = list.size();
            count +=44;
            this.onLoadListener.onLoad(count);
        }
        myViewHolder.display(currentItem,i);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
      this.clickListener = clickListener;
    }

    /**
     * onLongClick uses it without a null check, so it must be set before a long press.
     */
    private ClickListener clickListener;

    public interface OnLoadListener {
        void onLoad(int position);
    }

    public interface ClickListener {
      void onItemClick(int i, View view);

      void onItemLongClick(int i, View view);
    }

    /**
     * An inner class, so holders read the adapter's list, context and listener directly. Only the
     * whole card and the checkbox are registered for clicks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      private CheckBox checkBoxProducts;
      private DatumSearch currentItem;
      private final ImageView image;
      private final TextView brand;
      private final TextView name;
      private final TextView price;
      private final LinearLayout layout_two_prices;
      private final TextView price_new;
      private final TextView price_old;
      ImageView imageView_point;
      ImageView imageView_point2;
      private TextView text_isnewproducts = null;

      public MyViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.imageView_point = (ImageView) view.findViewById(R.id.imageView_point);
        this.imageView_point2 = (ImageView) view.findViewById(R.id.imageView_point_2);
        this.text_isnewproducts = (TextView) view.findViewById(R.id.text_isnewproducts);
        checkBoxProducts = (CheckBox) view.findViewById(R.id.checkBoxProducts);
        checkBoxProducts.setOnClickListener(this);
        this.image =  view.findViewById(R.id.search_item_image);
        this.brand = (TextView) view.findViewById(R.id.search_item_brand);
        this.name = (TextView) view.findViewById(R.id.search_item_name);
        this.price = (TextView) view.findViewById(R.id.search_item_price);

        this.layout_two_prices = (LinearLayout) view.findViewById(R.id.search_layout_two_prices);
        this.price_new = (TextView) view.findViewById(R.id.search_item_price_new);
        this.price_old = (TextView) view.findViewById(R.id.search_item_price_old);
        // Strikethrough is a paint flag on the view, so it is set once here and stays across
        // recycled binds.
        this.price_old.setPaintFlags(price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }

      /**
       * Holders are reused, so each view state has to be set on every bind. Where a
       * NullPointerException is caught below, the affected views keep whatever the previous
       * product left. A null product leaves the whole card as it was.
       */
      public void display(ProductsCart.Products products, int pos) {
        if (products != null) {
          this.brand.setText(products.getBrand() == null ? "" : products.getBrand());
          this.name.setText(products.getName() != null ? products.getName() : "");

          // getCashback() may be null here, because this line is outside the try blocks below.
          Log.e("products---","note: "+ (products.getCashback() == null ? null : products.getCashback().getIsShow()));
          try {
            // In each branch that completes, the new-product label ends GONE. Only its background
            // colour differs: colorSpazio for shop_id "0" and colorTheIcon for "1".
            if (products.getIs_new()) {
              if (products.getShop_id().equals("0")) {
                Log.e("products", "Good" + pos);
                this.text_isnewproducts.setBackgroundColor(_context.getResources().getColor(R.color.colorSpazio));
                this.text_isnewproducts.setVisibility(View.GONE);
              }
              if (products.getShop_id().equals("1")) {
                this.text_isnewproducts.setBackgroundColor(_context.getResources().getColor(R.color.colorTheIcon));
                this.text_isnewproducts.setVisibility(View.GONE);
              }
            } else {
              this.text_isnewproducts.setVisibility(View.GONE);
            }
          }catch ( NullPointerException e){
            Log.e("products","ERORO"+pos);
          }

          // Equal prices give one price line, and cashback uses imageView_point2. Different prices
          // show the old and new prices side by side, and cashback uses imageView_point. A null
          // cashback is caught and leaves both markers as they were.
          if (products.getCurrent_price().equals( products.getPrevious_price() )) {
            try {
              if (products.getCashback().getIsShow()) {
                this.imageView_point2.setVisibility(View.VISIBLE);
                this.imageView_point.setVisibility(View.GONE);
              } else {
                this.imageView_point2.setVisibility(View.GONE);
                this.imageView_point.setVisibility(View.GONE);
              }
            } catch (NullPointerException e) {

            }
            this.layout_two_prices.setVisibility(View.GONE);
            this.price.setVisibility(View.VISIBLE);
            // ConvertPrice groups the digits, so "12500" becomes "12,500" (the separator comes
            // from the default locale), followed by the currency string.
            this.price.setText(ConvertPrice( products.getCurrent_price() ) + " " + _context.getResources().getString(R.string.text_grn));
          } else {
            try {
              if (products.getCashback().getIsShow()) {
                this.imageView_point.setVisibility(View.VISIBLE);
                this.imageView_point2.setVisibility(View.GONE);
              } else {
                this.imageView_point.setVisibility(View.GONE);
                this.imageView_point2.setVisibility(View.GONE);
              }
            } catch (NullPointerException e) {
            }
            this.layout_two_prices.setVisibility(View.VISIBLE);
            this.layout_two_prices.setVisibility(View.VISIBLE);
            this.price.setVisibility(View.GONE);
            this.price_old.setText(ConvertPrice( String.valueOf( products.getPrevious_price() ) ) + " " + _context.getResources().getString(R.string.text_grn));
            this.price_new.setText(ConvertPrice( String.valueOf( products.getCurrent_price() ) ) + " " + _context.getResources().getString(R.string.text_grn));
          }
          // Favourite state comes only from local rows with this productid. Any matching row
          // checks the box; none unchecks it.
          List<Favorites> favorites = Favorites.find(Favorites.class, "productid = ?", products.getIdCat().toString());
           if (favorites.size() > 0) {
            checkBoxProducts.setChecked(true);
          } else {
            checkBoxProducts.setChecked(false);
          }
          // Runs after the price branch and overwrites the single price text. That view is visible
          // only when the prices matched.
          if (products.getShop_id().equals("1") && products.getCurrent_price().equals("0")) {
            this.price.setText("IN STORE ONLY");
          }
          SingletonClassApp s = SingletonClassApp.getInstance();
          s.getD_hight();
          // image height: 1.5 times the width of one of two columns
          double half_width = (s.getD_widthu() - 60) / 2;
          Double.isNaN(half_width);
          int Round = (int) Math.round(half_width * 1.50d);
          // The height is fixed before Glide loads, so the picture is fitted into a box of this
          // height whatever its own size.
          this.image.getLayoutParams().height = Round;
          Glide.with(_context).load(products.getImage_url()).into(this.image);
        }
      }

      /**
       * Parses an integer string and formats it with grouping separators: "1234567" gives
       * "1,234,567". Anything Integer.valueOf rejects, such as "99.90", null or a value beyond int
       * range, gives an empty string, so the card shows only the currency suffix.
       */
      public String ConvertPrice( String str){
        try {
          return String.format("%,d",    Integer.valueOf( str )); }
        catch(NumberFormatException ex){
          return ""; }
      }

      /**
       * Branch order matters. The brand check returns early on success, the checkbox branch
       * handles favourites, and any other view opens the product. getAdapterPosition picks the
       * product from list at the time of the tap.
       */
      public void onClick(View view) {

        // Sets brand-screen state in SingletonClassApp and History, clears the product id, opens
        // the brand fragment and returns. A NullPointerException here is swallowed, and control
        // falls through to the checks below.
        if (view.getId() == this.brand.getId()) {
          Log.e("htttp",list.get( getAdapterPosition()).getBrand_id());
          try {
            SingletonClassApp.getInstance().setCategoriesNameBrand( list.get( getAdapterPosition()).getBrand());
          String brend_cod =  list.get( getAdapterPosition()).getBrand_id();
          History       history = History.getInstance();
            history.setBrend_cod(brend_cod);
            SingletonClassApp.getInstance().setCategoriesStart("brands");
            SingletonClassApp.getInstance().setStartBrendIdA("brands");

            SingletonClassApp.getInstance().setStart_brend_home("brands");
            SingletonClassApp.getInstance().setStartBrendIdA("brands");

            SingletonClassApp.getInstance().setPositionMenu(6);

            SingletonClassApp.getInstance().setBrandV("brands");

          history.setBrend_cod(brend_cod);
            history.setParent_category(list.get( getAdapterPosition()).getParent_category());
            SingletonClassApp.getInstance().setProductId(null);
            ((Activity_Home) _context).openFragmentProductBrand();
        return;
        }catch (NullPointerException e){
          }
      }
        // The checkbox toggles before this runs, so isChecked is the new state: checked adds,
        // unchecked removes.
        if (view.getId() == checkBoxProducts.getId()) {
          if (checkBoxProducts.isChecked() == true) {

            // Adds the favourite on the server through Helper, then saves a local Favorites row so
            // later binds show the box checked. It then logs a wishlist event with the price and
            // the currency code "UAH".
            Helper.FavoritesApiAdd(list.get(getAdapterPosition()).getIdCat(), _context, list.get(getAdapterPosition()).getShop_id(), (Activity_Home) _context);

            Favorites emp1 = new Favorites( String.valueOf(list.get(getAdapterPosition()).getIdCat()) );
            emp1.save();

            Helper.SendEventWishlist(_context,
                  list.get(getAdapterPosition()).getIdCat(),
                  list.get(getAdapterPosition()).getName(),
                  list.get(getAdapterPosition()).getIdCat(),
                  list.get(getAdapterPosition()).getShop_id(),
                  list.get(getAdapterPosition()).getCurrent_price(),
                  list.get(getAdapterPosition()).getIdCat(),
                  "UAH");

          } else {
            // Removal, including the event and the server call, happens only if a local row
            // exists. Only the first matching row is deleted.
            List<Favorites> favorites = Favorites.find(Favorites.class, "productid = ?", list.get(getAdapterPosition()).getIdCat());
            if (favorites.size() > 0) {

              Helper.SendEvent(_context, "Удаление_из_избранного", "del_from_wishlist", list.get(getAdapterPosition()).getName());

              Helper.FavoritesApiDelete(list.get(getAdapterPosition()).getIdCat(), _context, list.get(getAdapterPosition()).getShop_id(), (Activity_Home) _context);

              Favorites emp = favorites.get(0);
            emp.delete();
            }
          }
        }else {
          if (view.getId() == brand.getId()) {
          try {
            SingletonClassApp.getInstance().setCategoriesNameBrand( list.get( getAdapterPosition()).getBrand());
            String brend_cod =  list.get( getAdapterPosition()).getBrand_id();
            History       history = History.getInstance();
            history.setBrend_cod(brend_cod);
            SingletonClassApp.getInstance().setCategoriesStart("brands");
            SingletonClassApp.getInstance().setStartBrendIdA("brands");

            SingletonClassApp.getInstance().setStart_brend_home("brands");
            SingletonClassApp.getInstance().setStartBrendIdA("brands");

            SingletonClassApp.getInstance().setPositionMenu(6);

            SingletonClassApp.getInstance().setBrandV("brands");

            history.setBrend_cod(brend_cod);
            SingletonClassApp.getInstance().setProductId("");
            history.setParent_category(list.get( getAdapterPosition()).getParent_category());
           ((Activity_Home) _context).openFragmentProductBrand();
          }
          catch ( NullPointerException e){
            return;
          }
        } else {
        // Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing here
        // catches it, so the product screen is not opened.
        int idCat =    Integer.valueOf( list.get(getAdapterPosition()).getIdCat() );

          SingletonClassApp s = SingletonClassApp.getInstance();

        s.setProductId( String.valueOf(idCat));
         Log.e("htttpeee1", s.getShopId());
          Log.d("fragmentsearch",s.getCategoriesStart());

            // Replaces the value set above with the id string exactly as stored in the item.
            s.setProductId( list.get(getAdapterPosition()).getIdCat());

            s.setFavoritesShopId("not");
          AppCompatActivity activity = (AppCompatActivity) view.getContext();
            ((Activity_Home) _context).openActivityMapProduct();

          }
        }
      }

      /**
       * Returning false leaves the press unconsumed, so the framework also runs onClick when the
       * finger lifts.
       */
      public boolean onLongClick(View view) {
        Product_Adapter.this.clickListener.onItemLongClick(getAdapterPosition(), view);
        return false;
      }
    }
  }
