/*
 * Lets the user return items from one past order: it loads the order history, keeps only the order
 * whose number matches the one stored in SingletonClassApp, and lists that order's items in a
 * RecyclerView. Each row has a reason spinner and a checkbox. Checking a row after choosing a
 * reason adds a Refund_item to a shared list and adds the item's price to a running total shown on
 * screen. The refund button checks that all eight payee fields are filled, then posts a Refund
 * carrying that list. Both network calls handle errors the same way: a 500 status or a
 * socket-level failure opens a retry dialog that reruns the same call.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.CustomDialogClass;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.ApiHistoryOrder;
import com.zennodor.spazioapp.pojo.Entity.OrderList_Product;
import com.zennodor.spazioapp.pojo.Entity.Refund;
import com.zennodor.spazioapp.pojo.Entity.Refund_item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_return_order extends BaseActivity {

    /**
     * Set to the shop id of the matching order once the history loads, and stays null until then.
     */
    public String Id_shop;
    private Button button_refund;
    /**
     * Backing list for the adapter. GetHistoryOrdersDetales fills it in place and never replaces
     * it, so the adapter, which holds the same reference, sees the new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<OrderList_Product> order_products_list = new ArrayList<>();
    private Order_Product_Adapter_return adapter_order_products;
    private TextView vt_order_status;
    private ProgressBar progressBarOrdersD;
    private TextView tv_cancel_order;
    private RecyclerView recycler_order_products;
    private TextView tv_order_date;
    private TextView text_vozvrat;
    private TextView textViewlPolic;
    private EditText edit_soname_return;
    private EditText edit_bank_name;
    private EditText edit_otchestvo_return;
    private EditText edit_card_return;
    private EditText edit_bank_iban;
    private EditText edit_inn_return;
    private EditText edit_name_return;
    private EditText edit_phone_return;
    private TextView text_return_cash;
    IWebAPI IWebApi;
    View rootView;
    /**
     * Items chosen for return. Row checkboxes add and remove entries, matched by product code, and
     * the Refund built on submit carries this same list.
     */
    private List<Refund_item> refund_product_item = new ArrayList<>();
    /**
     * Running sum of the prices of checked rows, in the same units as item.price, shown in
     * text_return_cash. Each price must parse as an int for the add and subtract steps.
     */
    int return_summa = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order);

        button_refund = findViewById(R.id.button_refund);
        // The listener reads the edit fields only when clicked, after onCreate has assigned them
        // below, so setting it before the findViewById calls still works.
        button_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Refund refund = new Refund();
                // The token comes from Helper, and the order number is the one the matching order
                // was chosen by in GetHistoryOrdersDetales.
                refund.user_token = Helper.LoadToken(getApplication());
                refund.order_number = SingletonClassApp.getInstance().getOrdedetales();

                refund.name = edit_name_return.getText().toString();
                refund.surname = edit_soname_return.getText().toString();
                refund.middlename = edit_otchestvo_return.getText().toString();
                refund.phone_number = edit_phone_return.getText().toString();
                refund.card_number = edit_card_return.getText().toString();
                refund.bank_name = edit_bank_name.getText().toString();
                refund.recipient_inn = edit_inn_return.getText().toString();
                refund.iban = edit_bank_iban.getText().toString();
                // This assigns the list reference rather than a copy, so the refund carries
                // whatever rows are checked at the moment of the click.
                refund.products = refund_product_item;


                    // The refund is sent only when all eight fields are non-empty. Otherwise each
                    // empty field raises its own toast, so three blank fields queue three toasts
                    // one after another and nothing is sent.
                    if(!TextUtils.isEmpty(edit_inn_return.getText().toString())
                            && !TextUtils.isEmpty(edit_bank_iban.getText().toString())
                            && !TextUtils.isEmpty(edit_name_return.getText().toString())
                            && !TextUtils.isEmpty(edit_soname_return.getText().toString())
                            && !TextUtils.isEmpty(edit_otchestvo_return.getText().toString())
                            && !TextUtils.isEmpty(edit_phone_return.getText().toString())
                            && !TextUtils.isEmpty(edit_card_return.getText().toString())
                            && !TextUtils.isEmpty(edit_bank_name.getText().toString())){
                        Refund_Create(refund);

                    }else{
                        if (TextUtils.isEmpty(edit_name_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1019), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_soname_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1020), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_otchestvo_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1061), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_phone_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1016), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_card_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1062), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_bank_name.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1064), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_inn_return.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1076), Toast.LENGTH_SHORT).show();}
                        if (TextUtils.isEmpty(edit_bank_iban.getText().toString())){
                            Toast.makeText(Activity_return_order.this, getString(R.string.error_order_create_1256), Toast.LENGTH_SHORT).show();}
                    }


                }
        });

        text_vozvrat = findViewById(R.id.text_vozvrat);
        textViewlPolic = findViewById(R.id.text_polic2);
        edit_soname_return = findViewById(R.id.edit_soname_return);
        edit_bank_name = findViewById(R.id.edit_bank_name);
        edit_otchestvo_return = findViewById(R.id.edit_otchestvo_return);
        edit_card_return = findViewById(R.id.edit_card_return);
        edit_bank_iban = findViewById(R.id.edit_bank_iban);
        edit_inn_return = findViewById(R.id.edit_inn_return);
        edit_name_return = findViewById(R.id.edit_name_return);
        edit_phone_return = findViewById(R.id.edit_phone_return);
        text_return_cash = findViewById(R.id.text_return_cash);

        try {
            // Prefills the phone field from the logged-in user. A null anywhere along
            // User.data.user is caught and leaves the field empty.
            edit_phone_return.setText(SingletonClassApp.getInstance().User.data.user.phone_number);}catch (NullPointerException e){}

        // The comparison is strictly greater than M (API 23), so only API 24 and up get the white
        // status bar.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        //custom toolbar

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The title and back button live in this custom layout, so they are looked up through the
        // action bar's custom view rather than the activity.
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View v =getSupportActionBar().getCustomView();
        TextView textTitle = v.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_return));
        //ActionBar
        ImageButton btnBack = v.findViewById(R.id.action_bar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Back closes this screen without sending anything and without changing the
               // singleton.
               finish();
            }
        });

        recycler_order_products = findViewById(R.id.recycler_return);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
        recycler_order_products.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_order_products.getContext(),
               layoutManager.getOrientation());
        // The divider drawable is loaded through the toolbar view's resources, which belong to the
        // same app as this activity.
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(v.getResources(), R.drawable.item_decorator_order_list, null));
        recycler_order_products.addItemDecoration(dividerItemDecoration);

        // The adapter gets the application context, which it uses for the spinner adapter and for
        // string and dimension lookups.
        adapter_order_products = new Order_Product_Adapter_return(order_products_list,getApplication());
        recycler_order_products.setAdapter(adapter_order_products);

        // Must be created before GetHistoryOrdersDetales runs at the end of onCreate, because both
        // calls go through this client.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        text_vozvrat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records return_order as 2 and vozvrat as 1 in the shared singleton before
                // closing. This screen never reads these values itself.
                SingletonClassApp.getInstance().setReturn_order(2);
                SingletonClassApp.getInstance().setVozvrat(1);
                finish();

            }
        });

        textViewlPolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase agreement page in whatever app handles ACTION_VIEW for a web
                // address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/public_purchase_agreement/"));
               startActivity(browserIntent);
        }
        });
        // Starts loading the order's items. The list stays empty until the callback runs.
        GetHistoryOrdersDetales();
    }

    /**
     * Posts the user's token to the history endpoint and, on success, appends the items of the
     * order whose number equals SingletonClassApp.getOrdedetales() to order_products_list.
     * Retrofit's enqueue delivers both callbacks on Android's main thread, so they may touch views
     * and the adapter directly.
     */
    private void GetHistoryOrdersDetales() {

        ApiHistoryOrder API_new_search = new ApiHistoryOrder();
        API_new_search.token = Helper.LoadToken(getApplication());

        Call<ApiHistoryOrder> call = IWebApi.HistoryOrderPost(API_new_search);
        call.enqueue(new Callback<ApiHistoryOrder>() {
            @Override
            public void onResponse(Call<ApiHistoryOrder> call, retrofit2.Response<ApiHistoryOrder> response) {

                ApiHistoryOrder order_list = response.body();
                // A missing body with status 500 offers a retry; otherwise it is reported with
                // code -1.
                if (order_list == null) {
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this, () -> GetHistoryOrdersDetales());
                    } else {
                        Helper.ErrorOnHistoryOrder(-1, getApplication());
                    }
                    return;
                }
                // A body with success false offers a retry on status 500, reports the server's
                // code on 200, and shows nothing for any other status.
                if (!order_list.getSuccess()) {

                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this, () -> GetHistoryOrdersDetales());
                    } else if (response.code() == 200) {
                        Helper.ErrorOnHistoryOrder(order_list.code, getApplication());
                    }
                } else {
                    String ordedetales;
                    // Scans every order in the history. The stored order number is read again on
                    // each pass, and only an order with an equal number contributes items.
                    for (int i = 0; i < order_list.getData().size(); i++) {
                        ordedetales = SingletonClassApp.getInstance().getOrdedetales();
                        if (order_list.getData().get(i).getNumber().toString().equals(ordedetales)){
                            Id_shop = order_list.getData().get(i).getShopId().toString();
                            // Each item is copied field by field into an OrderList_Product. Shop
                            // id, id and price are turned into strings, and the rest are copied as
                            // they are.
                            for (int i1 = 0; i1 < order_list.getData().get(i).getItems().size(); i1++) {

                            OrderList_Product product = new OrderList_Product();
                            product.shop_id = order_list.getData().get(i).getItems().get(i1).getShopId().toString();
                            product.id = order_list.getData().get(i).getItems().get(i1).getId().toString();
                            product.img_url = order_list.getData().get(i).getItems().get(i1).getImageUrl();
                            product.amount = order_list.getData().get(i).getItems().get(i1).getAmount();
                            product.article = order_list.getData().get(i).getItems().get(i1).getArticle();
                            product.brand = order_list.getData().get(i).getItems().get(i1).getBrand();
                            product.code = order_list.getData().get(i).getItems().get(i1).getCode();
                            product.colour = order_list.getData().get(i).getItems().get(i1).getColour();
                            product.material = order_list.getData().get(i).getItems().get(i1).getMaterial();
                            product.model_size = order_list.getData().get(i).getItems().get(i1).getModelSize();
                            product.price = order_list.getData().get(i).getItems().get(i1).getPrice().toString();
                            product.size = order_list.getData().get(i).getItems().get(i1).getSize();
                            product.name = order_list.getData().get(i).getItems().get(i1).getName();
                                // Rows are appended without clearing the list. Retries happen only
                                // on paths that added nothing, so a retry does not duplicate rows.
                                order_products_list.add(product);
                            }
                            // Notifies once per matching order, after all of its items have been
                            // added.
                            adapter_order_products.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiHistoryOrder> call, Throwable t) {

                // Timeouts, socket errors and unknown hosts count as lost connectivity and offer a
                // retry. Any other throwable shows a generic history error toast.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this, () -> GetHistoryOrdersDetales());
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getText(R.string.error_history_error),
                            Toast.LENGTH_SHORT).show();
                }

                // Cancels the failed call. Any retry builds a fresh call inside
                // GetHistoryOrdersDetales.
                call.cancel();
            }
        });
    }

    /**
     * Posts the refund and turns the answer into UI feedback: a success dialog, a server error
     * message, a retry offer, or a toast.
     */
    private void Refund_Create(Refund refund) {

        // Disables the refund button before the request is queued, so a second tap cannot send a
        // duplicate while this one is pending.
        BlockInterface(true, true);

        Call<Refund> call = IWebApi.CreateRefaund(refund);
        call.enqueue(new Callback<Refund>() {
            @Override
            public void onResponse(Call<Refund> call, retrofit2.Response<Refund> response) {
                Refund API_new_search = response.body();
                if (API_new_search == null) {
                    // Each exit path below re-enables the button first, so the user can edit the
                    // form and submit again.
                    BlockInterface(false, false);
                    if (response.code() == 500) {
                        // The retry resends this same Refund object. Its products field still
                        // points at the live list, so rows checked or unchecked in the meantime go
                        // with the retry.
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this,
                                () -> Refund_Create(refund));
                    } else {
                        Helper.ErrorOnReturnCreate(-1, Activity_return_order.this);
                    }
                    return;
                }

                // Same split as the null-body case, except that a 200 passes the server's own code
                // to Helper instead of -1. Other statuses only re-enable the button.
                if (!API_new_search.success) {
                    BlockInterface(false, false);
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this,
                                () -> Refund_Create(refund));
                    } else if (response.code() == 200) {
                        Helper.ErrorOnReturnCreate(API_new_search.code, Activity_return_order.this);
                    }
                    return;
                } else {


                    BlockInterface(false, false);
                    // On success a CustomDialogClass is shown over this activity, and this screen
                    // stays open behind it.
                    CustomDialogClass cdd = new CustomDialogClass(Activity_return_order.this);
                    cdd.show();

                    return;
                }
            }

            @Override
            public void onFailure(Call<Refund> call, Throwable t) {
                // A transport failure also frees the button before any dialog or toast appears.
                BlockInterface(false, false);

                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    // Socket-level errors offer to resend the same refund. Any other throwable
                    // gets a long toast instead.
                    NoInternetConnectionUtil.showNoInternetDialog(Activity_return_order.this,
                            () -> Refund_Create(refund));
                } else {
                    Toast.makeText(Activity_return_order.this, getString(R.string.message_order_create_fails),
                            Toast.LENGTH_LONG).show();
                }
               
                call.cancel();
            }
        });
    }


    /**
     * Only toggles the refund button: on=true disables it and on=false enables it. The second
     * argument does not change the result.
     */
    private void BlockInterface(boolean on, boolean order) {

        button_refund.setEnabled(!on);

    }
    /**
     * Binds OrderList_Product rows. It is an inner class so that each row's listeners can reach
     * the activity's refund_product_item, return_summa and text_return_cash.
     */
    public class Order_Product_Adapter_return extends RecyclerView.Adapter<Order_Product_Adapter_return.MyViewHolder> {
        public ArrayList<OrderList_Product> list;

        private Context _context;

        public Order_Product_Adapter_return(ArrayList<OrderList_Product> list, Context context) {

            // Keeps the caller's list reference. The activity passes order_products_list, so rows
            // appended there show up after notifyDataSetChanged.
            this.list = list;
            _context = context;

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, as RecyclerView attaches item views itself. Each holder looks
            // up its child views only once, in its constructor.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_item_list_retun, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position){

            holder.display(list.get(position));

        }


        /**
         * Holds the views of one row. Each bind fills them and replaces the spinner adapter and
         * both listeners with ones that capture the current item.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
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
            private final Spinner spinner_return;
            private EditText edit_drugaia;
            private CheckBox check_return;


            public MyViewHolder(View itemView) {
                super(itemView);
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
                spinner_return = itemView.findViewById(R.id.spinner_return);
                edit_drugaia = itemView.findViewById(R.id.edit_drugaia);
                check_return = itemView.findViewById(R.id.check_return);
            }


            /**
             * Formats an integer price with the default locale's grouping. Under a locale that
             * groups with commas, "12500" becomes "12,500". A non-integer value such as "12.5", or
             * a null, raises NumberFormatException and yields an empty string.
             */
            public String ConvertPrice(String intPrice){
                try {
                return String.format("%,d", Integer.valueOf(intPrice));}
                catch (NumberFormatException e){
                    return "";
                }

            }



            public void display(final OrderList_Product item) {

                if (item != null) {

                    // Index 0 works as a prompt, since the checkbox accepts a row only when the
                    // selected position is above 0. Index 6 is the free-text choice that shows
                    // edit_drugaia.
                    String[] scentList = new String[]{
                            "Причина возврата",
                            "Не подошла модель/внешний вид",
                            "Не подошел размер (меньше)",
                            "Не подошел размер (больше)",
                            "Товар не соответствует фото/цвету/описанию",
                            "Брак/загрязнение",
                            "Другая причина"
                    };

                // A recycled row shows this item's own check, whether it is in the refund. A new
                // adapter is set on every bind, which puts the spinner back at position 0
                // whenever a row is bound again.
                boolean inRefund = false;
                for (Refund_item refund_item : refund_product_item) {
                    if (refund_item.code.equals(item.code)) {
                        inRefund = true;
                        break;
                    }
                }
                check_return.setChecked(inRefund);
                // Every bind builds a new adapter over the same seven entries, using the
                // row_spiner layout and its weekofday text view.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(_context, R.layout.row_spiner, R.id.weekofday, scentList);
                    spinner_return.setAdapter(adapter);


                    order_items_name.setText(item.brand);
                    order_items_type.setText(item.name);
                    // The price goes through ConvertPrice, so a price that does not parse shows
                    // only the currency suffix.
                    order_items_price.setText(ConvertPrice(item.price) + " грн");
                    order_items_size.setText(_context.getResources().getText(R.string.text_title_picker_size_2) + ":" + item.size);
                    order_items_count.setText(_context.getResources().getText(R.string.text_title_picker) + ":" + item.amount);
                    order_items_product_code.setText(item.code);
                    order_items_vendor_code.setText(item.article);
                    order_items_consist.setText("СОСТАВ: " + item.material);
                    order_items_color.setText("ЦВЕТ: " + item.colour);
                    order_items_model_size.setText("НА МОДЕЛИ РАЗМЕР: " + item.model_size);

                    // INVISIBLE rather than GONE keeps the row height the same whether or not a
                    // model size is known. The catch sets the same state if anything here throws a
                    // NullPointerException.
                    try {
                        if (TextUtils.isEmpty(item.model_size)) {
                            order_items_model_size.setVisibility(View.INVISIBLE);
                        } else {
                            order_items_model_size.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException e) {
                        order_items_model_size.setVisibility(View.INVISIBLE);
                    }

                    // A target width of 0 tells Picasso to keep the aspect ratio while scaling to
                    // the search item image height.
                    Picasso.get()
                            .load(item.img_url)
                            .resize(0, (int) _context.getResources()
                                    .getDimension(R.dimen.search_item_image_height))
                            .into(order_items_image);



                // A new listener replaces the previous one on each bind and captures this item, so
                // a recycled row acts on the item it now shows.
                spinner_return.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // the last entry ("other reason") needs a free-text field
                        if (position == 6 ){

                            edit_drugaia.setVisibility(View.VISIBLE);

                        }
                        else {
                            edit_drugaia.setVisibility(View.GONE);

                        }
                        // changing the reason of a checked item drops it from the refund
                        if (check_return.isChecked() && return_summa != 0 ){
                            // For example, if rows priced 500 and 300 are checked, the total is
                            // 800. Changing the reason on the 500 row drops the total to 300,
                            // removes that row's entry and unchecks it. The break right after
                            // remove ends the loop before the iterator advances again.
                            return_summa = return_summa -Integer.valueOf(item.price);
                            text_return_cash.setText(String.valueOf(return_summa));
                            for (Refund_item refund_item:refund_product_item) {


                                    if (refund_item.code.equals(item.code)){
                                        refund_product_item.remove(refund_item);
                                        check_return.setChecked(false);
                                        break;
                                    }
                                }
                            }



                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

            });
                // Checking a row adds its price and a Refund_item, and unchecking subtracts the
                // price and removes the entry with the same code.
                check_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no reason chosen (position 0), the click is undone at the end and
                        // nothing is added, so the user must pick a reason first.
                        if (spinner_return.getSelectedItemPosition() > 0){
                            if(check_return.isChecked()){

                                // Continuing the example, checking a 200 row while the total is
                                // 300 makes it 500 and adds an entry holding that row's amount,
                                // code, id, shop id, size and price.
                                return_summa = return_summa +Integer.valueOf(item.price);
                                text_return_cash.setText(String.valueOf(return_summa));
                                Refund_item refund_item = new Refund_item();
                                refund_item.amount = item.amount;
                                refund_item.code = item.code;
                                refund_item.id = item.id;
                                refund_item.shop_id = item.shop_id;
                                refund_item.size = item.size;

                                // A preset reason stores the spinner's own text.
                                if (spinner_return.getSelectedItemPosition() != 6) {
                                    refund_item.reason = spinner_return.getSelectedItem().toString();
                                }else{
                                    // The free-text reason is read at the moment of checking, so
                                    // text typed later is not stored in the entry.
                                    refund_item.reason = edit_drugaia.getText().toString();
                                }
                                refund_item.price = item.price;
                                refund_product_item.add(refund_item);
                            }
                            else{
                                // Skipped while the total is 0, which guards against going below
                                // zero. When it runs, it removes the first entry whose code
                                // matches this item.
                                if (return_summa != 0){
                                    return_summa = return_summa -Integer.valueOf(item.price);
                                    text_return_cash.setText(String.valueOf(return_summa));
                                    for (Refund_item refund_item:refund_product_item) {


                                        if (refund_item.code.equals(item.code))
                                        {
                                            refund_product_item.remove(refund_item);
                                            break;

                                        }

                                    }
                                }

                            }

                        }else {
                            // Resets the box the user just ticked, because no reason was chosen.
                            check_return.setChecked(false);
                    }}
                });
                }

            }
        }
    }

    /**
     * Opens Activity_Home with the navigation extra set to "fragmentShop". This activity is not
     * closed here.
     */
    public void Return_mag(){
        Intent intent = new Intent(this, Activity_Home.class);
        intent.putExtra("navigation", "fragmentShop");
        startActivity(intent);
    }




    /**
     * Returns the same layout that onCreate already passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_return_order;
    }


}
