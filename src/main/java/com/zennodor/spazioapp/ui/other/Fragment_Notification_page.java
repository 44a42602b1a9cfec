/*
 * Shows the user's notification history and turns a tap on an entry into navigation inside the
 * home activity. onCreateView puts a custom action bar with a title and back button in place,
 * hides the activity's notification view and navigation, reads the saved token and builds the web
 * API client. onStart then sends two independent requests with that token: one loads the history,
 * the other marks notifications as read. The history callback builds the adapter from the response
 * and copies the same data into mList, which the click listener reads by position.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.CustomAdapter.NotificationAdapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.NotificationHistoryResponse;
import com.zennodor.spazioapp.pojo.Entity.NotificationInfo;
import com.zennodor.spazioapp.pojo.Entity.NotificationMarkAsRead;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.Token;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.utils.CustomToast;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by Activity_Home, an AppCompatActivity with a support action bar, because every
 * lifecycle method casts getActivity() to it; any other host throws ClassCastException.
 */
public class Fragment_Notification_page extends Fragment {

    private RecyclerView recyclerNotification;
    private String tokenStr;
    private IWebAPI webAPI;

    /**
     * Holds the same entries the adapter shows, so a clicked position points to the same
     * notification. It stays empty until the first successful response.
     */
    private ArrayList<NotificationInfo> mList = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification_history, container, false);

        String title = getString(R.string.text_title_history_notification);
        // requireNonNull throws NullPointerException if the fragment is detached or the activity
        // has no support action bar.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        Objects.requireNonNull(((AppCompatActivity)getActivity()).getSupportActionBar()).setDisplayShowCustomEnabled(true);

        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setCustomView(R.layout.custom_action_bar_layout);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setElevation(0);

        // Returns the layout set just above, which is why the title and back button can be found
        // in it.
        View actionBarExtra = Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).getCustomView();

        TextView textView = actionBarExtra.findViewById(R.id.textTitle);
        textView.setText(title);

        SingletonClassApp.getInstance();
        ImageButton button =  actionBarExtra.findViewById(R.id.action_bar_back);

        // Created here because onStart, which always runs after onCreateView, uses webAPI and
        // tokenStr at once.
        webAPI = WebAPIClient.getClient().create(IWebAPI.class);

        button.setOnClickListener(v -> ((Activity_Home)getActivity()).SetNavigatio(0));

        ((Activity_Home)Objects.requireNonNull(getActivity())).hideNotificationView(true);
        ((Activity_Home)getActivity()).hideNavigation(true);

        // The token is read once each time the view is created, and both requests send this value.
        tokenStr = Helper.LoadToken(Objects.requireNonNull(getContext()));

        recyclerNotification = view.findViewById(R.id.recyclerNotificationHistory);

        return  view;
    }




    @Override
    public void onStart() {
        super.onStart();
        // Both calls are asynchronous with no set completion order, so the server may mark
        // notifications read before the history arrives.
        getNotificationResponseFromApi();
        markNotificationAsRead();

    }

    private void markNotificationAsRead(){

        // The response is ignored whatever its status, so a rejected mark-as-read goes unnoticed.
        webAPI.MarkNotificationAsRead(tokenStr)
                .enqueue(new Callback<NotificationMarkAsRead>() {
                    @Override
                    public void onResponse(Call<NotificationMarkAsRead> call, Response<NotificationMarkAsRead> response) {

                    }

                    @Override
                    public void onFailure(Call<NotificationMarkAsRead> call, Throwable t) {
                        // Failure is handled silently here, unlike the history request, which
                        // shows a toast.
                        call.cancel();
                    }
                });


    }

    private void getNotificationResponseFromApi() {
        Token token = new Token();
        token.setUser_token(tokenStr);

        webAPI.GetNotificationHistory(tokenStr)
                .enqueue(new Callback<NotificationHistoryResponse>() {
                    @Override
                    public void onResponse(Call<NotificationHistoryResponse> call, Response<NotificationHistoryResponse> response) {
                        NotificationHistoryResponse notificationHistoryResponse = response.body();

                        // A null body, as on a non-2xx response, or a false success flag leaves
                        // the list and adapter unchanged and shows nothing.
                        if (notificationHistoryResponse != null && notificationHistoryResponse.getSuccess()){
                            // initFields returns early when the fragment is detached, but mList is
                            // still refilled below.
                            initFields(notificationHistoryResponse.getData());

                            // keep click positions in step with the adapter's current data
                            mList.clear();
                            mList.addAll(notificationHistoryResponse.getData());

                        }
                    }
                    @Override
                    public void onFailure(Call<NotificationHistoryResponse> call, Throwable t) {
                        Context context = getContext();
                        if (context != null) {
                            // The callback can arrive after the fragment is detached, when
                            // getContext() returns null, so the toast is skipped then.
                            CustomToast.showToastMessageString(context, "Ошибка сервера");
                        }
                        call.cancel();
                    }
                });
    }

    private void initFields(ArrayList<NotificationInfo> data) {
        if (getContext() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager;
        // Each successful response installs a new layout manager and a new adapter, replacing the
        // previous ones.
        layoutManager = new LinearLayoutManager(Objects.requireNonNull(getContext()));

        recyclerNotification.setLayoutManager(layoutManager);
        recyclerNotification.setAdapter(adapter = new NotificationAdapter(data));
        adapter.setOnItemClickListener(OnNotificationItemClickListener);


    }

    /**
     * Built when the fragment is constructed and attached to each new adapter in initFields.
     */
    private NotificationAdapter.ClickListener OnNotificationItemClickListener = new NotificationAdapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {

            // The code selects the action below. A null code would throw at the first equals call,
            // since the string compares itself to the literals.
            String code = mList.get(position).getNotificationData().getCode();
            String shop_idT = mList.get(position).getNotificationData().getShopID();
            mList.get(position).getNotificationData().getArticleUrl();
            String categoriesid = mList.get(position).getNotificationData().getCategoryID();
            String parent_category = mList.get(position).getNotificationData().getParentCategoryID();
            String hasSubcategories = mList.get(position).getNotificationData().getHasSubcategories();
            String CategoryName = mList.get(position).getNotificationData().getCategoryName();
            mList.get(position).getNotificationData().getBrandID();
            String brendname = mList.get(position).getNotificationData().getBrandName();



            // Both brand flags are reset to "0" on every tap, so only code "4" leaves brand state
            // set afterwards.
            SingletonClassApp.getInstance().setBrandmain(("0"));
            SingletonClassApp.getInstance().setBrandV(("0"));

            mList.get(position).getNotificationData().getCategoryID();
            mList.get(position).getNotificationData().getParentCategoryID();

            // Category ids and the category name are stored on every tap, whatever the code.
            History h = History.getInstance();

            SingletonClassApp.getInstance().setCategoriesName(CategoryName);
            h.setCategoriesid(categoriesid);
            h.setParent_category(parent_category);

            // Code "0", and any code not listed, does nothing beyond the shared resets above.
            if(code.equals("0")){

            }else if(code.equals("1")){
                //нижняя кнопка уведомления появляется
                ((Activity_Home)Objects.requireNonNull(getActivity())).showBadge(true);

            }else if(code.equals("2")){

                SingletonClassApp.getInstance().setShopId(shop_idT);

                //переход в нужный магазин и категорию
                if(hasSubcategories.equals("true")){

                    SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                    // Set in both branches so the shop screen can tell it was opened from this
                    // history.
                    SingletonClassApp.getInstance().setBackToNotificationHistory(true);
                }else {
                    SingletonClassApp.getInstance().setBackToNotificationHistory(true);
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                }

            }else if(code.equals("3")){
                //переход в нужный магазин

                SingletonClassApp.getInstance().setShopId(shop_idT);

                SingletonClassApp.getInstance().setIdCatShop("0");

                // The product id from the notification is stored for the shop screen, and the shop
                // category is set to "products" before the move.
                String idP = mList.get(position).getNotificationData().getProductID();

                SingletonClassApp.getInstance().setProductId(idP);

                SingletonClassApp.getInstance().setIdCatShop("products");
                ((Activity_Home)getActivity()).SetNavigatio(2);

            }else if(code.equals("4")){
                // Stores the brand and shop, then sets several start flags. Start_brend_home ends
                // as "notification" because the later call overwrites "brands". The brand fragment
                // is opened before SetNavigatio(2).
                SingletonClassApp.getInstance().setCategoriesNameBrand(brendname);
                String BRENDID = mList.get(position).getNotificationData().getBrandID();
                SingletonClassApp.getInstance().setShopId(shop_idT);
                h.setBrend_cod(BRENDID);

                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");

                SingletonClassApp.getInstance().setStart_brend_home("brands");

                SingletonClassApp.getInstance().setStartBrendIdA("brands");

                SingletonClassApp.getInstance().setPositionMenu(6);

                SingletonClassApp.getInstance().setBrandV("brands");

                SingletonClassApp.getInstance().setStart_brend_home("notification");

                h.setBrend_cod(BRENDID);

                ((Activity_Home)getActivity()).openFragmentProductBrand();
                ((Activity_Home)getActivity()).SetNavigatio(2);


            }else if(code.equals("5")){
                // Stores the shop id, then switches the activity to navigation index 1.
                SingletonClassApp.getInstance().setShopId(shop_idT);
                //переход на главный экран
                ((Activity_Home)getActivity()).SetNavigatio(1);

            }else if(code.equals("6")){
                ((Activity_Home)getActivity()).openActivityBasket();

            }


        }

        // Long presses are ignored.
        @Override
        public void onItemLongClick(int position, View v) {

        }
    };



    @Override
    public void onPause() {
        // onPause and onStop both show the navigation again and onResume hides it, so it stays
        // hidden only while this screen is in the foreground.
        super.onPause();
        ((Activity_Home)Objects.requireNonNull(getActivity())).hideNavigation(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Activity_Home)Objects.requireNonNull(getActivity())).hideNavigation(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((Activity_Home)Objects.requireNonNull(getActivity())).hideNavigation(true);
    }


}
