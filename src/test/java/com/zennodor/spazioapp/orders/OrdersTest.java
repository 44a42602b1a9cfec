/*
 * Robolectric tests drive a logged-in user's order history, order details, cancel, return request
 * and notification page through Activity_Home, against the shop server that ShopTestBase provides.
 * Each test checks both the views and what the server recorded. A test starts the home activity
 * with startHome and moves on by clicks or synthetic touches. current() flushes pending fragment
 * transactions before reading which fragment fills R.id.container. Server replies arrive
 * asynchronously, so view checks go through waitUntil and rows, which advance the main looper
 * until the expected state appears. Several tests press Back before a reply arrives and then call
 * waitQuiet, so a late reply must reach a departed screen without crashing the app.
 */
package com.zennodor.spazioapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennodor.spazioapp.CustomAdapter.CustomDialogClass;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_return_order;
import com.zennodor.spazioapp.ui.other.Fragment_Notification_page;
import com.zennodor.spazioapp.ui.other.Fragment_Order_Details;
import com.zennodor.spazioapp.ui.other.Fragment_Orders;
import com.zennodor.spazioapp.ui.product_list.Fragment_Product_Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopState;


/** Orders (history, details, cancel, return request) and notifications of a logged-in user. */
public class OrdersTest extends ShopTestBase {

    /**
     * The tests expect this user to have two orders: 100002, the newest and first row, and 100001,
     * the second row.
     */
    static final String USER = "test@shop.example";

    /**
     * Assigned by each test through startHome; current() and title() read it, so they must not run
     * before that assignment.
     */
    Activity_Home home;

