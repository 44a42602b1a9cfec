/*
 * Shows the user's order history as a list and routes taps on an order either to the return screen
 * or to the order details. onCreateView puts a custom title bar with a back button on the host
 * activity, builds the RecyclerView with a divider and an Orders_Adapter over orders_list, and
 * creates the Retrofit service. Each onResume empties the adapter and calls GetHistoryOrders,
 * which shows the loading views, posts the saved token and, on a successful reply, rebuilds
 * orders_list before notifying the adapter. The click listeners read order numbers from that same
 * list by position and hand them on through SingletonClassApp.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.Orders_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.ApiHistoryOrder;
import com.zennodor.spazioapp.pojo.Entity.OrderList_Product;
import com.zennodor.spazioapp.pojo.Entity.OrderList_item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Orders extends Fragment {
    /**
     * Set in onAttach only when the host is an AppCompatActivity, otherwise left null; it is the
     * host passed to the retry dialog in GetHistoryOrders.
     */
    private AppCompatActivity mainActivity;
    private RecyclerView recycler_my_orders;
    private Orders_Adapter adapter_orders;
    /**
     * The same list given to the adapter at construction. It is cleared and refilled in place,
     * never replaced, and the click listeners index into it with adapter positions.
     */
    private ArrayList<OrderList_item> orders_list = new ArrayList<>();
    /**
     * Created in onCreateView, so GetHistoryOrders can only run after that. onResume follows
     * onCreateView in the fragment lifecycle, which keeps this order.
     */
    IWebAPI IWebApi;
    private ProgressBar progressBarOrders;
    private TextView textViewLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.mainActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_orders, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // Read only after setCustomView, so this is the inflated custom_action_bar_layout, whose
        // title and back button are set below.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView titleText = (TextView) view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getText(R.string.text_my_orders));
        ImageButton imageViewBack = (ImageButton) view.findViewById(R.id.action_bar_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Back pops the top entry of the fragment back stack, returning to whatever
                       // screen pushed this one.
                       getFragmentManager().popBackStack();
                   }
               });

        progressBarOrders = (ProgressBar) root.findViewById(R.id.progressBarOrders);
        textViewLoading = (TextView) root.findViewById(R.id.textViewLoadingOrders);
        recycler_my_orders = (RecyclerView) root.findViewById(R.id.recycler_my_orders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
        recycler_my_orders.setLayoutManager(linearLayoutManager);

        // Создание divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_my_orders.getContext(),
                linearLayoutManager.getOrientation());
        // The drawable replaces the decoration's default divider between rows.
        Drawable verticalDivider = ResourcesCompat.
                getDrawable(root.getResources(), R.drawable.item_decorator_order_list, null);
        dividerItemDecoration.setDrawable(verticalDivider);
        recycler_my_orders.addItemDecoration(dividerItemDecoration);

        adapter_orders = new Orders_Adapter(orders_list, root.getContext());
        recycler_my_orders.setAdapter(adapter_orders);

        recycler_my_orders.setOnClickListener(OnOrderItemClick1);
        adapter_orders.setOnItemClickListener(OnOrderItemClick2);
        adapter_orders.setOnItemClickListener(OnOrderItemClick3);

        // The service is built once per created view and reused by every history request,
        // including retries started from the dialog.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        Helper.SendEvent(getContext(),"Экран_история_заказов","orders_history","orders_history");

        return root;
    }

    private void LoadList(){
        OrderList_item order_item = new OrderList_item();

        order_item.number = "1";
        orders_list.add(order_item);
        order_item.number = "2";
        orders_list.add(order_item);
        order_item.number = "3";
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);
        orders_list.add(order_item);

        adapter_orders.notifyDataSetChanged();
    }

    //region Обработка клика на заказ
    private View.OnClickListener OnOrderItemClick1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private Orders_Adapter.ClickListener OnOrderItemClick2 = new Orders_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // Taps on either return button start Activity_return_order and store that row's order
            // number in SingletonClassApp. A tap on any other view in the row opens the order
            // details for that number.
            if (v.getId() == R.id.order_return || v.getId() == R.id.order_return1){
            Intent intent = new Intent(getContext(),Activity_return_order.class);
            getContext().startActivity(intent);
            SingletonClassApp.getInstance().setOrdedetales(orders_list.get(position).number) ;
             } else {
                String orderNumber = orders_list.get(position).number;
                OpenOrderDetails(orderNumber);
            }
        }

        @Override
        public void onItemLongClick(int position, View v) {

        }
    };

    private Orders_Adapter.ClickListener OnOrderItemClick3 = new Orders_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // Same routing as OnOrderItemClick2: either return button leads to the return screen
            // with the row's number stored, and every other view opens the details.
            if (v.getId() == R.id.order_return || v.getId() == R.id.order_return1){
            Intent intent = new Intent(getContext(),Activity_return_order.class);
            getContext().startActivity(intent);
            SingletonClassApp.getInstance().setOrdedetales(orders_list.get(position).number) ;
              } else {
                String orderNumber = orders_list.get(position).number;
                OpenOrderDetails(orderNumber);
            }
        }

        @Override
        public void onItemLongClick(int position, View v) {

        }
    };


    private void OpenOrderDetails(String number){
        try {
            // If a child fragment with this tag exists, it is removed and the child back stack is
            // popped. Otherwise the thrown exception lands in the empty catch, so both cases go on
            // to the lines below.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
                getChildFragmentManager().popBackStack();
            } else {
                throw new RuntimeException("Nope");
            }
        } catch (Exception ignored){}

        // The number is stored before the activity is asked to open the details, so it is already
        // in place when that screen is built.
        SingletonClassApp.getInstance().setOrdedetales(number);
        ((Activity_Home)getActivity()).openFragmentOrderDetails();
    }

    //endregion

    //region HistoryOrder
    private void GetHistoryOrders(){

        // Shows the loading views. Every callback path past the context check hides them again,
        // including error replies and failures.
        BlockInterface(true);
        ApiHistoryOrder HistoryOrder = new ApiHistoryOrder();
        // The request carries only the stored token, so the server chooses whose orders to return.
        HistoryOrder.token = Helper.LoadToken(getContext());

        Call<ApiHistoryOrder> call = IWebApi.HistoryOrderPost(HistoryOrder);

        // Retrofit delivers these callbacks on the main thread. They touch views and getContext(),
        // so they end at once when the fragment has left its activity.
        call.enqueue(new Callback<ApiHistoryOrder>() {
            @Override
            public void onResponse(Call<ApiHistoryOrder> call, Response<ApiHistoryOrder> response) {
                if (getContext() == null) {
                    return;
                }

                ApiHistoryOrder HistoryOrderResp = response.body();

                // On non-2xx replies Retrofit leaves body() null. HTTP 500 offers a retry, and
                // anything else is reported with code -1.
                if (HistoryOrderResp == null){
                    BlockInterface(false);
                    if (response.code() == 500){
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetHistoryOrders());
                    } else {
                        Helper.ErrorOnHistoryOrder(-1,getContext());
                    }
                } else if (!HistoryOrderResp.getSuccess()) {
                    BlockInterface(false);
                    if (response.code() == 500){
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetHistoryOrders());
                    } else if  (response.code() == 200){
                        Helper.ErrorOnHistoryOrder(HistoryOrderResp.code, getContext());
                    }
                } else {

                    // Clearing first means repeated resumes replace the rows instead of appending
                    // a second copy of every order.
                    orders_list.clear();

                    for (int i = 0; i < HistoryOrderResp.getData().size(); i++)
                    {
                        OrderList_item order_item = new OrderList_item();
                        OrderList_Product order_list_product = new OrderList_Product();
                        ArrayList<OrderList_Product> order_product = new ArrayList<>();

                        ArrayList<String> url_order = new ArrayList<>();

                        // Builds one URL entry per item of the order, so the list size matches the
                        // item list. Items without an image add null in that slot.
                        for (int j = 0; j < HistoryOrderResp.getData().get(i).getItems().size(); j++)
                        {
                            if (HistoryOrderResp.getData().get(i).getItems().get(j).getImageUrl() != null) {
                                url_order.add(HistoryOrderResp.getData().get(i).getItems().get(j).getImageUrl());
                            } else {
                               url_order.add(HistoryOrderResp.getData().get(i).getItems().get(j).getImageUrl());
                            }
                        }

                     order_item.url = url_order;
                     // These fields are converted with toString(), so each must be present in the
                     // reply. Refund is the only one with a fallback below.
                     order_item.number = HistoryOrderResp.getData().get(i).getNumber().toString();
                     order_item.item_count = HistoryOrderResp.getData().get(i).getItemsCount();
                     order_item.date = HistoryOrderResp.getData().get(i).getDate();
                     order_item.total_price = HistoryOrderResp.getData().get(i).getTotalPrice().toString();
                     order_item.status =HistoryOrderResp.getData().get(i).getStatus().toString();
                     order_item.canceled = HistoryOrderResp.getData().get(i).getCanceled().toString();
                     order_item.giftCertificate = HistoryOrderResp.getData().get(i).getGiftCertificate();


                     try{
                         // A missing refund value is stored as the string "false", matching the
                         // text form the other flags get from toString().
                         order_item.refund = HistoryOrderResp.getData().get(i).getRefund().toString();
                     } catch (NullPointerException exception) {
                         order_item.refund = "false";
                     }

                     orders_list.add(order_item);

                    }

                    // An empty result still counts as success: the list stays empty, and a short
                    // toast says there are no orders.
                    if (HistoryOrderResp.getData().size() == 0){
                        Toast.makeText(getContext(),
                                getResources().getText(R.string.not_orde),Toast.LENGTH_SHORT).show();
                    }

                    // The adapter is reattached, the loading views are hidden, and the adapter is
                    // then told the rows changed.
                    recycler_my_orders.setAdapter(adapter_orders);
                    BlockInterface(false);
                    adapter_orders.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ApiHistoryOrder> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }

                BlockInterface(false);
                // Timeouts, socket errors and unresolved hosts are treated as connectivity
                // problems and offer a retry through GetHistoryOrders. Any other throwable shows a
                // generic history error toast. Both paths log the throwable and cancel the call.
                if(t instanceof SocketTimeoutException || t instanceof SocketException
                        || t instanceof UnknownHostException)
                {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetHistoryOrders());
                } else {
                    Toast.makeText(getContext(),
                            getResources().getText(R.string.error_history_error),Toast.LENGTH_SHORT).show();
                }
                Log.e("XXXX", t.toString());
                call.cancel();
            }
        });
    }
    /**
     * true shows the loading text and progress bar; false sets them to GONE, so they take no space
     * in the layout.
     */
    private void BlockInterface(boolean blocked){
        if (blocked){
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarOrders.setVisibility(View.VISIBLE);
        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarOrders.setVisibility(View.GONE);
        }
    }
    //endregion

    @Override
    public void onResume() {

        // Runs on every resume, so coming back from the details or return screens empties the list
        // and requests the history again.
        adapter_orders.list.clear();
        recycler_my_orders.setAdapter(adapter_orders);
        GetHistoryOrders();

        super.onResume();
    }
}
