/*
 * Shows the details of one order chosen elsewhere. It downloads the user's whole order history,
 * finds the entry whose number equals the number held in SingletonClassApp, and fills the action
 * bar title, date, status, gift-certificate panel and product list from that entry. onCreateView
 * sets up the custom action bar, picks the language code sent with the request, binds the views
 * and the RecyclerView adapter, then shows the loading indicator and starts
 * GetHistoryOrdersDetales. The matched order's shop id is kept in Id_shop and sent by OrderCancel,
 * together with the same order number, when the cancel link is tapped. A successful cancel pops
 * the back stack. Both requests run asynchronously through Retrofit, return early once the
 * fragment has no context, and on network errors offer a dialog that repeats the same request.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.Order_Product_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.ApiHistoryOrder;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.Datum;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.GiftCertificate;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.Item;
import com.zennodor.spazioapp.pojo.Entity.EntityOrdercancel.ApiCancelOrde;
import com.zennodor.spazioapp.pojo.Entity.OrderList_Product;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Order_Details extends Fragment {

   /**
    * Date and status views of the layout used for orders without gift certificates. The
    * cancel-state check near the end of the history callback can still overwrite the status text.
    */
   private TextView tv_order_date,vt_order_status;
   /**
    * Date and status views shown in container2. The date is filled only when the order has at
    * least one gift certificate, while the status is also set for canceled orders.
    */
   private TextView tv_order_date1,vt_order_status1;

    /**
     * Custom view of the support action bar, kept so the history callback can replace the loading
     * title with the order number.
     */
    View actionBarView;
    private ProgressBar progressBarOrdersD;
    private TextView textViewLoadingOrderD;
    /**
     * Retrofit service created in onCreateView just before the first request. Both
     * GetHistoryOrdersDetales and OrderCancel call through it.
     */
    IWebAPI IWebApi;

   /**
    * Backing list shared by reference with adapter_order_products. The history callback appends to
    * it and then calls notifyDataSetChanged, so the adapter never needs replacing.
    */
   private ArrayList<OrderList_Product> order_products_list = new ArrayList<>();

    /**
     * Gift-certificate texts, filled from the first certificate of the matched order only.
     */
    private TextView giftCardSum;
    private TextView giftCardAmount;
    private TextView giftCardPeriod;

    private ImageView imageView;

    /**
     * container1 is shown for orders with no gift certificates and container2 for orders with at
     * least one. The history callback always makes exactly one of them visible.
     */
    private LinearLayout container1;
    private LinearLayout container2;

    private RecyclerView recycler_order_products;
    private Order_Product_Adapter adapter_order_products;
    private TextView tv_cancel_order;

    /**
     * Host activity, set in onAttach only when it is an AppCompatActivity, otherwise left null. It
     * owns the retry dialogs.
     */
    private AppCompatActivity mainActivity;
    /**
     * Shop id of the matched order. It stays null until the history response has matched the
     * selected order number, and OrderCancel sends it as shop_id.
     */
    public String Id_shop;
    /**
     * Language code sent with the history request: "1" when the stored language is "uk", otherwise
     * the initial "0".
     */
    private String langCode = "0";


    /**
     * Runs before onCreateView, so mainActivity is already set when any request callback opens a
     * retry dialog.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    /*Обработчик нажатий в списке покупок*/
   private Order_Product_Adapter.ClickListener OnProductItemClick = new Order_Product_Adapter.ClickListener() {


        @Override
        public void onItemClick(int position, View v) {
          String id = order_products_list.get(position).id;
        }

        @Override
        public void onItemLongClick(int position, View v) {

        }
    };

    /**
     * The order of steps matters here. The adapter is attached to order_products_list before the
     * request starts, because the response callback only appends items and notifies the adapter.
     * IWebApi must exist before GetHistoryOrdersDetales, which uses it right away.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_order_details, container,
                false);

        //------------------------------------------------------
        (((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).
                setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        (((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setDisplayShowCustomEnabled(true);
        (((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setCustomView(R.layout.custom_action_bar_layout);
        (((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setElevation(0.0f);
        //------ Change text in actionBar---------
        actionBarView = (((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).getCustomView();
        // The title shows the loading text until a matching order arrives and replaces it with "№
        // " plus the order number.
        final TextView textView = actionBarView.findViewById(R.id.textTitle);
        textView.setText(getResources().getText(R.string.text_load));


        final ImageButton imageButton = actionBarView.findViewById(R.id.action_bar_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the top back-stack entry, the same call a successful cancel makes.
                getFragmentManager().popBackStack();

            }
        });
        //------------------------------------------------------------------------------------------------------------------------------
        //-- определяем язык
        SharedPrefsUtil sharedPref = new SharedPrefsUtil();
        String loadText = sharedPref.getPrefsLanguage(Objects.requireNonNull(getActivity()));
        // Only "ru" and "uk" are recognised. Any other stored value keeps langCode at its initial
        // "0", the same as Russian.
        if (loadText.equals("ru")) {
            this.langCode = "0";

        } else {
            loadText = sharedPref.getPrefsLanguage(Objects.requireNonNull(getActivity()));
            if (loadText.equals("uk")) {
                this.langCode = "1";

            }
        }
        //------------------------------------------------------------------
  giftCardSum = rootView.findViewById(R.id.giftCardSum);
  // The gift-card views and both containers are looked up here so the history callback can switch
  // between the plain and gift-certificate layouts.
  giftCardAmount = rootView.findViewById(R.id.giftCardAmount);
  giftCardPeriod = rootView.findViewById(R.id.giftCardPeriod);
  imageView = rootView.findViewById(R.id.orderCertificateImg);
  container1 = rootView.findViewById(R.id.orderDetailsContainer);
  container2 = rootView.findViewById(R.id.orderDetailsContainer1);

        // Progress bar and loading text, always toggled together by BlockInterface.
        progressBarOrdersD = rootView.findViewById(R.id.progressBarOrderD);
        textViewLoadingOrderD = rootView.findViewById(R.id.textViewLoadingOrderD);

        /*Поями заказа*/
        tv_order_date = rootView.findViewById(R.id.tv_order_date);
        vt_order_status = rootView.findViewById(R.id.vt_order_status);

        tv_order_date1 = rootView.findViewById(R.id.tv_order_date1);
        vt_order_status1 = rootView.findViewById(R.id.vt_order_status1);

        /*Отмена зеказа*/
        tv_cancel_order = rootView.findViewById(R.id.tv_cancel_order);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set and only adds the
        // underline.
        tv_cancel_order.setPaintFlags(tv_cancel_order.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading indicator before the cancel request. Every response and
                // failure path in OrderCancel hides it again, except the early return for a
                // detached fragment.
                BlockInterface(true);
                OrderCancel();
            }
        });

        /*recycler_order_products*/


        recycler_order_products = rootView.findViewById(R.id.recycler_order_products);


        // set a LinearLayoutManager with default vertical orientation
        LinearLayoutManager linearLayoutManagerCat = new LinearLayoutManager(rootView.getContext());
        recycler_order_products.setLayoutManager(linearLayoutManagerCat);

        // The divider takes its orientation from the layout manager, so it follows the default
        // vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_order_products.getContext(),
        linearLayoutManagerCat.getOrientation());
        // A null theme is passed, so the drawable is resolved with no theme attributes applied.
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.item_decorator_order_list, null));
        recycler_order_products.addItemDecoration(dividerItemDecoration);



        // The adapter gets the same list instance that the history callback fills later.
        adapter_order_products = new Order_Product_Adapter(order_products_list, rootView.getContext());
        recycler_order_products.setAdapter(adapter_order_products);
        adapter_order_products.setOnItemClickListener(OnProductItemClick);
        //--------------------------------------------------------

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        // The indicator shown here is hidden by the callback only on the error paths or after a
        // matching order has been rendered.
        BlockInterface(true);
        GetHistoryOrdersDetales();

        return rootView;
    }

    private void LoadList(){
        OrderList_Product orderPr = new OrderList_Product();
        orderPr.id = "1";
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        order_products_list.add(orderPr);
        adapter_order_products.notifyDataSetChanged();



    }

    /**
     * Requests the whole order history for the stored token and language rather than one order.
     * The callback then scans the returned list for the number kept in SingletonClassApp. Errors
     * are handled by response code: 500 offers a retry dialog, and other failures report through
     * Helper.ErrorOnHistoryOrder or a toast.
     */
    private void GetHistoryOrdersDetales(){

        ApiHistoryOrder loginPost = new ApiHistoryOrder();
        // The token is read by Helper.LoadToken from the current context. The fragment must
        // therefore be attached when this is called, which holds for both onCreateView and the
        // retry dialogs.
        loginPost.token = Helper.LoadToken(getContext());
        loginPost.setLang(this.langCode);
        retrofit2.Call<ApiHistoryOrder> ApiCall = IWebApi.HistoryOrderPost(loginPost);
        ApiCall.enqueue(new Callback<ApiHistoryOrder>() {
            @Override
            public void onResponse(@NonNull Call<ApiHistoryOrder> call, @NonNull Response<ApiHistoryOrder> response) {
                // The callback can arrive after the fragment is detached. Its views and resources
                // would then be unusable, so it returns without touching anything.
                if (getContext() == null) {
                    return;
                }
                ApiHistoryOrder listHistory = response.body();

                // A missing body with HTTP 500 offers a retry; otherwise it is reported with
                // error code -1.
                if (listHistory == null) {
                    BlockInterface(false);
                    if(response.code() == 500){
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetHistoryOrdersDetales());
                    }else {
                        Helper.ErrorOnHistoryOrder(-1, getContext());
                    }
                } else {
                    // When the server answers with success false, code 500 offers a retry and code
                    // 200 passes the server's own error code to ErrorOnHistoryOrder. Any other
                    // code only hides the indicator, with no message.
                    if (!listHistory.getSuccess()) {
                        BlockInterface(false);
                        if(response.code() == 500){
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                                GetHistoryOrdersDetales();
                            });
                        }else
                        if(response.code() == 200) {
                            Helper.ErrorOnHistoryOrder(listHistory.code, getContext());
                        }
                    } else {

                        // Every entry is checked, so duplicate order numbers render each match in
                        // turn: later texts overwrite earlier ones and every match's items are
                        // appended. If no entry matches, nothing is rendered, the indicator stays
                        // visible and the title keeps the loading text.
                        for(int id = 0; id < listHistory.getData().size(); id++){

                            String ordedetales = SingletonClassApp.getInstance().getOrdedetales();

                            // The comparison is on strings: an entry number of 1234 matches a
                            // stored value of "1234", and a null stored value never matches.
                            if (listHistory.getData().get(id).getNumber().toString().equals(ordedetales)) {

                                TextView textView = actionBarView.findViewById(R.id.textTitle);
                                // This shop id is what OrderCancel later sends, so cancelling
                                // needs this branch to have run first.
                                Id_shop = listHistory.getData().get(id).getShopId().toString();
                                textView.setText("№ " + listHistory.getData().get(id).getNumber().toString());
                                tv_order_date.setText(listHistory.getData().get(id).getDate().toString());
                                // Status codes map to texts with an offset from "4" on: "4" shows
                                // status_5, "5" shows status_6 and "6" shows status_7. status_4 is
                                // used only for canceled orders, further down. An unlisted code
                                // leaves the status view unchanged.
                                if(listHistory.getData().get(id).getStatus().toString().equals("0") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_0));
                                }
                                if( listHistory.getData().get(id).getStatus().toString().equals("1") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_1));
                                }
                                if(listHistory.getData().get(id).getStatus().toString().equals("2") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_2));
                                }
                                if( listHistory.getData().get(id).getStatus().toString().equals("4") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_5));
                                }
                                if(listHistory.getData().get(id).getStatus().toString().equals("5") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_6));
                                    tv_cancel_order.setVisibility(View.GONE);
                                }
                                if(listHistory.getData().get(id).getStatus().toString().equals("6") ) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_7));
                                }
                                // This if/else sets the cancel link for every status, not only
                                // "3". For status "5" the link is hidden just above, made visible
                                // again here, and hidden once more by the final cancel-state
                                // check.
                                if(listHistory.getData().get(id).getStatus().toString().equals("3")) {
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_3));
                                    tv_cancel_order.setVisibility(View.GONE);}
                                    else
                                    tv_cancel_order.setVisibility(View.VISIBLE);

                                // Any non-empty certificate list switches to the gift layout, but
                                // only element 0 is read for the sum, amount and picture.
                                if(listHistory.getData().get(id).getGiftCertificate().size() != 0){

                                    container2.setVisibility(View.VISIBLE);
                                    container1.setVisibility(View.GONE);

                                    // Repeats the status mapping for the gift-layout views,
                                    // including the same offset for codes "4" to "6".
                                    tv_order_date1.setText(listHistory.getData().get(id).getDate().toString());
                                    if(listHistory.getData().get(id).getStatus().toString().equals("0") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_0));
                                    }
                                    if( listHistory.getData().get(id).getStatus().toString().equals("1") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_1));
                                    }
                                    if(listHistory.getData().get(id).getStatus().toString().equals("2") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_2));
                                    }
                                    if( listHistory.getData().get(id).getStatus().toString().equals("4") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_5));
                                    }
                                    if(listHistory.getData().get(id).getStatus().toString().equals("5") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_6));
                                    }
                                    if(listHistory.getData().get(id).getStatus().toString().equals("6") ) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_7));
                                    }
                                    if(listHistory.getData().get(id).getStatus().toString().equals("3")) {
                                        vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_3));
                                        tv_cancel_order.setVisibility(View.GONE);
                                    }else
                                        tv_cancel_order.setVisibility(View.VISIBLE);

                                    // The sum and amount texts are built by appending the
                                    // certificate's price and amount to the resource labels.
                                    giftCardSum.setText(getContext().getResources().getText(R.string.order_ditails_sum)+listHistory.getData().get(id).getGiftCertificate().get(0).getPrice());
                                    giftCardAmount.setText(""+ getContext().getResources().getText(R.string.order_ditails_amount)+listHistory.getData().get(id).getGiftCertificate().get(0).getAmount());
                                    giftCardPeriod.setText(getContext().getResources().getText(R.string.order_ditails));

                                    // The price is compared as an exact string. For example,
                                    // "5000" picks ic_5, while a price such as "7000" matches
                                    // nothing and leaves imageView showing whatever the layout
                                    // set.
                                    if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("3000")){
                                        imageView.setImageResource(R.drawable.ic_3);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("5000")){
                                        imageView.setImageResource(R.drawable.ic_5);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("10000")){
                                        imageView.setImageResource(R.drawable.ic_10);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("15000")){
                                        imageView.setImageResource(R.drawable.ic_15);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("20000")){
                                        imageView.setImageResource(R.drawable.ic_20);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("25000")){
                                        imageView.setImageResource(R.drawable.ic_25);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("30000")){
                                        imageView.setImageResource(R.drawable.ic_30);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("35000")){
                                        imageView.setImageResource(R.drawable.ic_35);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("40000")){
                                        imageView.setImageResource(R.drawable.ic_40);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("45000")){
                                        imageView.setImageResource(R.drawable.ic_45);
                                    }else if(listHistory.getData().get(id).getGiftCertificate().get(0).getPrice().equals("50000")){
                                        imageView.setImageResource(R.drawable.vcm_50);
                                    }
                                }else{
                                    // With no certificates the regular layout is used, and the "1"
                                    // views and gift texts are left untouched.
                                    container2.setVisibility(View.GONE);
                                    container1.setVisibility(View.VISIBLE);
                                }

                                // This check has the last word on the cancel link and on both
                                // status texts. A canceled order shows status_4 and hides the link,
                                // whatever its status code. Any other order shows the link unless
                                // its status is "3" or "5". The flag is compared as the string "true".
                                if(listHistory.getData().get(id).getCanceled().toString().equals("true")){
                                    vt_order_status.setText(getContext().getResources().getText(R.string.text_oreder_status_4));
                                    vt_order_status1.setText(getContext().getResources().getText(R.string.text_oreder_status_4));
                                    tv_cancel_order.setVisibility(View.GONE);
                                } else if (listHistory.getData().get(id).getStatus().toString().equals("5")) {
                                    tv_cancel_order.setVisibility(View.GONE);
                                } else if( !listHistory.getData().get(id).getStatus().toString().equals("3")) {
                                    tv_cancel_order.setVisibility(View.VISIBLE);
                                }

                                    // Each item becomes a new OrderList_Product. Price is
                                    // converted with toString and the other fields are copied as
                                    // returned. Items are appended, not swapped in, so
                                    // order_products_list keeps any earlier contents.
                                    for (int k = 0; k < listHistory.getData().get(id).getItems().size(); k++) {



                                        OrderList_Product orderPr = new OrderList_Product();
                                        orderPr.img_url = listHistory.getData().get(id).getItems().get(k).getImageUrl();
                                        orderPr.amount = listHistory.getData().get(id).getItems().get(k).getAmount();
                                        orderPr.article = listHistory.getData().get(id).getItems().get(k).getArticle();
                                        orderPr.brand = listHistory.getData().get(id).getItems().get(k).getBrand();
                                        orderPr.code = listHistory.getData().get(id).getItems().get(k).getCode();
                                        orderPr.colour = listHistory.getData().get(id).getItems().get(k).getColour();
                                        orderPr.material = listHistory.getData().get(id).getItems().get(k).getMaterial();
                                        orderPr.model_size = listHistory.getData().get(id).getItems().get(k).getModelSize();
                                        orderPr.price = listHistory.getData().get(id).getItems().get(k).getPrice().toString();
                                        orderPr.size = listHistory.getData().get(id).getItems().get(k).getSize();
                                        orderPr.name = listHistory.getData().get(id).getItems().get(k).getName();
                                        order_products_list.add(orderPr);


                                    }
                                    // The indicator is hidden and the adapter refreshed only
                                    // inside the match branch, once for each matching entry.
                                    BlockInterface(false);
                                    adapter_order_products.notifyDataSetChanged();
                            }

                        }

                    }
                }

            }
            // Timeouts, socket errors and unknown hosts offer a retry dialog and leave the
            // indicator visible. Any other throwable hides the indicator and shows a short error
            // toast.
            @Override
            public void onFailure(@NonNull Call<ApiHistoryOrder> call, @NonNull Throwable t) {
                if (getContext() == null) {
                    return;
                }

                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetHistoryOrdersDetales();
                    });
                } else {
                    BlockInterface(false);
                    String error_history = getResources().getText(R.string.error_history_error).toString();
                    Toast.makeText(getContext(), error_history, Toast.LENGTH_SHORT).show();
                }
                // The call is cancelled after the failure has been handled, whichever branch ran.
                call.cancel();
            }
        });
    }

    /**
     * Sends the token, the order number from SingletonClassApp and Id_shop. Id_shop holds a value
     * only after GetHistoryOrdersDetales has matched that order number; before that it is sent as
     * null.
     */
    private void OrderCancel(){


        ApiCancelOrde loginPost = new ApiCancelOrde();
        String ordedetales = SingletonClassApp.getInstance().getOrdedetales();
        loginPost.token = Helper.LoadToken(getContext());
        loginPost.order_number =  ordedetales;
        loginPost.shop_id = Id_shop;
        retrofit2.Call<ApiCancelOrde> ApiCall = IWebApi.CancelOrderPost(loginPost);
        ApiCall.enqueue(new Callback<ApiCancelOrde>() {
            @Override
            public void onResponse(@NonNull Call<ApiCancelOrde> call,@NonNull Response<ApiCancelOrde>response) {
                if (getContext() == null) {
                    return;
                }

                // Error handling mirrors the history request and reuses ErrorOnHistoryOrder for
                // both the missing-body and the server-error codes.
                ApiCancelOrde listHistory = response.body();

                if (listHistory == null) {
                    BlockInterface(false);
                    if(response.code() == 500){
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> OrderCancel());
                    }else {
                        Helper.ErrorOnHistoryOrder(-1, getContext());
                    }
                } else {
                    // On success false, code 500 offers a retry dialog and code 200 reports the
                    // server's error code. Any other code only hides the indicator, with no
                    // message.
                    if (!listHistory.getSuccess()) {
                        BlockInterface(false);
                        if(response.code() == 500){
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                                OrderCancel();
                            });
                        }else
                        if(response.code() == 200) {
                            Helper.ErrorOnHistoryOrder(listHistory.code, getContext());
                        }
                    }else {
                        // On success an analytics event is sent and the back stack is popped,
                        // leaving this screen. The indicator is hidden afterwards.
                        Helper.SendEvent(getContext(), "Отмена_заказа", "cancel_order","cancel_order");
                        getFragmentManager().popBackStack();
                        BlockInterface(false);

                    }
                }



            }

            @Override
            public void onFailure(@NonNull Call<ApiCancelOrde> call, @NonNull Throwable t) {
                if (getContext() == null) {
                    return;
                }
                // Unlike the history request, the indicator is hidden before the error type is
                // checked, so it stays hidden while the retry dialog is open.
                BlockInterface(false);
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        OrderCancel();
                    });
                } else {
                    String error_history = getResources().getText(R.string.error_history_error).toString();
                    Toast.makeText(getContext(), error_history, Toast.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });

    }

    /**
     * Only toggles visibility: true shows the progress bar and loading text, false hides both.
     * Touches are not disabled here, so the cancel link stays tappable while a request runs.
     */
    private void BlockInterface(boolean state) {
        if (state) {
            progressBarOrdersD.setVisibility(View.VISIBLE);
            textViewLoadingOrderD.setVisibility(View.VISIBLE);
        } else {
            progressBarOrdersD.setVisibility(View.GONE);
            textViewLoadingOrderD.setVisibility(View.GONE);
        }

    }
}