    private Fragment current() {
        // Without this flush, a click's fragment replacement may still be queued, and
        // findFragmentById would return the previous screen.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lays the list out (frames of the main looper) until it shows n rows. */
    private RecyclerView rows(RecyclerView list, int n) {
        // Each pass moves the main looper 50 ms on, so adapter updates and layout passes can run;
        // the wait ends once at least n children are laid out.
        waitUntil(() -> {
            advance(50);
            return list.getChildCount() >= n;
        });
        return list;
    }

    private String title() {
        // The details screen puts the order number into the custom action bar's title view, so
        // this text changes only after the details reply is bound.
        return text(home.getSupportActionBar().getCustomView(), R.id.textTitle);
    }

    /** The account tab's "my orders" row -> the order history with both orders of the user. */
    private RecyclerView orders() {
        home = startHome(USER);
        // Reuses the account-tab helper of AccountTabTest to reach the account screen from the
        // home activity.
        View account = AccountTabTest.openAccount(home);
        account.findViewById(R.id.textMyOrders).performClick();
        Fragment orders = current();
        assertTrue(orders instanceof Fragment_Orders);
        // Waiting for two laid-out rows lets callers index getChildAt(0) and getChildAt(1) without
        // a null check.
        return rows(orders.getView().findViewById(R.id.recycler_my_orders), 2);
    }

    /** A short touch on the order's photo strip, the row's way to its details. */
    private static void tap(View view) {
        // Down and up share the down time t; the up is stamped 50 ms later and 2 px away, a short
        // touch rather than a hold.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 12, 0);
        // The events go through the view's own touch handling, which a performClick call on the
        // strip would bypass.
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void orderHistoryToDetailsToCancel() {
        RecyclerView list = orders();
        View newest = list.getChildAt(0);
        // The list format has no space after the sign ("№100002"), unlike the details title
        // checked below ("№ 100002").
        assertEquals("№100002", text(newest, R.id.orders_item_order_number));
        assertEquals("03.04.2024", text(newest, R.id.orders_item_date));
        assertEquals(home.getString(R.string.text_oreder_status_1), text(newest, R.id.orders_item_status));

        // The strip's touch handler, not a click listener, opens the details fragment.
        tap(newest.findViewById(R.id.orders_recycler_images));
        Fragment details = current();
        assertTrue(details instanceof Fragment_Order_Details);
        // Details load asynchronously; the title is the signal that the order reply has been
        // bound.
        waitUntil(() -> "№ 100002".equals(title()));
        RecyclerView items = rows(details.getView().findViewById(R.id.recycler_order_products), 1);
        // Order 100002 holds exactly one product.
        assertEquals(1, items.getAdapter().getItemCount());
        View cancel = details.getView().findViewById(R.id.tv_cancel_order);
        // The cancel action is offered here; the sent-order test below shows it hidden once the
        // status is 5.
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // A cancel returns to the order list and marks the order canceled on the server.
        cancel.performClick();
        waitUntil(() -> current() instanceof Fragment_Orders);
        assertTrue(server.order(100002).canceled);
        RecyclerView again = rows(current().getView().findViewById(R.id.recycler_my_orders), 2);
        // The list reloads, and row 0's status turns into status text 4, the same text the details
        // screen shows for a canceled order.
        waitUntil(() -> home.getString(R.string.text_oreder_status_4).equals(text(again.getChildAt(0), R.id.orders_item_status)));
    }

    @Test
    public void returnRequestCreatesRefund() {
        RecyclerView list = orders();
        // Row 1 is the older order 100001, whose row carries the return link.
        View completed = list.getChildAt(1);
        assertEquals("№100001", text(completed, R.id.orders_item_order_number));
        TextView returnLink = completed.findViewById(R.id.order_return);
        assertEquals(home.getString(R.string.text_oreder_return), returnLink.getText().toString());

        returnLink.performClick();
        // Robolectric records the started intent but doesn't run the activity, so the form is
        // launched from that intent here.
        Intent next = nextStarted(home);
        assertEquals(Activity_return_order.class.getName(), next.getComponent().getClassName());
        Activity_return_order form = launch(Activity_return_order.class, next);
        RecyclerView items = form.findViewById(R.id.recycler_return);
        // The form's adapter is filled from the server's reply; the wait ensures both items are
        // there before rows lays them out.
        waitUntil(() -> items.getAdapter().getItemCount() == 2);
        rows(items, 2);
        // The first item gets spinner position 1 as its reason and its checkbox marks it for
        // return; the sent reason is checked at the end.
        View first = items.getChildAt(0);
        ((Spinner) first.findViewById(R.id.spinner_return)).setSelection(1);
        // Gives the spinner's new selection time to reach its listener before the checkbox is
        // clicked.
        advance(200);
        first.findViewById(R.id.check_return).performClick();
        int price;
        // The price is read under the state's monitor because the server thread may touch the same
        // objects.
        synchronized (server.state()) {
            price = server.order(100001).items.get(0).price;
        }
        // The refund sum equals the first item's price as a plain integer string, so only the
        // checked item counts.
        assertEquals(String.valueOf(price), text(form.getWindow().getDecorView(), R.id.text_return_cash));

        // Every field of the bank form is filled; only the IBAN differs between the two
        // submissions below.
        type(form, R.id.edit_name_return, "Иван");
        type(form, R.id.edit_soname_return, "Петров");
        type(form, R.id.edit_otchestvo_return, "Сергеевич");
        type(form, R.id.edit_card_return, "4111111111111111");
        type(form, R.id.edit_bank_name, "ПриватБанк");
        type(form, R.id.edit_inn_return, "1234567890");
        type(form, R.id.edit_bank_iban, "UA12345");
        form.findViewById(R.id.button_refund).performClick();
        // The short IBAN "UA12345" is refused with toast error_return_1065, and nothing reaches
        // the server.
        waitUntil(() -> form.getString(R.string.error_return_1065).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.refunds().isEmpty());

        // With the longer IBAN the request goes through, and success is shown as a
        // CustomDialogClass dialog.
        type(form, R.id.edit_bank_iban, "UA213223130000026007233566001");
        form.findViewById(R.id.button_refund).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        List<JsonObject> refunds = server.refunds();
        assertEquals(1, refunds.size());
        JsonObject refund = refunds.get(0);
        assertEquals("100001", refund.get("order_number").getAsString());
        // Only the checked item 1002 is sent, although the order holds two products.
        assertEquals(1, refund.getAsJsonArray("products").size());
        JsonObject product = refund.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("1002", product.get("id").getAsString());
        assertEquals("Не подошла модель/внешний вид", product.get("reason").getAsString());
        assertEquals(price, refund.get("refund_amount").getAsInt());
        // The phone number isn't entered on the form, yet it is part of the request.
        assertEquals("+38(050)123-45-67", refund.get("phone_number").getAsString());
    }

    @Test
    public void notificationsFromServerMarkedReadAndTapOpensProduct() {
        home = startHome(USER);
        // Flushes the start-up fragment transaction before the action bar's notification button is
        // used.
        current();
        home.getSupportActionBar().getCustomView().findViewById(R.id.actionBarNotification).performClick();
        Fragment page = current();
        assertTrue(page instanceof Fragment_Notification_page);
        RecyclerView list = page.getView().findViewById(R.id.recyclerNotificationHistory);
        // The adapter may still be null before the reply arrives, so the wait checks it before
        // counting the three items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        rows(list, 1);
        assertEquals("Выбор недели", text(list.getChildAt(0), R.id.textViewTitle));
        assertEquals("07.06.2024", text(list.getChildAt(0), R.id.textViewDate));
        // Opening the page marks every notification read on the server; the check runs under the
        // lock because the stream walks a shared list.
        waitUntil(() -> {
            synchronized (server.state()) {
                return server.user(USER).notifications.stream().allMatch(n -> n.read);
            }
        });

        // Tapping the first notification opens the product screen, which asks the catalogue for
        // product 1001.
        list.getChildAt(0).findViewById(R.id.itemsContainer).performClick();
        waitUntil(() -> current() instanceof Fragment_Product_Map);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET catalog?") && r.contains("product=1001")));
    }

    @Test
    public void leavingNotificationsBeforeTheReplyKeepsTheAppRunning() {
        home = startHome(USER);
        current();
        home.getSupportActionBar().getCustomView().findViewById(R.id.actionBarNotification).performClick();
        assertTrue(current() instanceof Fragment_Notification_page);
        // Back before the notification reply arrives; waitQuiet then lets that reply land after
        // the page has gone, and the test passes if nothing throws.
        home.onBackPressed();
        assertFalse(current() instanceof Fragment_Notification_page);
        waitQuiet();
    }

    /** Back on the details screen before its order arrives, and again before the cancel's answer. */
    @Test
    public void leavingOrdersScreensBeforeTheReplyKeepsTheAppRunning() {
        RecyclerView list = orders();
        // The details fragment is shown at once, before its order reply arrives.
        tap(list.getChildAt(0).findViewById(R.id.orders_recycler_images));
        assertTrue(current() instanceof Fragment_Order_Details);
        // Leaves the details screen while its request is still outstanding.
        home.onBackPressed();
        assertTrue(current() instanceof Fragment_Orders);
        waitQuiet();

        RecyclerView again = rows(current().getView().findViewById(R.id.recycler_my_orders), 2);
        tap(again.getChildAt(0).findViewById(R.id.orders_recycler_images));
        Fragment details = current();
        waitUntil(() -> "№ 100002".equals(title()));
        // Cancel, then Back before the cancel's answer; the server still records the cancel once
        // waitQuiet lets the request finish.
        details.getView().findViewById(R.id.tv_cancel_order).performClick();
        home.onBackPressed();
        assertTrue(current() instanceof Fragment_Orders);
        waitQuiet();
        assertTrue(server.order(100002).canceled);
    }

    /** A user without orders: the list's empty answer, which shows a toast, arrives after Back. */
    @Test
    public void leavingAnEmptyOrderListBeforeTheReplyKeepsTheAppRunning() {
        // This user has no orders, so the list reply is empty.
        home = startHome("anna@shop.example");
        AccountTabTest.openAccount(home).findViewById(R.id.textMyOrders).performClick();
        assertTrue(current() instanceof Fragment_Orders);
        home.onBackPressed();
        assertFalse(current() instanceof Fragment_Orders);
        waitQuiet();
    }

    /** 100002 sent (status 5); a canceled gift certificate order bought earlier, the newest. */
    @Test
    public void detailsOfASentOrderOfferNoCancelAndOfACanceledGiftCardShowCanceled() {
        // Status 5 for 100002 shows as status text 6 on its details screen, as checked at the end.
        server.setOrderStatus(100002, 5);
        synchronized (server.state()) {
            ShopState.Order gift = new ShopState.Order();
            // The post-increment takes the current counter as the number; with 100001 and 100002
            // taken it gives 100003, which the list shows.
            gift.number = server.state().nextOrderNumber++;
            gift.shop = "0";
            gift.date = "05.05.2024";
            gift.userEmail = USER;
            gift.kind = "certificate";
            gift.total = 5000;
            gift.certificatePrice = "5000";
            gift.certificateAmount = 1;
            // The order is created already canceled, so its details must show status text 4.
            gift.canceled = true;
            server.state().orders.add(gift);
        }
        RecyclerView list = orders();
        // A certificate order uses its own row layout, with orders_item_order_number1 and
        // certificateImg instead of the photo strip.
        assertEquals("№100003", text(list.getChildAt(0), R.id.orders_item_order_number1));
        list.getChildAt(0).findViewById(R.id.certificateImg).performClick();
        Fragment details = current();
        waitUntil(() -> "№ 100003".equals(title()));
        // orderDetailsContainer1 and vt_order_status1 belong to the certificate variant of the
        // details screen.
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.orderDetailsContainer1).getVisibility());
        assertEquals(home.getString(R.string.text_oreder_status_4), text(details.getView(), R.id.vt_order_status1));
        assertEquals(View.GONE, details.getView().findViewById(R.id.tv_cancel_order).getVisibility());

        home.onBackPressed();
        RecyclerView again = rows(current().getView().findViewById(R.id.recycler_my_orders), 2);
        // 100003 is now the newest, which moves 100002 to row 1.
        tap(again.getChildAt(1).findViewById(R.id.orders_recycler_images));
        Fragment sent = current();
        waitUntil(() -> "№ 100002".equals(title()));
        assertEquals(home.getString(R.string.text_oreder_status_6), text(sent.getView(), R.id.vt_order_status));
        assertEquals(View.GONE, sent.getView().findViewById(R.id.tv_cancel_order).getVisibility());
    }
}
