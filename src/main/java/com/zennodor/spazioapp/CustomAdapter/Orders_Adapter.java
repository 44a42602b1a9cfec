/*
 * Shows a user's orders as RecyclerView rows. Each row shows either a product order with a
 * horizontal strip of product images, or a gift-certificate order with a picture chosen by the
 * certificate's price. display picks one of two containers, fills number, date, item count with
 * total, a status text and an optional refund note, and refills the nested image list in place.
 * Taps on the return text, on the certificate picture and short touches on the image strip all go
 * to the single ClickListener stored on the adapter, along with the holder's adapter position. The
 * adapter reads the caller's list directly, so changes to it need RecyclerView's notify methods.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.OrderList_item;

import java.util.ArrayList;

public class Orders_Adapter extends RecyclerView.Adapter<Orders_Adapter.MyViewHolder> {
    private Context _context;
    /**
     * It must be set before any row is touched.
     */
    private Orders_Adapter.ClickListener clickListener;
    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    private View this_view;
    public int getItemCount() {
        return list.size();
    }
    /**
     * Kept by reference; getItemCount and binding use the caller's current contents.
     */
    public ArrayList<OrderList_item> list;
    public Orders_Adapter(ArrayList<OrderList_item> list, Context context){
        this.list = list;
        this._context = context;

    }
    @NonNull
    @Override
    public Orders_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders_list, parent, false);

        return new Orders_Adapter.MyViewHolder(this_view);
    }
    @Override
    public void onBindViewHolder(@NonNull Orders_Adapter.MyViewHolder holder, int position) {

        holder.display(list.get(position));

    }


    /**
     * Holds two alternative containers, layout1 for product orders and layout2 for certificate
     * orders. display shows exactly one of them on each bind, because a recycled holder may last
     * have shown the other kind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private Order_Images_Adapter adapter_images;
        private final LinearLayout layout1;
        private final LinearLayout layout2;
        private final TextView order_return;
        private final TextView orders_item_date;
        private final TextView orders_item_summ;
        private final TextView orders_item_status;
        private final TextView order_number;
        private final TextView order_return1;
        private final TextView orders_item_date1;
        private final TextView orders_item_summ1;
        private final TextView orders_item_status1;
        private final TextView order_number1;
        private final RecyclerView recycler_images;
        private OrderList_item currentItem;
        private final ImageView orders_certificate_img;


        /**
         * Owned by this holder and handed by reference to Order_Images_Adapter, so display edits
         * it in place and then notifies that adapter instead of creating a new one.
         */
        private ArrayList<String> images_list = new ArrayList<>();
        
        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            order_return = itemView.findViewById(R.id.order_return);
            // Only the return texts and the certificate picture register this holder as their
            // click listener, not the whole itemView.
            order_return.setOnClickListener(this);
            orders_item_date = itemView.findViewById(R.id.orders_item_date);
            orders_item_summ = itemView.findViewById(R.id.orders_item_summ);
            orders_item_status = itemView.findViewById(R.id.orders_item_status);
            order_number = itemView.findViewById(R.id.orders_item_order_number);
            layout1 = itemView.findViewById(R.id.itemContainer);
            layout2 = itemView.findViewById(R.id.itemContainer1);

            order_return1 = itemView.findViewById(R.id.order_return1);
            order_return1.setOnClickListener(this);
            orders_item_date1 = itemView.findViewById(R.id.orders_item_date1);
            orders_item_summ1 = itemView.findViewById(R.id.orders_item_summ1);
            orders_item_status1 = itemView.findViewById(R.id.orders_item_status1);
            orders_certificate_img = itemView.findViewById(R.id.certificateImg);
            orders_certificate_img.setOnClickListener(this);
            order_number1 = itemView.findViewById(R.id.orders_item_order_number1);
            recycler_images = itemView.findViewById(R.id.orders_recycler_images);
            recycler_images.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter_images = new Order_Images_Adapter(images_list, itemView.getContext());
            // OnHorRecyclerTouch is an instance field with an initializer, which Java runs before
            // this constructor body, so it is already non-null here.
            recycler_images.setOnTouchListener(OnHorRecyclerTouch);
            recycler_images.setAdapter(adapter_images);

        }

        /**
         * Same parsing as in the product adapter: "12500" becomes "12,500" in an English locale,
         * and anything Integer.parseInt rejects gives "".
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
        public void display(OrderList_item list_item){
            // A null item returns early and leaves the previous row contents visible.
            if(list_item == null)
                return;
            // An order counts as a certificate order only when giftCertificate is non-null and has
            // at least one entry.
            if (list_item.giftCertificate == null || list_item.giftCertificate.size() == 0) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                order_number.setText("№" + list_item.number);
                orders_item_date.setText(list_item.date);
                // getQuantityString picks the plural form for the number of image URLs and also
                // formats that number into it, e.g. 3 URLs gives the form for 3 with "3" inserted.
                String quantities = _context.getResources().getQuantityString(R.plurals.plurals_2, list_item.url.size(), Integer.valueOf(list_item.url.size()));
                orders_item_summ.setText(quantities + " " + _context.getString(R.string.order_summa) + " " + ConvertPrice(list_item.total_price) + " грн");
                // Cleared first because a recycled holder may still show an earlier order's refund
                // note. Only status "3" with refund "true" sets it again.
                order_return.setText("");
                // Each status code is compared as a string. Codes "4", "5" and "6" use the
                // resources text_oreder_status_5, _6 and _7, while text_oreder_status_4 is
                // reserved for canceled orders.
                if (list_item.status.equals("0"))
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_0));
                if (list_item.status.equals("1"))
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_1));
                if (list_item.status.equals("2"))
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_2));
                if (list_item.status.equals("3")) {
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_3));
                    if (list_item.refund.equals("true"))
                        order_return.setText(_context.getResources().getText(R.string.text_oreder_return));
                    else order_return.setText("");
                }
                if (list_item.status.equals("4"))
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_5));


                if (list_item.status.equals("5")){
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_6));

                }
                if (list_item.status.equals("6")){
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_7));

                }

                // Checked after the status codes, so a canceled order always shows the canceled
                // text and no refund note, whatever its status.
                if (list_item.canceled.equals("true")) {
                    orders_item_status.setText(_context.getResources().getText(R.string.text_oreder_status_4));
                    order_return.setText("");
                }
                // Clears the holder's own list and refills it from the order's URLs, then notifies
                // the nested adapter so the strip shows only this order's images.
                images_list.clear();

                if(images_list.size() == 0){

                    for(int i = 0; i < list_item.url.size(); i++)
                        images_list.add(list_item.url.get(i));
                    recycler_images.setAdapter(adapter_images);
                    adapter_images.notifyDataSetChanged();
                }
            } else {
                // Certificate branch: it mirrors the product branch on the second set of views,
                // but counts certificates instead of image URLs and has no image strip.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);

                order_number1.setText("№" + list_item.number);
                orders_item_date1.setText(list_item.date);
                // The quantity is the number of certificates, e.g. 2 certificates gives the plural
                // form for 2.
                String quantities1 = _context.getResources().getQuantityString(R.plurals.plurals_2, list_item.giftCertificate.size(), Integer.valueOf(list_item.giftCertificate.size()));
                orders_item_summ1.setText(quantities1 + " " + _context.getString(R.string.order_summa) + " " + ConvertPrice(list_item.total_price) + " грн");
                order_return1.setText("");
                if (list_item.status.equals("0"))
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_0));
                if (list_item.status.equals("1"))
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_1));
                if (list_item.status.equals("2"))
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_2));
                if (list_item.status.equals("3")) {
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_3));
                    if (list_item.refund.equals("true"))
                        order_return1.setText(_context.getResources().getText(R.string.text_oreder_return));
                    else order_return1.setText("");
                }
                if (list_item.status.equals("4"))
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_5));


                if (list_item.status.equals("5")) {
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_6));

                }
                if (list_item.status.equals("6")) {
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_7));

                }

                if (list_item.canceled.equals("true")) {
                    orders_item_status1.setText(_context.getResources().getText(R.string.text_oreder_status_4));
                    order_return1.setText("");
                }

                // The picture depends only on the first certificate's price, which must match one
                // of the listed strings exactly, e.g. "5000" gives ic_5. A price matching none of
                // them leaves the image as it was.
                if (list_item.giftCertificate.get(0).getPrice().equals("3000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_3);
                else if (list_item.giftCertificate.get(0).getPrice().equals("5000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_5);
                else if (list_item.giftCertificate.get(0).getPrice().equals("10000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_10);
                else if (list_item.giftCertificate.get(0).getPrice().equals("15000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_15);
                else if (list_item.giftCertificate.get(0).getPrice().equals("20000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_20);
                else if (list_item.giftCertificate.get(0).getPrice().equals("25000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_25);
                else if (list_item.giftCertificate.get(0).getPrice().equals("30000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_30);
                else if (list_item.giftCertificate.get(0).getPrice().equals("35000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_35);
                else if (list_item.giftCertificate.get(0).getPrice().equals("40000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_40);
                else if (list_item.giftCertificate.get(0).getPrice().equals("45000"))
                    orders_certificate_img.setImageResource(R.drawable.ic_45);
                else if (list_item.giftCertificate.get(0).getPrice().equals("50000"))
                    orders_certificate_img.setImageResource(R.drawable.vcm_50);

            }

            // Runs on every bind and replaces the holder set in the constructor as order_return's
            // listener. Both forward the same position and view, so taps reach the adapter's
            // listener either way.
            order_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            });


        }

        // Treats a short touch on the horizontal image list as a click on the item
        private View.OnTouchListener OnHorRecyclerTouch = new View.OnTouchListener() {
            // Coordinates from ACTION_DOWN, kept until the ACTION_UP of the same gesture.
            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHOLD = 50;
            // A touch counts as a click only when it moves at most 50 pixels on each axis. For
            // example, down at (100,40) and up at (130,60) gives differences of 30 and 20, which
            // is a click. Up at (180,40) gives 80 on x, which is treated as a scroll.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD);
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions, including ACTION_MOVE and ACTION_CANCEL, are ignored, so a
                // cancelled gesture never counts as a click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            // Goes through the adapter's listener with the holder's current
                            // position.
                            clickListener.onItemClick(getAdapterPosition(), v);
                        }
                        break;
                }
                // Returning false lets the RecyclerView still handle the touch itself, so
                // horizontal scrolling of the image strip keeps working.
                return false;
            }
        };

        @Override
        public void onClick(View v) {
            // v is the view that was tapped (a return text or the certificate picture), and the
            // position may be NO_POSITION (-1) if the holder is not bound.
            clickListener.onItemClick(getAdapterPosition(), v);

        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            return false;
        }

    }

    /**
     * Replaces this adapter's listener.
     */
    public void setOnItemClickListener(Orders_Adapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives adapter positions, and v tells which child view of the row was touched.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }
}
