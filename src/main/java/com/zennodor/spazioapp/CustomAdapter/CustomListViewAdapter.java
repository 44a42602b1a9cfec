/*
 * Binds basket rows (RowItem) into a list row layout and turns taps on each row into basket edits:
 * removing a line, changing its size, changing its amount, toggling a favorite and opening the
 * product screen. Views are looked up once per inflated row into a ViewHolder kept in the row's
 * tag, and getView rebinds text, visibility and listeners on each call. A size change takes two
 * server calls in sequence: PostBasketAdd for the new size with amount 1, then, only after that
 * succeeds, BasketDelet for the old size. Amount changes and plain deletes are handed to the
 * hosting Activity_Basket, so the adapter's context must be that activity. Shared state flows
 * through SingletonClassApp and the basket count stored by Helper.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.ApiDeletBasketItemsNew;
import com.zennodor.spazioapp.pojo.Entity.RowItem;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.SizeBasketNew;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Basket;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.other.MyOptionsPickerView;
import com.zennodor.spazioapp.ui.product_list.Activity_Product_map;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomListViewAdapter extends ArrayAdapter<RowItem> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Host context. Listeners cast it to Activity_Basket or AppCompatActivity, so the basket
     * actions only run when the adapter is built with an Activity_Basket.
     */
    Context context;
    List<Basket> notes = new ArrayList<Basket>();
   /**
    * Row data, also handed to the superclass. The positions captured by the listeners index into
    * this list, and both the delete tap and a successful BasketDelet remove entries from it.
    */
   List<RowItem> items;
    /**
     * Passed unchanged to ClickListener.onItemClick. Nothing in this adapter assigns it, so it
     * keeps its default false unless it is set from outside.
     */
    boolean load;
    String url;

    /**
     * Layout inflated for each new row. It must contain every view id that getView looks up.
     */
    int resourceId;

    public CustomListViewAdapter(Context context,
                                 int resourceId,
                                 List<RowItem> items) {
        super(context, resourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onClick(View v) {
        // Forwards a click routed to the adapter to the registered listener, together with load.
        // setOnItemClickListener must run first, or this dereferences null.
        clickListener.onItemClick(v, load);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the view's normal long-click
        // handling continues.
        return false;
    }




    /**
     * Callback for whoever hosts the list. onItemClick receives the clicked view and the load
     * flag.
     */
    public interface ClickListener {
        void onItemClick(View v, boolean load);

        void onItemLongClick(int pos, View v);
    }

    private ClickListener clickListener;

    public void setOnItemClickListener(ClickListener prClickListener) {
        clickListener = prClickListener;
    }

    /**
     * Formats a whole-number price string with the default locale's grouping separators. For
     * example, "12500" becomes "12,500" in a locale that groups with commas. Anything
     * Integer.valueOf rejects, such as "12.50", plain text, null or a value above
     * Integer.MAX_VALUE, yields an empty string, so the caller then shows only the currency
     * suffix.
     */
    public String ConvertPrice(String numbe, int amount) {
        try {
            String mony1 = String.format("%,d",
                    Integer.valueOf(numbe));
            return mony1;
        }catch (NumberFormatException e)
        {
        return "";}
    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Caches the row's views so findViewById runs once per inflated row. The holder lives in
         * the row's tag and is reused whenever the row is recycled. txtStatus and textSize are
         * both looked up from the same view id.
         */
        CheckBox btnLick;
        CheckBox btnDelete;
        ImageView imageView, imgBasketSize, imgBasketAmount, imagePay, imageStatus;
        TextView txtStatus, textSize, textBasketSize, textBasketAmount, textPos,
                textSizeBasketNo, textBasketName, textBasketCode, textBasketPrice, textBasketTowPrice, textBasketTowPriceCurent, txtPay, txtBrend, textArticulBasketSet;
        LinearLayout LayoutPrice;
        DataPicker dpMonth;
        ConstraintLayout DeletClick;
        ConstraintLayout ClickDelete;
        View lineView;
        /**
         * Favorite toggle. Its checked state is reset from the local Favorites table on every
         * bind.
         */
        CheckBox checkBasketF;
        /**
         * Label shown only when the row's is_last value is exactly the string "true".
         */
        TextView is_last;

    }


    /**
     * Inflates a row the first time, otherwise reuses the holder from the recycled view, then
     * rebinds every field and listener for this position. The whole body sits in one try that
     * swallows any exception. A failure part way through, for example a null field read from
     * rowItem, therefore leaves the rest of the row unbound while the view is still returned.
     * Listeners capture position and rowItem for this bind, and each later bind sets fresh
     * listeners, so a recycled row acts on its current item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final RowItem rowItem = getItem(position);

        final ViewHolder holder;
        try {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null root means the row root's layout_width and layout_height
                // attributes are not applied from a parent.
                convertView = mInflater.inflate(resourceId, null);

                holder.is_last = convertView.findViewById(R.id.text_last_size);
                holder.textArticulBasketSet = (TextView) convertView.findViewById(R.id.textArticulBasketSet);
                holder.checkBasketF = (CheckBox) convertView.findViewById(R.id.checkBasketF);
                holder.textPos = (TextView) convertView.findViewById(R.id.textPos);
                holder.textBasketSize = (TextView) convertView.findViewById(R.id.textSizeBasket);
                holder.textBasketAmount = (TextView) convertView.findViewById(R.id.textAmountBasket);
                holder.textSize = (TextView) convertView.findViewById(R.id.textStatus);
                holder.imgBasketSize = (ImageView) convertView.findViewById(R.id.imageView10);
                holder.imgBasketAmount = (ImageView) convertView.findViewById(R.id.imageView12);
                holder.textSizeBasketNo = (TextView) convertView.findViewById(R.id.textSizeBasketNo);
                holder.textBasketName = (TextView) convertView.findViewById(R.id.textNameBasket);
                holder.textBasketCode = (TextView) convertView.findViewById(R.id.textCodeBasketSet);
                holder.textBasketPrice = (TextView) convertView.findViewById(R.id.textPrice);
                holder.textBasketTowPrice = (TextView) convertView.findViewById(R.id.search_item_price_old);
                holder.textBasketTowPriceCurent = (TextView) convertView.findViewById(R.id.search_item_price_new);
                holder.LayoutPrice = (LinearLayout) convertView.findViewById(R.id.search_layout_two_prices);
                holder.txtPay = (TextView) convertView.findViewById(R.id.textPayment);
                holder.txtBrend = (TextView) convertView.findViewById(R.id.textBasketBrend);
                holder.txtStatus = (TextView) convertView.findViewById(R.id.textStatus);
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
                holder.imagePay = (ImageView) convertView.findViewById(R.id.imagePay);
                holder.imageStatus = (ImageView) convertView.findViewById(R.id.imageStatus);
                holder.btnDelete = (CheckBox) convertView.findViewById(R.id.checkBtnDelete);

                // The tag holds the position at inflation time only. It is not refreshed when the
                // view is recycled for another position.
                holder.btnDelete.setTag(position);
                holder.lineView = convertView.findViewById(R.id.lineView);


                // This first favorite listener is replaced further down on every bind, including
                // this first one, so the later listener is the one that actually runs.
                holder.checkBasketF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (!!holder.checkBasketF.isChecked()) {

                            Helper.FavoritesApiAdd(holder.textBasketCode.getText().toString(), context, items.get(position).shop_id, (AppCompatActivity) context);

                            Log.d("got note", "note:save " + holder.textBasketCode.getText().toString() + " ");
                            Favorites note = new Favorites(String.valueOf(holder.textBasketCode.getText().toString()));
                            note.save();

                        } else {

                            List<Favorites> notes = Favorites.find(Favorites.class, "productid = ?", holder.textBasketCode.getText().toString());
                            Log.d("got note", "note: " + notes.size());
                            if (notes.size() > 0) {
                                Helper.FavoritesApiDelete(holder.textBasketCode.getText().toString(), context, items.get(position).shop_id, (AppCompatActivity) context);

                                Favorites note = notes.get(0);
                                Log.d("got note", "note: " + (note.getProductid() + " "));
                                note.delete();
                            }


                        }
                    }
                });

                // Storing the holder in the tag is what lets recycled rows skip the lookups above.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider under a row is hidden for a single-row list and for the last row. The
            // last-row test compares object identity with the final list element. With three
            // items, positions 0 and 1 show the line and position 2 hides it.
            if (items.size() == 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                if (rowItem == items.get(items.size() - 1)) {
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }


            // Shop id captured now, so the delete, amount and size requests target this row's
            // shop.
            final String shopId = items.get(position).shop_id;

            // Compared as a string: any value other than exactly "true" hides the label, and a
            // null here throws into the outer catch.
            if (rowItem.getIs_last().equals("true")) {
                holder.is_last.setVisibility(View.VISIBLE);
                String text_last_amount_ = "Последний экземпляр: " + rowItem.getLast_size();
                holder.is_last.setText(text_last_amount_);
            } else {
                holder.is_last.setVisibility(View.GONE);
            }


            // The default label is the size caption followed by the size. The "no" branch below
            // replaces it for items without sizes.
            holder.textBasketSize.setText(getContext().getResources().getText(R.string
                    .attr_np_window_ref_size) + " " + rowItem.getSize());

            // "no" marks an item without sizes. Only the caption is shown, and the extra no-size
            // text becomes visible.
            if (rowItem.getSize().equals("no")) {
                holder.textBasketSize.setText(getContext()
                        .getResources().getText(R.string.attr_np_window_ref_size));
                holder.textSizeBasketNo.setText(getContext()
                        .getResources().getText(R.string.attr_np_window_ref_lll));
                holder.textSizeBasketNo.setVisibility(View.VISIBLE);
            } else {
                holder.textSizeBasketNo.setVisibility(View.GONE);
            }

            // textSize keeps the raw current size. The size, amount and delete handlers later read
            // it back as the size to compare, update or delete.
            holder.textSize.setText(rowItem.getSize());
            holder.textPos.setText(String.valueOf(rowItem.getPos()));

            // The amount is a long on the row and is shown after the amount caption.
            holder.textBasketAmount.setText(getContext()
                    .getResources().getText(R.string.attr_np_window_ref_amount) + " " + Long.toString(rowItem.getAmount()));

            holder.txtBrend.setText(rowItem.getBrend());
            holder.textBasketName.setText(rowItem.getname());
            holder.textBasketCode.setText(rowItem.getCode());


            // Both the single price and the struck-through old price show getPrice, while the new
            // price shows getPricecurent. Which of them is visible is decided further down by
            // comparing the two strings.
            holder.textBasketPrice.setText(ConvertPrice(rowItem.getPrice(), (int) rowItem.getAmount()) + " грн");
            holder.textBasketTowPrice.setText(ConvertPrice(rowItem.getPrice(), (int) rowItem.getAmount()) + " грн");
            holder.textBasketTowPriceCurent.setText(ConvertPrice(rowItem.getPricecurent(), (int) rowItem.getAmount()) + " грн");


            holder.textArticulBasketSet.setText(rowItem.getArticul());


            // Looked up on every bind rather than cached. The listener removes the row locally
            // first, refreshes the list, then asks Activity_Basket to delete the product code,
            // current size and shop.
            holder.ClickDelete = (ConstraintLayout) convertView.findViewById(R.id.ClickDelete);
            holder.ClickDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();

                    // Removes by the position captured at bind time, before the activity's delete
                    // call.
                    items.remove(position);
                    notifyDataSetChanged();
                    Activity_Basket activity = (Activity_Basket) context;
                    // Code and size are read from the holder's views, which at this moment show
                    // this row's values.
                    activity.DeletData(holder.textBasketCode.getText().toString(), holder.textSize.getText().toString(), shopId);
                    notifyDataSetChanged();


                }


            });

            // Size list captured at bind time for the amount pickers below. The size pickers
            // instead re-read the list on each tap.
            final List<SizeBasketNew> size = items.get(position).getSizeA();

            Log.e("httpgoodposwww=", String.valueOf(position));

            try {
                // Tapping the size icon opens a picker of in-stock sizes. Choosing a different
                // size moves the basket line to it by adding the new size, then deleting the old
                // one. Picker setup is wrapped in a try that logs and swallows errors.
                holder.imgBasketSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {

                            ArrayList<String> listItems = new ArrayList();
                            // Shadows the outer size variable with a fresh read, so the picker
                            // reflects the row's current data.
                            List<SizeBasketNew> size = items.get(position).getSizeA();
                            Log.e("httpgoodposwww=", String.valueOf(position));


                            try {

                                // Sizes with available 0 are dropped. Available 1 gets the
                                // last-size note appended after a newline, and any other count
                                // shows just the name. For example, S:0, M:1, L:4 gives
                                // ["M\n<note>", "L"].
                                for (int t = 0; t < size.size(); t++) {
                                    int available = size.get(t).getAvailable();
                                    if (available != 0) {
                                        if (available == 1) {
                                            listItems.add(size.get(t).getName() + "\n" + getContext().getResources().getString(R.string.last_size_text));
                                        } else {
                                            listItems.add(size.get(t).getName());
                                        }
                                    }
                                }

                            } catch (NullPointerException e) {
                                // A null size list lands here and leaves listItems empty, which
                                // the placeholder step below then fills.
                                listItems.size();
                            }

                            // This local list shadows the adapter's items field. Inside this
                            // listener, items means picker entries, and the adapter's rows are
                            // reached through CustomListViewAdapter.this.items.
                            final ArrayList items = new ArrayList();

                            // An empty list gets a single out-of-stock placeholder, so the picker
                            // always has one entry. Choosing that entry sends the placeholder text
                            // as the size, because it differs from the current size.
                            if (listItems.size() == 0) {
                                listItems.add("Нет в наличии");
                            }

                            String[] strings = new String[listItems.size()];
                            int iArray = 0;
                            for (Iterator<String> iterator = listItems.iterator(); iterator.hasNext(); ) {
                                String str = iterator.next();
                                items.add(str);
                                strings[iArray++] = str;

                            }


                            // The picker starts at the first entry with no wrap-around, and its
                            // submit button uses the basket text.
                            MyOptionsPickerView pickerView = new MyOptionsPickerView(getContext(), null);
                            pickerView.setSubmitButtonText(R.string.text_map_btn_basket);
                            pickerView.setCancelButtonText(R.string.text_abort_picker);
                            pickerView.setPicker(items);
                            pickerView.setTitle(getContext().getResources().getString(R.string.text_title_picker_size));
                            pickerView.setCyclic(false);
                            pickerView.setSelectOptions(0);


                            pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // Stores the full picker entry, including any last-size note,
                                    // before the comparison.
                                    SingletonClassApp.getInstance().setProductSize(items.get(options1).toString());

                                    // Only the first line of the entry is the size, and nothing is
                                    // sent if it equals the size already on the row. For example,
                                    // with current size "M", the entry "M\n<note>" splits to "M",
                                    // so no request is made.
                                    if (!(holder.textSize.getText().toString().equals(items.get(options1).toString().split("\n", 2)[0]))) {

                                        Activity_Basket activity = (Activity_Basket) context;

                                        activity.StatusProgress(true);

                                        // Builds an add request for this row's product and shop,
                                        // with amount 1 and the chosen size.
                                        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
                                        final ApiAddBasketNew wModels = new ApiAddBasketNew();


                                        wModels.setDeviceId(Helper.idUuid(context));

                                        wModels.setUserToken(Helper.LoadToken(context));
                                        wModels.setProductId(CustomListViewAdapter.this.items.get(position).getCode().toString());
                                        wModels.setAmount(1);

                                        // Picker entries may carry a "last size" note on a second line
                                        final String[] q = (items.get(options1).toString()).split("\n", 2);

                                        wModels.setSize(q[0]);
                                        wModels.setShopId(CustomListViewAdapter.this.items.get(position).getShop_id().toString());

                                        activity.StatusProgress(true);

                                        // Stores the row's shop id in the singleton before the
                                        // request starts.
                                        SingletonClassApp.getInstance().setShopIdfavorits(CustomListViewAdapter.this.items.get(position).getShop_id().toString());
                                        // The callback runs later, using the position, holder and
                                        // rowItem captured at this bind.
                                        api.PostBasketAdd(wModels).enqueue(new Callback<ApiBayRespons>() {
                                            @Override
                                            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                                                final ApiBayRespons respons = response.body();
                                                if (respons == null || response.code() == 400) {
                                                    ((Activity_Basket) context).StatusProgress(false);
                                                    return;
                                                }
                                                // A 400 status or a missing body only clears the progress. Otherwise a false
                                                // success flag maps the known error codes to dialogs
                                                // and any other code shows no message.
                                                if (response.code() != 400) {
                                                    if (!respons.getSuccess()) {


                                                        if (respons.getCode() == 1008) {
                                                            Helper.DialogShowOk(context, "Недействительный токен");
                                                        }
                                                        if (respons.getCode() == 1022) {
                                                            Helper.DialogShowOk(context, "Передан несуществующий магазин");
                                                        }
                                                        if (respons.getCode() == 1023) {
                                                            Helper.DialogShowOk(context, "Передан несуществующий товар");
                                                        }
                                                        if (respons.getCode() == 1024) {
                                                            Helper.DialogShowOk(context, "Товар недоступен для покупки");
                                                        }
                                                        if (respons.getCode() == 1025) {
                                                            Helper.DialogShowOk(context, "Не передан device_id");
                                                        }
                                                        if (respons.getCode() == 1026) {
                                                            Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                                                        }
                                                        Activity_Basket activity = (Activity_Basket) context;
                                                        activity.StatusProgress(false);

                                                    } else {

                                                        // Marks the row as being in the basket before the
                                                        // old size is removed.
                                                        CustomListViewAdapter.this.items.get(position).setBasketF(true);
                                                        try {

                                                            SingletonClassApp.getInstance().setProductId(CustomListViewAdapter.this.items.get(position).getCode());
                                                            SingletonClassApp.getInstance().setProductIdBasket(CustomListViewAdapter.this.items.get(position).getCode());

                                                            // Increments the stored basket count, for example
                                                            // from "3" to "4". A non-numeric stored count throws
                                                            // NumberFormatException, which the
                                                            // NullPointerException catch below does not handle.
                                                            int valFav = Integer.valueOf(Helper.getBasketcount(getContext())) + 1;
                                                            Helper.setBasketItems(getContext(), String.valueOf(valFav));
                                                            // Asks Helper to reload the basket items for the
                                                            // activity.
                                                            Helper.GetDataItemsBasket(getContext(), (AppCompatActivity) context);

                                                            Activity_Basket activity = (Activity_Basket) context;
                                                            activity.StatusProgress(true);
                                                            // Second step of the size change: deletes the line
                                                            // under the old size, read from textSize, for the
                                                            // captured shop and row. Progress stays on until
                                                            // BasketDelet's callback runs.
                                                            BasketDelet(holder.textBasketCode.getText().toString(), holder.textSize.getText().toString(), shopId, rowItem);

                                                        } catch (NullPointerException e) {
                                                            // A null anywhere in the success steps only hides
                                                            // the progress indicator, and the old-size delete is
                                                            // then skipped.
                                                            Activity_Basket activity = (Activity_Basket) context;
                                                            activity.StatusProgress(false);
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ApiBayRespons> call, final Throwable e) {
                                                // A network failure hides the progress indicator and
                                                // cancels the call. The row and basket are left as
                                                // they were.
                                                Activity_Basket activity = (Activity_Basket) context;
                                                activity.StatusProgress(false);

                                                call.cancel();
                                            }

                                        });
                                    }

                                }
                            });


                            pickerView.show();

                        } catch (Exception e) {

                            Log.d("Error", e.getLocalizedMessage());
                        }

                    }
                });
            } catch (Exception ignored) {

            }

            try {
                // Same flow as the size-icon listener, reached by tapping the size text; keep the
                // two in step when changing either. Here the selection handling is wrapped in its
                // own try, and a setBasketF failure is logged without stopping the count update
                // and old-size delete.
                holder.textBasketSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {

                            ArrayList<String> listItems = new ArrayList();
                            List<SizeBasketNew> size = items.get(position).getSizeA();
                            Log.e("httpgoodposwww=3", String.valueOf(position));


                            try {

                                for (int t = 0; t < size.size(); t++) {
                                    int available = size.get(t).getAvailable();
                                    if (available != 0) {
                                        if (available == 1) {
                                            listItems.add(size.get(t).getName() + "\n" + getContext().getResources().getString(R.string.last_size_text));
                                        } else {
                                            listItems.add(size.get(t).getName());
                                        }
                                    }
                                }

                            } catch (NullPointerException e) {
                                listItems.size();
                            }

                            // Again shadows the adapter's items with the picker entries.
                            final ArrayList items = new ArrayList();

                            if (listItems.size() == 0) {
                                listItems.add("Нет в наличии");
                            }

                            String[] strings = new String[listItems.size()];
                            int iArray = 0;
                            for (Iterator<String> iterator = listItems.iterator(); iterator.hasNext(); ) {
                                String str = iterator.next();
                                items.add(str);
                                strings[iArray++] = str;

                            }


                            MyOptionsPickerView pickerView = new MyOptionsPickerView(getContext(), null);
                            pickerView.setSubmitButtonText(R.string.text_map_btn_basket);
                            pickerView.setCancelButtonText(R.string.text_abort_picker);
                            pickerView.setPicker(items);
                            pickerView.setTitle(getContext().getResources().getString(R.string.text_title_picker_size));
                            pickerView.setCyclic(false);
                            pickerView.setSelectOptions(0);


                            pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {

                                    // Errors in the selection handler are logged here instead of
                                    // escaping the listener.
                                    try {


                                        SingletonClassApp.getInstance().setProductSize(items.get(options1).toString());
                                        if (!(holder.textSize.getText().toString().equals(items.get(options1).toString().split("\n", 2)[0]))) {

                                            Activity_Basket activity = (Activity_Basket) context;

                                            activity.StatusProgress(true);

                                            final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
                                            final ApiAddBasketNew wModels = new ApiAddBasketNew();


                                            wModels.setDeviceId(Helper.idUuid(context));

                                            wModels.setUserToken(Helper.LoadToken(context));
                                            wModels.setProductId(CustomListViewAdapter.this.items.get(position).getCode().toString());
                                            wModels.setAmount(1);

                                            final String[] q = (items.get(options1).toString()).split("\n", 2);

                                            wModels.setSize(q[0]);
                                            wModels.setShopId(CustomListViewAdapter.this.items.get(position).getShop_id().toString());

                                            activity.StatusProgress(true);

                                            SingletonClassApp.getInstance().setShopIdfavorits(CustomListViewAdapter.this.items.get(position).getShop_id().toString());
                                            api.PostBasketAdd(wModels).enqueue(new Callback<ApiBayRespons>() {
                                                @Override
                                                public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                                                    final ApiBayRespons respons = response.body();
                                                    if (respons == null || response.code() == 400) {
                                                        ((Activity_Basket) context).StatusProgress(false);
                                                        return;
                                                    }
                                                    if (response.code() != 400) {
                                                        if (!respons.getSuccess()) {


                                                            if (respons.getCode() == 1008) {
                                                                Helper.DialogShowOk(context, "Недействительный токен");
                                                            }
                                                            if (respons.getCode() == 1022) {
                                                                Helper.DialogShowOk(context, "Передан несуществующий магазин");
                                                            }
                                                            if (respons.getCode() == 1023) {
                                                                Helper.DialogShowOk(context, "Передан несуществующий товар");
                                                            }
                                                            if (respons.getCode() == 1024) {
                                                                Helper.DialogShowOk(context, "Товар недоступен для покупки");
                                                            }
                                                            if (respons.getCode() == 1025) {
                                                                Helper.DialogShowOk(context, "Не передан device_id");
                                                            }
                                                            if (respons.getCode() == 1026) {
                                                                Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                                                            }

                                                            ((Activity_Basket) context).StatusProgress(false);
                                                        } else {
                                                            try {
                                                                // Kept separate, so a failure in setBasketF still
                                                                // lets the count update and old-size delete go
                                                                // ahead.
                                                                CustomListViewAdapter.this.items.get(position).setBasketF(true);
                                                            } catch (Exception e) {

                                                                Log.d("Error", e.getLocalizedMessage());
                                                            }

                                                            try {

                                                                SingletonClassApp.getInstance().setProductId(CustomListViewAdapter.this.items.get(position).getCode());
                                                                SingletonClassApp.getInstance().setProductIdBasket(CustomListViewAdapter.this.items.get(position).getCode());


                                                                int valFav = Integer.valueOf(Helper.getBasketcount(getContext())) + 1;
                                                                Helper.setBasketItems(getContext(), String.valueOf(valFav));
                                                                Helper.GetDataItemsBasket(getContext(), (AppCompatActivity) context);

                                                                Activity_Basket activity = (Activity_Basket) context;
                                                                activity.StatusProgress(true);
                                                                // Deletes the old size after the new one was added,
                                                                // exactly as in the size-icon flow.
                                                                BasketDelet(holder.textBasketCode.getText().toString(), holder.textSize.getText().toString(), shopId, rowItem);

                                                            } catch (NullPointerException e) {
                                                                Activity_Basket activity = (Activity_Basket) context;
                                                                activity.StatusProgress(false);
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ApiBayRespons> call, final Throwable e) {
                                                    Activity_Basket activity = (Activity_Basket) context;
                                                    activity.StatusProgress(false);

                                                    call.cancel();
                                                }

                                            });
                                        }


                                    } catch (Exception e) {

                                        Log.d("Error", e.getLocalizedMessage());
                                    }

                                }
                            });


                            pickerView.show();

                        } catch (Exception ignored) {
                        }

                    }
                });

            } catch (Exception ignored) {

            }

            final View.OnClickListener onClickListener;
            // Tapping the amount icon offers amounts from 1 up to the stock of the row's current
            // size. The chosen amount is sent through Activity_Basket.ApiBasketUpdateAmount. A
            // null size list throws in the loop below, and the ignoring catch then shows no
            // picker.
            holder.imgBasketAmount.setOnClickListener(onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        Log.e("httpgoodposwww=", String.valueOf(position));
                        MyOptionsPickerView pickerView = new MyOptionsPickerView(context, null);

                        ArrayList items = new ArrayList();
                        int cou = 0;
                        // The stock comes from the size entry whose name equals the current size
                        // text. With several matches the last one wins, and with none cou stays 0.
                        for (int t = 0; t < size.size(); t++) {
                            Log.e("httpgood=", holder.textSize.getText().toString() + "=" + size.get(t).getName());
                            if (holder.textSize.getText().toString().equals(size.get(t).getName())) {
                                cou = size.get(t).getAvailable();
                            }
                        }

                        // Entries run from "1" to cou, so index options1 maps to amount options1 +
                        // 1. For example, stock 3 gives ["1","2","3"], and choosing index 2 sends
                        // 3. With cou at 0 the picker list is empty.
                        for (int t = 1; t <= cou; t++) {
                            items.add(String.valueOf(t));
                        }

                        pickerView.setSubmitButtonText(R.string.text_ok_picker);
                        pickerView.setCancelButtonText(R.string.text_abort_picker);
                        pickerView.setPicker(items);
                        pickerView.setTitle(getContext().getResources().getString(R.string.text_title_picker));
                        pickerView.setCyclic(false);
                        pickerView.setSelectOptions(0);


                        // The selection reads back from this list and parses the string, so its
                        // entries must stay numeric.
                        final ArrayList finalItems = items;
                        pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3) {


                                Activity_Basket activity = (Activity_Basket) context;
                                // Sends the code, current size, shop and chosen amount. The
                                // activity performs the update request.
                                activity.ApiBasketUpdateAmount(holder.textBasketCode.getText().toString(), holder.textSize.getText().toString(), shopId, Integer.valueOf((String) finalItems.get(options1)));

                            }
                        });

                        pickerView.show();
                    } catch (Exception ignored) {

                    }

                }
            });

            // The same amount picker, reached by tapping the amount text.
            holder.textBasketAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {

                        Log.e("httpgoodposwww=", String.valueOf(position));
                        MyOptionsPickerView pickerView = new MyOptionsPickerView(context, null);

                        ArrayList items = new ArrayList();
                        int cou = 0;
                        for (int t = 0; t < size.size(); t++) {
                            Log.e("httpgood=", holder.textSize.getText().toString() + "=" + size.get(t).getName());
                            if (holder.textSize.getText().toString().equals(size.get(t).getName())) {
                                cou = size.get(t).getAvailable();
                            }
                        }

                        for (int t = 1; t <= cou; t++) {
                            items.add(String.valueOf(t));
                        }

                        pickerView.setSubmitButtonText(R.string.text_ok_picker);
                        pickerView.setCancelButtonText(R.string.text_abort_picker);
                        pickerView.setPicker(items);
                        pickerView.setTitle(getContext().getResources().getString(R.string.text_title_picker));
                        pickerView.setCyclic(false);
                        pickerView.setSelectOptions(0);


                        final ArrayList finalItems = items;
                        pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3) {


                                Activity_Basket activity = (Activity_Basket) context;
                                activity.ApiBasketUpdateAmount(holder.textBasketCode.getText().toString(), holder.textSize.getText().toString(), shopId, Integer.valueOf((String) finalItems.get(options1)));

                            }
                        });

                        pickerView.show();
                    } catch (Exception ignored) {

                    }

                }
            });

            // Runs after the click toggles the box, so isChecked is already the new state. Checked
            // adds the product to favorites on the server and saves a local Favorites row keyed by
            // the product code. Unchecked deletes it on the server and removes a local row, but
            // only when the local table has a match.
            holder.checkBasketF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (!!holder.checkBasketF.isChecked()) {

                        Helper.FavoritesApiAdd(holder.textBasketCode.getText().toString(), context, items.get(position).shop_id, (AppCompatActivity) context);

                        Log.d("got note", "note:save " + holder.textBasketCode.getText().toString() + " ");
                        Favorites note = new Favorites(String.valueOf(holder.textBasketCode.getText().toString()));
                        note.save();

                    } else {

                        // Only the first matching local row is deleted. The server delete is also
                        // skipped when no local row exists.
                        List<Favorites> notes = Favorites.find(Favorites.class, "productid = ?", holder.textBasketCode.getText().toString());
                        Log.d("got note", "note: " + notes.size());
                        if (notes.size() > 0) {
                            Helper.FavoritesApiDelete(holder.textBasketCode.getText().toString(), context, items.get(position).shop_id, (AppCompatActivity) context);

                            Favorites note = notes.get(0);
                            Log.d("got note", "note: " + (note.getProductid() + " "));
                            note.delete();
                        }


                    }
                }
            });


            // Queries the local favorites table on each bind to set the box, so its state mirrors
            // local records rather than a server reply.
            final List<Favorites> notes = Favorites.find(Favorites.class, "productid = ?", rowItem.getCode().toString());
            Log.d("got note", "note: " + notes.size());


            if (notes.size() > 0) {
                holder.checkBasketF.setChecked(true);
            } else {
                holder.checkBasketF.setChecked(false);
            }


            try {
                // Prices are compared as raw strings, so "100" and "100.00" count as different.
                // Equal prices show the single price, and different ones show the two-price layout
                // with the old price struck through. OR-ing the strike flag keeps it stable across
                // rebinds. A null price throws here and is ignored, leaving the visibility from
                // the row's previous bind.
                if ((rowItem.getPrice()).equals(rowItem.getPricecurent())) {
                    holder.textBasketPrice.setVisibility(View.VISIBLE);
                    holder.LayoutPrice.setVisibility(View.INVISIBLE);
                    holder.textBasketTowPriceCurent.setText("");
                } else {
                    holder.textBasketPrice.setVisibility(View.INVISIBLE);
                    holder.LayoutPrice.setVisibility(View.VISIBLE);
                    holder.textBasketTowPrice.setPaintFlags(holder.textBasketTowPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.textBasketTowPrice.setPaintFlags(holder.textBasketTowPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } catch (NullPointerException ignored) {
            }

            // Opening the product screen passes the product code and shop only through the
            // singleton, set just before an intent that carries no extras.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        SingletonClassApp.getInstance().setProductId(items.get(position).getCode());
                        SingletonClassApp.getInstance().setFavoritesShopId(items.get(position).getShop_id());
                        Intent intent = new Intent(context, Activity_Product_map.class);
                        context.startActivity(intent);


                    } catch (Exception e) {

                        Log.d("Error", e.getLocalizedMessage());
                    }


                }
            });

            String imageId = rowItem.getImageId();

            // Glide loads the row's image string into the icon with override(0, 304). Glide
            // replaces any earlier request on the same view, so a recycled row shows its new
            // image.
            Glide.with(context).load(imageId).override(0, 304).into(holder.imageView);

        } catch (Exception ignored) {

        }

        // Returns the row even when binding failed midway. If the failure came before inflation,
        // the result is whatever convertView was passed in.
        return convertView;
    }

    /**
     * Sends a delete for one product/size/shop line. On success the given row is removed from
     * the list, the activity reloads its data, and a removal event is sent. Server error codes
     * with no message below show nothing.
     */
    public void BasketDelet(final String codeBacket, final String updateSizeID, final String shopId, final RowItem row) {

        // The request identifies the line by device id, user token, product code, size and shop.
        final ApiDeletBasketItemsNew wModels = new ApiDeletBasketItemsNew();

        wModels.setDeviceId(Helper.idUuid(getContext()));

        wModels.setUserToken(Helper.LoadToken(getContext()));
        wModels.setProductId(codeBacket);
        wModels.setSize(updateSizeID);
        wModels.setShopId(shopId);

        IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);

        // The callback treats context as Activity_Basket for the progress indicator and the
        // reload.
        api.PostBasketDeletItems(wModels).enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                final ApiBayRespons respons = response.body();
                // A missing body or status 400 only clears the progress indicator.
                if (respons == null || response.code() == 400) {
                    ((Activity_Basket) context).StatusProgress(false);
                    return;
                }
                if (response.code() != 400) {
                    // Each known failure code shows one dialog, and the text for 1023 differs from
                    // the add flow's. Any other code shows nothing, and every failure ends by
                    // hiding the progress indicator.
                    if (!respons.getSuccess()) {


                        if (respons.getCode() == 1008) {
                            Helper.DialogShowOk(context, "Недействительный токен");
                        }
                        if (respons.getCode() == 1022) {
                            Helper.DialogShowOk(context, "Передан несуществующий магазин");
                        }
                        if (respons.getCode() == 1023) {
                            Helper.DialogShowOk(context, "Пожалуйста, выберите размер");
                        }
                        if (respons.getCode() == 1024) {
                            Helper.DialogShowOk(context, "Товар недоступен для покупки");
                        }
                        if (respons.getCode() == 1025) {
                            Helper.DialogShowOk(context, "Не передан device_id");
                        }
                        if (respons.getCode() == 1026) {
                            Helper.DialogShowOk(context, "Недоступное количество товара для добавления в корзину");
                        }

                        ((Activity_Basket) context).StatusProgress(false);
                    } else {
                        // Removes the first list element equal to the row passed in, rather than a
                        // position, so earlier removals that shifted indexes do not affect it.
                        items.remove(row);
                        Activity_Basket activity = (Activity_Basket) context;
                        // The activity's DataAdd then runs, and the analytics event carries the
                        // product code.
                        activity.DataAdd();
                        Helper.SendEvent(context, "Товар_удален_из_корзины", "del_from_cart", codeBacket);

                    }

                }
            }

            @Override
            public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                // A failure cancels the call and hides the progress indicator, leaving the list
                // unchanged.
                call.cancel();
                Activity_Basket activity = (Activity_Basket) context;
                activity.StatusProgress(false);
            }

        });
    }

    /**
     * Shows a dialog with a NumberPicker of 100 entries. Its first button stores the chosen entry
     * as the product size in SingletonClassApp, and its second button only closes the dialog.
     */
    public void showYearDialog() {
        final Dialog d = new Dialog(getContext());
        d.setTitle("Количество");
        d.setContentView(R.layout.picker_dimensions_basket);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker nopicker = (NumberPicker) d.findViewById(R.id.numberPicker1);


        // The background and divider use colorGround, dividers are turned off, and the selection
        // divider is made fully transparent (alpha 00) through reflection.
        nopicker.setDividerDrawable(context.getResources().getDrawable(R.color.colorGround));
        nopicker.setBackground(context.getResources().getDrawable(R.color.colorGround));


        nopicker.setShowDividers(NumberPicker.SHOW_DIVIDER_NONE);
        changeDividerColor(nopicker, Color.parseColor("#00ffffff"));


        ArrayList<String> listItems = new ArrayList();

        // Labels run from "0" to "99".
        String[] olv=new String[100];
        for (int t = 0; t < 100; t++) {
            olv[t]=String.valueOf(t);
        }

        final String[] Size2 = olv;
        // Values run from 1 to 100, matching the 100 labels, since NumberPicker needs at least max
        // - min + 1 displayed values. Value v shows label v - 1.
        nopicker.setMaxValue(Size2.length);
        nopicker.setMinValue(1);
        nopicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        nopicker.setDisplayedValues(Size2);


        b1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                int Index = nopicker.getValue();

                // The index is shifted by one to match the labels, so value 5 shows and stores
                // "4".
                SingletonClassApp.getInstance().setProductSize(Size2[Index - 1].toString());

                d.dismiss();

            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();

    }

    // Replaces the picker's private selection divider drawable via reflection
    private void changeDividerColor(NumberPicker picker, int color) {

        // Scans NumberPicker's declared fields for the name mSelectionDivider and replaces its
        // value with a plain ColorDrawable of the given colour. The loop stops at the first match,
        // and if no field has that name nothing changes. Reflection errors are printed and
        // otherwise ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
