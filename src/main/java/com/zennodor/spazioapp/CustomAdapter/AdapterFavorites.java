/*
 * Shows each favorited product as a list row with its name, code, brand, article, prices and
 * image, and attaches three actions to every row. Tapping the delete area posts a remove-favourite
 * request; on success it deletes the matching local Favorites record and removes the row from the
 * backing list. The toggle opens a size picker built from the row's sizes, then posts an
 * add-to-basket request for the chosen size; on success it raises the stored basket count and
 * opens the basket screen. Tapping the image stores the product code and shop id in
 * SingletonClassApp before opening the map screen. The adapter's context must be an Activity_Home,
 * because every navigation call casts to it.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiAddfavouritesNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.RowItem;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.SizeFavorites;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Fragment_Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.other.MyOptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterFavorites extends ArrayAdapter<RowItem> {

    /**
     * The same list handed to the ArrayAdapter constructor, so removing from it and calling
     * notifyDataSetChanged changes what the list shows; click handlers also index into it by
     * position.
     */
    List<RowItem> items;
    Context context;
    int resourceId;
    String url;
    Fragment_Favorites myFragmentNew;
    ArrayList<String> idS = new ArrayList<String>();
    /**
     * Receives the error dialogs raised by the remove-favourite flow.
     */
    Fragment_Favorites fragment;
    List<Favorites> notes = new ArrayList<>();


    /**
     * The items list becomes the adapter's backing store, and resourceId is the row layout
     * inflated for each new row.
     */
    public AdapterFavorites(Context context, int resourceId, Fragment_Favorites fragment, List<RowItem> items) {
        super(context, resourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = resourceId;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Row data for this position; every value bound below and captured by the listeners comes
        // from it.
        final RowItem rowItem = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the ViewHolder kept in the
        // view's tag caches the child lookups for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);

            viewHolder.toggleButtonFav = (ToggleButton) convertView.findViewById(R.id.toggleButtonFav);
            viewHolder.DeletClick = (ConstraintLayout) convertView.findViewById(R.id.deletClick);
            viewHolder.textFavoritesName = (TextView) convertView.findViewById(R.id.textFavoritesName);
            viewHolder.textFavoritesCode = (TextView) convertView.findViewById(R.id.textCodeFavoritesSet);
            viewHolder.textFavoritesPrice = (TextView) convertView.findViewById(R.id.textFavoritesPrice);
            viewHolder.textFavoritesTowPrice = (TextView) convertView.findViewById(R.id.search_item_price_old_f);
            viewHolder.textFavoritesTowPriceCurent = (TextView) convertView.findViewById(R.id.search_item_price_new_f);
            viewHolder.texArticuleFavoritesSet = (TextView) convertView.findViewById(R.id.texArticuleFavoritesSet);
            viewHolder.LayoutPrice = convertView.findViewById(R.id.search_layout_two_prices);
            viewHolder.txtBrend = (TextView) convertView.findViewById(R.id.textFavoritesBrend);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.textFavoritesStatus);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.Favoritesicon);
            viewHolder.imagePay = (ImageView) convertView.findViewById(R.id.imageFavoritesPay);
            viewHolder.btnDelete = (CheckBox) convertView.findViewById(R.id.checkBtnDeleteFavorites);
            viewHolder.btnDelete.setTag(position);



            // Initial toggle state from the row's basket flag; it is set again further down on
            // every bind, because recycled rows skip this branch.
            if (rowItem.getBasketF() == true) {
                viewHolder.toggleButtonFav.setChecked(true);
            } else {

                viewHolder.toggleButtonFav.setChecked(false);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind so they capture this call's position, rowItem and
        // viewHolder; setting a new one replaces the listener left on a recycled row.
        viewHolder.DeletClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer index = (Integer) v.getTag();

                IWebAPI apiService = WebAPIClient.getClient().create(IWebAPI.class);
                ApiAddfavouritesNew addfavoritesnew = new ApiAddfavouritesNew();
                addfavoritesnew.setDeviceId(Helper.idUuid(context));
                addfavoritesnew.setUserToken(Helper.LoadToken(context));
                // The product id sent to the server is the code text shown in this row, which was
                // set from rowItem.getCode() during this same bind.
                final String productId = viewHolder.textFavoritesCode.getText().toString();
                addfavoritesnew.setProductId(productId);
                addfavoritesnew.setShopId(items.get(position).getShop_id());
                // The shared flag is cleared before the request and later set to the server's
                // success value; a null body or a failed call leaves it false.
                SingletonClassApp.getInstance().setFlagF(false);
                apiService.PostRemovFavourites(addfavoritesnew).enqueue(new Callback<ApiBayRespons>() {
                    @Override
                    public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {

                        final ApiBayRespons ApiModel = response.body();
                        // Error responses carry no body
                        if (ApiModel == null) {
                            return;
                        }
                        // Mirrors the server's success value; a failed result clears it again just
                        // below.
                        SingletonClassApp.getInstance().setFlagF(ApiModel.getSuccess());

                        // Responses with HTTP 400 are ignored; otherwise a failed result shows a
                        // dialog in the fragment for each listed code, and any other code shows
                        // nothing.
                        if (response.code() != 400) {
                            if (!ApiModel.getSuccess()) {
                                SingletonClassApp.getInstance().setFlagF(false);
                                if (ApiModel.getCode() == 1008) {
                                    fragment.DialogFavorites("\u041d\u0435\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0442\u043e\u043a\u0435\u043d");
                                }

                                if (ApiModel.getCode() == 1022) {
                                    fragment.DialogFavorites("\u041f\u0435\u0440\u0435\u0434\u0430\u043d \u043d\u0435\u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0439 \u043c\u0430\u0433\u0430\u0437\u0438\u043d");
                                }
                                if (ApiModel.getCode() == 1023) {
                                    fragment.DialogFavorites("\u041f\u0435\u0440\u0435\u0434\u0430\u043d \u043d\u0435\u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0439 \u0442\u043e\u0432\u0430\u0440");
                                }
                                if (ApiModel.getCode() == 1024) {
                                    fragment.DialogFavorites("\u0422\u043e\u0432\u0430\u0440 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d \u0434\u043b\u044f \u043f\u043e\u043a\u0443\u043f\u043a\u0438");
                                }
                                if (ApiModel.getCode() == 1025) {
                                    fragment.DialogFavorites("\u041d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u043d device_id");
                                }
                                if (ApiModel.getCode() == 1026) {
                                    fragment.DialogFavorites("\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0442\u043e\u0432\u0430\u0440\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0432 \u043a\u043e\u0440\u0437\u0438\u043d\u0443");

                                }
                            } else {
                                // Looks up the local record whose productid column matches; only
                                // the first match is deleted, and if none is found the row stays
                                // in the list.
                                List<Favorites> notes = Favorites.find(Favorites.class, "productid = ?", productId);
                                Log.d("got note", "note: " + notes.size());
                                if (notes.size() > 0) {
                                    Favorites note = notes.get(0);
                                    Log.d("good delet favorites", "note: " + note.getProductid());
                                    note.delete();

                                    // When the removed row was the last one, the list is now empty
                                    // and the home activity reopens the favorites fragment.
                                    if (items.size() == 1) {
                                        items.remove(rowItem);
                                        notifyDataSetChanged();
                                        ((Activity_Home) getContext()).openFragmentFovarites();
                                    } else {
                                        items.remove(rowItem);
                                        notifyDataSetChanged();
                                    }

                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                        // Network failure: the flag stays false and a toast is shown instead of
                        // removing the row.
                        call.cancel();
                        SingletonClassApp.getInstance().setFlagF(false);
                        Toast.makeText(context, "Eroro", Toast.LENGTH_LONG).show();

                    }

                });


            }

        });
        // Reapplied on every bind because a recycled view still carries the toggle state of the
        // row it showed before.
        if (rowItem.getBasketF() == true) {
            viewHolder.toggleButtonFav.setChecked(true);
        } else {

            viewHolder.toggleButtonFav.setChecked(false);
        }

        viewHolder.toggleButtonFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A current price of exactly "0" blocks the basket flow: the toggle is forced off
                // and relabelled instead of opening the picker.
                if (items.get(position).getPricecurent().equals("0")) {

                    viewHolder.toggleButtonFav.setChecked(false);
                    viewHolder.toggleButtonFav.setText("In store only");

                } else if (viewHolder.toggleButtonFav.isChecked()) {
                    // ToggleButton flips its own state before onClick runs, so a checked state
                    // here means the item was not in the basket; it is put back to unchecked until
                    // the server confirms the add.
                    viewHolder.toggleButtonFav.setChecked(false);

                    final ArrayList<String> items4 = new ArrayList<>();
                    List<SizeFavorites> listyes = items.get(position).getSizefA();
                    Log.e("httpgoodposwww=", String.valueOf(position));
                    // Builds the picker labels from the row's sizes: available 0 skips the size, 1
                    // adds the name plus a newline and the last-size text, any other value adds
                    // the name alone. Example: S(0), M(1), L(3) gives ["M\n<last size text>",
                    // "L"].
                    int i = 0;

                    try {


                        while (i < listyes.size()) {

                            int ras = listyes.get(i).getAvailable();
                            switch (ras) {
                                case 0:
                                    break;
                                case 1:
                                    items4.add(listyes.get(i).getName() + "\n" + getContext().getResources().getString(R.string.last_size_text));
                                    break;
                                default:
                                    items4.add(listyes.get(i).getName());

                            }

                            i++;
                        }
                    } catch (NullPointerException ex) {
                        // A null size list or entry stops the loop, and whatever labels were
                        // collected so far are kept.
                        items4.size();
                    }
                    final ArrayList<String> items3 = new ArrayList<>();

                    // With no available sizes a single fixed placeholder label is added, so the
                    // picker always has at least one entry.
                    if (items4.size() == 0) {
                        items4.add("\u041d\u0435\u0442 \u0432 \u043d\u0430\u043b\u0438\u0447\u0438\u0438");
                    }
                    final String[] strings = new String[items4.size()];
                    int strl = 0;
                    for (String str : items4) {
                        items3.add(str);
                        strings[strl] = str;
                        strl++;
                    }
                    // items3 is the list shown in the picker and the one the select callback reads
                    // by index.
                    MyOptionsPickerView pvOptions = new MyOptionsPickerView(getContext(), null);
                    pvOptions.setSubmitButtonText(R.string.text_map_btn_basket);
                    pvOptions.setCancelButtonText(R.string.text_abort_picker);
                    pvOptions.setPicker(items3);
                    pvOptions.setTitle(getContext().getResources().getString(R.string.text_title_picker_size));
                    pvOptions.setCyclic(false);
                    // Preselects the first entry, so submitting without scrolling picks
                    // items3.get(0).
                    pvOptions.setSelectOptions(0);
                    pvOptions.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {


                        @Override

                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // The full label, including any second line, is stored in the
                            // singleton before the request is built.
                            SingletonClassApp.getInstance().setProductSize(items3.get(options1));
                            IWebAPI apiService = WebAPIClient.getClient().create(IWebAPI.class);
                            ApiAddBasketNew buscet = new ApiAddBasketNew();
                            buscet.setDeviceId(Helper.idUuid(context));
                            buscet.setUserToken(Helper.LoadToken(context));
                            buscet.setProductId(items.get(position).getCode().toString());
                            buscet.setAmount(1);
                            String s = items3.get(options1);
                            // Size entries may carry a second line with the "last size" note
                            String[] sa = s.split("\n", 2);
                            // Only the first line is sent as the size, e.g. "M\n<last size text>"
                            // becomes "M".
                            buscet.setSize(sa[0]);
                            buscet.setShopId(items.get(position).getShop_id().toString());
                            // The row's shop id is also stored in the singleton for use outside
                            // this adapter.
                            SingletonClassApp.getInstance().setShopIdfavorits(items.get(position).getShop_id().toString());

                            apiService.PostBasketAdd(buscet).enqueue(new Callback<ApiBayRespons>() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {

                                    final ApiBayRespons ApiModel = response.body();
                                    // Error responses carry no body
                                    if (ApiModel == null) {
                                        return;
                                    }
                                    // HTTP 400 responses are ignored; otherwise a failed result
                                    // keeps the toggle off and shows an OK dialog for each listed
                                    // code.
                                    if (response.code() != 400) {
                                        if (!ApiModel.getSuccess()) {
                                            viewHolder.toggleButtonFav.setChecked(false);
                                            if (ApiModel.getCode() == 1008) {
                                                Helper.DialogShowOk(context, "\u041d\u0435\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0442\u043e\u043a\u0435\u043d");
                                                viewHolder.toggleButtonFav.setChecked(false);
                                            }

                                            if (ApiModel.getCode() == 1022) {
                                                Helper.DialogShowOk(context, "\u041f\u0435\u0440\u0435\u0434\u0430\u043d \u043d\u0435\u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0439 \u043c\u0430\u0433\u0430\u0437\u0438\u043d");
                                                viewHolder.toggleButtonFav.setChecked(false);

                                            }
                                            if (ApiModel.getCode() == 1023) {
                                                Helper.DialogShowOk(context, "\u041f\u0435\u0440\u0435\u0434\u0430\u043d \u043d\u0435\u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0439 \u0442\u043e\u0432\u0430\u0440");

                                            }
                                            if (ApiModel.getCode() == 1024) {
                                                Helper.DialogShowOk(context, "\u0422\u043e\u0432\u0430\u0440 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d \u0434\u043b\u044f \u043f\u043e\u043a\u0443\u043f\u043a\u0438");
                                                viewHolder.toggleButtonFav.setChecked(false);
                                            }
                                            if (ApiModel.getCode() == 1025) {
                                                Helper.DialogShowOk(context, "\u041d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u043d device_id");
                                                viewHolder.toggleButtonFav.setChecked(false);
                                            }
                                            if (ApiModel.getCode() == 1026) {
                                                Helper.DialogShowOk(context, "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0442\u043e\u0432\u0430\u0440\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0432 \u043a\u043e\u0440\u0437\u0438\u043d\u0443");
                                                viewHolder.toggleButtonFav.setChecked(false);
                                            }
                                        } else {
                                            // Success marks the row as in the basket, so later
                                            // binds show the toggle checked.
                                            viewHolder.toggleButtonFav.setChecked(true);
                                            items.get(position).setBasketF(true);
                                            try {
                                                SingletonClassApp.getInstance().setProductId(items.get(position).getCode());
                                                SingletonClassApp.getInstance().setProductIdBasket(items.get(position).getCode());
                                                // The stored basket count is a string: a stored "3"
                                                // becomes 4 and is saved back as "4" before the
                                                // basket data is reloaded and the basket screen
                                                // opened.
                                                int bask = Integer.valueOf(Helper.getBasketcount(getContext())) + 1;
                                                Helper.setBasketItems(getContext(), String.valueOf(bask));
                                                Helper.GetDataItemsBasket(getContext(), (AppCompatActivity) getContext());
                                                SingletonClassApp.getInstance().setCategoriesStart("favorites");
                                                ((Activity_Home) getContext()).openActivityTowBasket();
                                            } catch (java.lang.NullPointerException ed) {

                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiBayRespons> call, Throwable t) {
                                    // Network failure keeps the toggle unchecked and cancels the
                                    // call.
                                    viewHolder.toggleButtonFav.setChecked(false);
                                    call.cancel();

                                }

                            });

                        }


                    });
                    pvOptions.show();
                } else if (!viewHolder.toggleButtonFav.isChecked()) {
                    ((Activity_Home) getContext()).openActivityBasket();
                    // An unchecked state here means the item was already in the basket and the tap
                    // turned it off; after opening the basket screen the toggle is set back to
                    // checked.
                    viewHolder.toggleButtonFav.setChecked(true);
                }
            }
        });
        // Fills the row's text views from the row data on every bind, whether or not the view was
        // recycled.
        viewHolder.texArticuleFavoritesSet.setText(rowItem.getArticul());
        viewHolder.txtBrend.setText(rowItem.getBrend());
        viewHolder.textFavoritesName.setText(rowItem.getname());
        viewHolder.textFavoritesCode.setText(rowItem.getCode());
        // Each price passes through ConvertPrice and gets a fixed suffix; a non-integer price
        // shows only the suffix.
        viewHolder.textFavoritesPrice.setText(ConvertPrice(rowItem.getPrice()) + " \u0433\u0440\u043d");
        viewHolder.textFavoritesTowPrice.setText(ConvertPrice(rowItem.getPrice()) + " \u0433\u0440\u043d");
        viewHolder.textFavoritesTowPriceCurent.setText(ConvertPrice(rowItem.getPricecurent()) + " \u0433\u0440\u043d");
        idS.add(rowItem.getCode().toString());


        // Any exception in this block is swallowed, and the remaining steps for this row,
        // including the image click listener and image load, are skipped.
        try {

            // Equal prices show the single price view and hide the two-price layout; different
            // prices, e.g. "1500" and "1200", show the layout with the old price struck through
            // and the current one in red.
            if (rowItem.getPrice().equals(rowItem.getPricecurent())) {
                viewHolder.textFavoritesPrice.setVisibility(View.VISIBLE);
                viewHolder.LayoutPrice.setVisibility(View.INVISIBLE);
                viewHolder.textFavoritesTowPriceCurent.setText("");
            } else {
                viewHolder.textFavoritesPrice.setVisibility(View.INVISIBLE);
                viewHolder.LayoutPrice.setVisibility(View.VISIBLE);
                viewHolder.textFavoritesTowPriceCurent.setTextColor(Color.RED);
                viewHolder.textFavoritesTowPrice.setPaintFlags(viewHolder.textFavoritesTowPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.textFavoritesTowPrice.setPaintFlags(viewHolder.textFavoritesTowPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            }

            // For shop id "1" with a current price of "0", the price is hidden and the toggle is
            // relabelled.
            if (items.get(position).getShop_id().equals("1") && (items.get(position).getPricecurent().equals("0"))) {
                viewHolder.textFavoritesPrice.setVisibility(View.INVISIBLE);
                viewHolder.toggleButtonFav.setText("In store only");
            }


            // Tapping the image stores the product code and shop id in the singleton before the
            // home activity opens the map screen.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SingletonClassApp.getInstance().setProductId(items.get(position).getCode());
                    SingletonClassApp.getInstance().setFavoritesShopId(items.get(position).getShop_id());
                    ((Activity_Home) getContext()).openActivityMapProduct();
                }
            });
            String urll = rowItem.getImageId();
            // Loads the row's image URL into the icon view with Glide, with a size override.
            Glide.with(context)
                    .load(urll)
                    .override(0, 304)
                    .into(viewHolder.imageView);
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row needs no findViewById calls.
     */
    private class ViewHolder {
        ConstraintLayout DeletClick;
        TextView texArticuleFavoritesSet, txtPay, textFavoritesName, textFavoritesPrice, textFavoritesTowPrice, textFavoritesTowPriceCurent, textFavoritesAmount, textFavoritesCode, textFavoritesSize, txtBrend, txtStatus;
        CheckBox btnLick, btnDelete;
        ImageView imageView, imageStatus, imagePay;
        ToggleButton toggleButtonFav;
        LinearLayout LayoutPrice;

    }

    /**
     * Parses the price as an int and formats it with the default locale's grouping separators,
     * e.g. "1234567" becomes "1,234,567" in an English locale. Null, decimal, non-numeric or
     * out-of-range input throws NumberFormatException, and the method returns an empty string.
     */
    public String ConvertPrice(String pri) {
        try {
            int förmatet = Integer.valueOf(pri);
            return String.format("%,d", förmatet);

        } catch (NumberFormatException e) {

            return "";
        }
    }

}
