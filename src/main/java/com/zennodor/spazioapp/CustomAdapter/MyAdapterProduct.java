/*
 * Fills a RecyclerView in which each row shows two products side by side, both taken from one
 * Tweet: the plain getters feed the left cell and the getters ending in Tow feed the right. bind
 * writes names, brands and prices, and chooses between a single price and an old-and-new pair. It
 * sizes both images from the screen width held in SingletonClassApp, loads them with Glide, and
 * ticks each box when the local Favorites table has that product id. onClick handles the two boxes
 * by calling Helper's favorites API and saving or deleting the local Favorites row. It handles the
 * two cells by storing the product id in SingletonClassApp and asking Activity_Home to open its
 * map product screen. Rows arrive through setItems, which appends, and are removed with
 * clearItems.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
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
import com.zennodor.spazioapp.interfaceall.CustomItemClickListener;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.Tweet;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyAdapterProduct extends RecyclerView.Adapter<MyAdapterProduct.TweetViewHolder> {
    CustomItemClickListener listener;
    Context mContext;
    /**
     * onBindViewHolder reads this list, and so does each holder's onClick through the enclosing
     * instance, looking up the clicked row's Tweet by adapter position.
     */
    private List<Tweet> tweetList = new ArrayList();

    /**
     * A non-static inner class, so it can reach tweetList and mContext directly; it is the click
     * listener for both cells and both favorite boxes it holds.
     */
    class TweetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ArrayList idPosition = new ArrayList();
        private LinearLayout productItem1;
        private LinearLayout productItem2;
        private CheckBox checkBoxProduct1;
        private CheckBox checkBoxProduct2;
        private TextView m1TextView;
        private TextView m2TextView;
        private ImageView userImageView1;

        private TextView m3TextView;
        private TextView m4TextView;

        private TextView m3TextViewPricecurrent;
        private TextView m4TextViewPricecurrent1;
        private TextView m3TextViewPriceOld;
        private TextView m4TextViewPriceOld1;

        private ImageView userImageView2;
        private TextView brandTextView;
        private TextView brandTowTextView;
        private LinearLayout priceLayout;
        private LinearLayout priceLayout1;

        /**
         * Groups digits in the default locale, e.g. "12500" becomes "12,500" where the separator
         * is a comma. Text that is not an int gives an empty string, and so does null, since
         * parseInt throws NumberFormatException for it; callers then show only the currency
         * suffix.
         */
        public String ConvertPrice(String s){
            String ar="";
            try {
                ar= String.format("%,d", Integer.parseInt(s));
            }
            catch (NumberFormatException e){}
            return ar;
        }

        public TweetViewHolder(View v) {
            super(v);
            this.userImageView1 = v.findViewById(R.id.imageViewProduct1);
            this.m1TextView = v.findViewById(R.id.textViewProductName);
            this.m2TextView = v.findViewById(R.id.textViewProductPrice);

            this.m3TextViewPricecurrent =v.findViewById(R.id.search_item_price_new);
            this.m4TextViewPricecurrent1 =v.findViewById(R.id.search_item_price_new1);

            this.m3TextViewPriceOld =v.findViewById(R.id.search_item_price_old);
            this.m4TextViewPriceOld1 =v.findViewById(R.id.search_item_price_old1);

            this.m3TextView = v.findViewById(R.id.textViewProductName1);
            this.userImageView2 = v.findViewById(R.id.imageViewProduct2);
            this.m4TextView = v.findViewById(R.id.textViewProductPrice1);
            this.productItem1= v.findViewById(R.id.productItem1);
            this.productItem2= v.findViewById(R.id.productItem2);

            this.brandTextView=v.findViewById(R.id.txtviewProductBaner);
            this.brandTowTextView=v.findViewById(R.id.txtviewProductBaner2);

            this.priceLayout=v.findViewById(R.id.search_layout_two_prices);
            this.priceLayout1=v.findViewById(R.id.search_layout_two_prices1);

            // The holder handles its own clicks, and onClick tells the four views apart by id.
            this.productItem1.setOnClickListener(this);
            this.productItem2.setOnClickListener(this);

            this.checkBoxProduct1=v.findViewById(R.id.checkBoxProduct1);
            this.checkBoxProduct2=v.findViewById(R.id.checkBoxProduct2);
            this.checkBoxProduct1.setOnClickListener(this);
            this.checkBoxProduct2.setOnClickListener(this);

        }

        public void bind(Tweet t) {
            this.idPosition.add(t.getId());
            this.idPosition.add(t.getIdTow());
            // The right cell is hidden when the second id equals "null", or when getIdTow returns
            // null, which throws and is caught. INVISIBLE keeps the cell's space in the layout.
            try {
                if (t.getIdTow().equals("null")) {
                    this.productItem2.setVisibility(View.INVISIBLE);
                    Log.e("httpid",t.getId()+" "+t.getIdTow());
                }else {
                    this.productItem2.setVisibility(View.VISIBLE);
                }
            }catch (NullPointerException e){
                this.productItem2.setVisibility(View.INVISIBLE);
            }

            String imageUrl;
            String imageUrl1;
            this.m1TextView.setText(t.getName());
            // m2TextView and m4TextView are the single-price views shown when there is no
            // discount; the old-price views below get the same previous price.
            this.m2TextView.setText(ConvertPrice(t.getPrevious_Price())+" грн");
            this.m3TextView.setText(t.getNameTow());
            this.m4TextView.setText(ConvertPrice(t.getPrevious_PriceTow())+" грн");

            this.m3TextViewPriceOld.setText(ConvertPrice(t.getPrevious_Price()) + " грн");

            this.m4TextViewPriceOld1.setText(ConvertPrice(t.getPrevious_PriceTow()) + " грн");


                this.brandTextView.setText(t.getBrand());

            this.brandTowTextView.setText(t.getBrandTow());
                Log.e("gogogo", String.valueOf(t.getCashback()));

            try {this.m3TextViewPricecurrent.setText(ConvertPrice(t.getCurrent_Price()) + " грн");
            }
            catch (NullPointerException e){
                this.m3TextViewPricecurrent.setText("");
            }
            try {
                this.m4TextViewPricecurrent1.setText(ConvertPrice(t.getCurrent_PriceTow()) + " грн");
            }catch (NullPointerException e){
                this.m4TextViewPricecurrent1.setText("");
            }

            // The right cell makes the same choice as the left one below. Equal previous and
            // current prices show only the single price view. Different prices hide it and show
            // the two-price layout, with the current price in red and the old price struck
            // through. E.g. previous "1500" and current "1200" shows 1,200 in red beside a struck
            // 1,500. A null previous price throws, and the catch only clears the current price
            // text.
            try {
                if (t.getPrevious_PriceTow().equals(t.getCurrent_PriceTow())) {
                    this.priceLayout1.setVisibility(View.GONE);
                    this.m4TextView.setVisibility(View.VISIBLE);
                    this.m4TextViewPricecurrent1.setText("");
                }else {
                    this.m4TextView.setVisibility(View.GONE);
                    this.priceLayout1.setVisibility(View.VISIBLE);
                    this.m4TextViewPricecurrent1.setTextColor(Color.RED);
                    // The strike flag is added to the single price view's paint flags, and the
                    // result is set on the old price view.
                    this.m4TextViewPriceOld1.setPaintFlags(m4TextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }catch (NullPointerException e){
                this.m4TextViewPricecurrent1.setText("");
            }

            try {
                if (t.getPrevious_Price().equals(t.getCurrent_Price())) {

                    this.m2TextView.setVisibility(View.VISIBLE);
                    this.priceLayout.setVisibility(View.GONE);
                this.m3TextViewPricecurrent.setText("");
                }else {
                    this.m2TextView.setVisibility(View.GONE);
                    this.priceLayout.setVisibility(View.VISIBLE);
                    this.m3TextViewPricecurrent.setTextColor(Color.RED);
                    this.m3TextViewPriceOld.setPaintFlags(m2TextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }catch (NullPointerException e){
                this.m3TextViewPricecurrent.setText("");
            }

            imageUrl = t.getImageUrl();
            imageUrl1 = t.getImageUrlTow();

            // The checked state comes from the local Favorites table, set when any row's productid
            // matches. Both states are set because the holder may be recycled from another
            // product.
            if (Favorites.find(Favorites.class,"productid = ?",t.getId().toString()).size()>0){
                checkBoxProduct1.setChecked(true);
            }
            else {
                checkBoxProduct1.setChecked(false);
            }

            // The table is queried only when a second id exists.
            if (t.getIdTow()!=null) {
                if (Favorites.find(Favorites.class,"productid = ?",t.getIdTow().toString()).size()>0){
                    checkBoxProduct2.setChecked(true);
                }
                else {
                    checkBoxProduct2.setChecked(false);
                }
            }

            SingletonClassApp.getInstance().getD_hight();

            // two images per row: width is half of the screen minus margins, height is 1.5 times the width
            int h=(SingletonClassApp.getInstance().getD_widthu()-65)/2;
            double hu = 1.5;
            // For a screen width of 1080, h = (1080 - 65) / 2 = 507 with integer division, and hug
            // = round(507 * 1.5) = round(760.5) = 761.
            int hug=(int)Math.round(h*hu);

            //img height
            this.userImageView1.getLayoutParams().height=hug;
            //img width
            this.userImageView1.getLayoutParams().width=h;

            //img height
            this.userImageView2.getLayoutParams().height=hug;
            //img width
            this.userImageView2.getLayoutParams().width=h;



            // Glide is bound to the row view's context, and into() on the same view replaces any
            // load started by an earlier bind.
            Glide.with(this.itemView.getContext()).load(imageUrl).override(0,20).into(this.userImageView1);
            Glide.with(this.itemView.getContext()).load(imageUrl1).override(0,20).into(this.userImageView2);

        }

        @Override
        public void onClick(View v) {
            // A CheckBox toggles before its click listener runs, so isChecked already gives the
            // new state. Checked adds the product through Helper.FavoritesApiAdd and saves a local
            // Favorites row. Unchecked calls FavoritesApiDelete and deletes the first local row
            // found for the id, and does nothing when no row exists.
            if (v.getId() == this.checkBoxProduct1.getId()){
                Boolean x1 = checkBoxProduct1.isChecked();
               if (!(!x1)){
                   // mContext must be an AppCompatActivity or the cast throws; the shop id passed
                   // is the one belonging to the clicked cell.
                   Helper.FavoritesApiAdd(tweetList.get(getAdapterPosition()).getId(),mContext,tweetList.get(getAdapterPosition()).getShop_id(), ((AppCompatActivity)mContext));
                   Favorites t = new Favorites(String.valueOf(tweetList.get(getAdapterPosition()).getId()));
                   t.save();
               }
               else {
                   List<Favorites> s = Favorites.find(Favorites.class,"productid = ?",tweetList.get(getAdapterPosition()).getId());
                   if (s.size()>0)
                   {
                       Helper.FavoritesApiDelete(tweetList.get(getAdapterPosition()).getId(),mContext,tweetList.get(getAdapterPosition()).getShop_id(),((AppCompatActivity)mContext));
                       s.get(0).delete();
                   }
               }
            }

            // The right cell follows the same steps, using the Tow id and shop id.
            if (v.getId() == this.checkBoxProduct2.getId()){

                Boolean y1 = checkBoxProduct2.isChecked();
                if (!(!y1)){
                    Helper.FavoritesApiAdd(tweetList.get(getAdapterPosition()).getIdTow(),mContext,tweetList.get(getAdapterPosition()).getShop_idTow(), ((AppCompatActivity)mContext));
                    Favorites t = new Favorites(String.valueOf(tweetList.get(getAdapterPosition()).getIdTow()));
                    t.save();

                }
                else {
                    List<Favorites> s = Favorites.find(Favorites.class,"productid = ?",tweetList.get(getAdapterPosition()).getIdTow());
                    if (s.size()>0)
                    {
                        Helper.FavoritesApiDelete(tweetList.get(getAdapterPosition()).getIdTow(),mContext,tweetList.get(getAdapterPosition()).getShop_idTow(),((AppCompatActivity)mContext));
                        s.get(0).delete();
                    }
                }
            }

            // The product id and the "not" marker are stored in SingletonClassApp before
            // openActivityMapProduct is called; the cast requires the list to be hosted by
            // Activity_Home.
            if (v.getId() == this.productItem1.getId()) {
                SingletonClassApp.getInstance().setProductId(tweetList.get(getAdapterPosition()).getId().toString());
                SingletonClassApp.getInstance().setFavoritesShopId("not");

                AppCompatActivity v11 = (AppCompatActivity) v.getContext();
                ((Activity_Home)mContext).openActivityMapProduct();
            }
            if (v.getId() == this.productItem2.getId()) {
                // When the right cell has no id, toString throws after the shop id is already set,
                // and the catch skips opening the screen.
                try {
                    SingletonClassApp.getInstance().setFavoritesShopId("not");
                    SingletonClassApp.getInstance().setProductId(tweetList.get(getAdapterPosition()).getIdTow().toString());
                    ((Activity_Home)mContext).openActivityMapProduct();
                }catch (NullPointerException e){

                }
            }

        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
        // Each new holder overwrites this value. It is the RecyclerView's context, which onClick
        // casts to AppCompatActivity and to Activity_Home.
        mContext = parent.getContext();
        return new TweetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        holder.bind(this.tweetList.get(position));
    }

    @Override
    public int getItemCount() {
        return tweetList.size();
    }

    /**
     * Appends to the current rows rather than replacing them, so call clearItems first to replace
     * the list; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(Collection<Tweet> tweet) {
        tweetList.addAll(tweet);
        notifyDataSetChanged();

    }

    /**
     * Empties the list and redraws, leaving getItemCount at 0.
     */
    public void clearItems() {
        tweetList.clear();
        notifyDataSetChanged();
    }
}
