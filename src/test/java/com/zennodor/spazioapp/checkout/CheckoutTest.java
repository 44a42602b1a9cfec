/*
 * Runs the checkout flow from the basket to a created order, and on to card payment, against the
 * test shop server. `putInBasket` seeds the user's server-side cart. `openCheckout` and
 * `openDeliveryType` open the basket and contact screens, `pick` fills fields from the picker
 * activities, and `payAndOrder` chooses payment and confirms the summary. The screens are chained
 * through `next`, which takes each started activity from the previous screen. Orders are read back
 * with `server.orders(USER)`, and `lastOrder` takes the latest one. The `basket` field keeps the
 * basket activity so a test can start checkout from it a second time.
 */
package com.zennodor.spazioapp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloudipsp.android.Cloudipsp;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment_Formed;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_Formed;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_Summary;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_basic_info;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_courier_list_selector;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_delivery_delivery_address_address;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_delivery_np_address;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_delivery_np_branch;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_delivery_type;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_np_list_selector;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_payment_type;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_Basket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import shopserver.ShopState;

public class CheckoutTest extends ShopTestBase {

    /**
     * The user every test logs in as. Its cart and orders on the server are the ones checked.
     */
    private static final String USER = "test@shop.example";

    /**
     * Set by `openCheckout`, so `contactDetailsAreCheckedAndSavedForNextTime` can press the buy
     * button of the same basket again.
     */
    private Activity_Basket basket;

    /** The user's basket on the server gets the product's size. */
    private void putInBasket(int product, String size, int amount) {
        ShopState st = server.state();
        // The server state is changed only while holding its monitor, as every state edit in these
        // tests is.
        synchronized (st) {
            ShopState.Line line = new ShopState.Line();
            line.product = product;
            line.size = size;
            line.amount = amount;
            // Adds the line to the cart of `USER` as returned by `cart` with a null second
            // argument. The basket screen then loads it from the server.
            st.cart(st.userByEmail(USER), null).lines.add(line);
        }
    }

    /** Home -> basket (loaded from the server) -> its checkout button -> the contact details screen. */
    private Activity_Checkout_basic_info openCheckout() {
        Activity_Home home = startHome(USER);
        home.openActivityBasket();
        basket = launch(Activity_Basket.class, nextStarted(home));
        ListView rows = basket.findViewById(R.id.ListBasket);
        // `HeaderViewListAdapter` also counts header and footer views. The wait therefore reads
        // the wrapped adapter so it ends only when real basket rows have loaded.
        waitUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
        basket.findViewById(R.id.buttonBuy).performClick();
        return next(basket, Activity_Checkout_basic_info.class);
    }

    /** Contact details as the profile fills them, the phone typed in -> the delivery type screen. */
    private Activity_Checkout_delivery_type openDeliveryType() {
        Activity_Checkout_basic_info info = openCheckout();
        // Only the phone is typed. The name is expected to come filled from the user's profile,
        // which `contactDetailsAreCheckedAndSavedForNextTime` checks.
        type(info, R.id.CheckouOnePhone, "0501234567");
        info.findViewById(R.id.btnDelivery).performClick();
        return next(info, Activity_Checkout_delivery_type.class);
    }

    /** On the payment type screen the screen `from` leads to: picks the payment, confirms the summary. */
    private Activity_Checkout_Formed payAndOrder(Activity from, int paymentButton) {
        Activity_Checkout_payment_type payment = next(from, Activity_Checkout_payment_type.class);
        payment.findViewById(paymentButton).performClick();
        payment.findViewById(R.id.buttonPayment).performClick();
        Activity_Checkout_Summary summary = next(payment, Activity_Checkout_Summary.class);
        // The summary must name the same payment type as the button chosen.
        assertEquals(text(payment, paymentButton), text(summary, R.id.tv_payment_type));
        summary.findViewById(R.id.btn_order).performClick();
        return next(summary, Activity_Checkout_Formed.class);
    }

    private Activity_Checkout_Formed selfPickupOrder(int paymentButton) {
        // Two "XS" items of product 1001. `selfPickupOrderIsCreatedFromTheBasket` checks that this
        // line reaches the order unchanged.
        putInBasket(1001, "XS", 2);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        delivery.findViewById(R.id.cb_selfcarrier).performClick();
        delivery.findViewById(R.id.buttonDeliv).performClick();
        return payAndOrder(delivery, paymentButton);
    }

    /**
     * Clicks a picker field of `screen`, opens the picker it starts for a result, waits for the
     * server's list, optionally searches it, clicks the row and hands the picker's result back.
     */
    private <T extends Activity> void pick(Activity screen, int field, Class<T> picker, String search, String row) {
        screen.findViewById(field).performClick();
        Intent request = nextStarted(screen);
        // The field must start the expected picker class. Otherwise the wrong list would be
        // searched.
        assertEquals(picker.getName(), request.getComponent().getClassName());
        T list = launch(picker, request);
        RecyclerView rows = list.findViewById(R.id.recycler_list_chooser);
        // The wait holds until the server's list has been given to the picker. Only then can a
        // search or a row click have an effect.
        waitUntil(() -> rows.getAdapter() != null);
        if (search != null) {
            ((SearchView) list.findViewById(R.id.sv_np_search)).setQuery(search, false);
        }
        advance(100);
        // Only row views already attached are scanned. A target row that is not visible at first
        // must be brought in by `search`.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i);
            if (((TextView) item.findViewById(R.id.np_item_text)).getText().toString().equals(row)) {
                item.performClick();
                // Clicking a row finishes the picker. Its result is handed to `screen` by hand, as
                // the system would on return.
                assertTrue(list.isFinishing());
                shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
                return;
            }
        }
        // The failure reports how many items the list held, to tell an empty list from an
        // unmatched row.
        fail("no row " + row + " among " + rows.getAdapter().getItemCount());
    }

    private ShopState.Order lastOrder() {
        // The newest order is taken to be the last in the server's list for the user.
        List<ShopState.Order> orders = server.orders(USER);
        return orders.get(orders.size() - 1);
    }

    @Test
    public void paidScreenWithoutACheckoutGoesBackToTheStart() {
        // Started with no checkout behind it, the order-done screen finishes at once and sends the
        // user to `SplashActivity`.
        Activity_Checkout_Formed formed = Robolectric.buildActivity(Activity_Checkout_Formed.class).setup().get();
        assertTrue(formed.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted(formed).getComponent().getClassName());
    }

    @Test
    public void selfPickupOrderIsCreatedFromTheBasket() {
        Activity_Checkout_Formed formed = selfPickupOrder(R.id.cb_pay_cash);

        ShopState.Order order = lastOrder();
        assertEquals(String.valueOf(order.number), text(formed, R.id.tv_order_num));
        assertEquals(order.date, text(formed, R.id.tv_order_date));
        // Self-pickup is stored as shipping type "1" and cash as payment type "0". Together with
        // the other tests this gives courier "0", branch "2", Nova Poshta address "3", and card
        // "1".
        assertEquals("1", order.shippingType);
        assertEquals("0", order.paymentType);
        assertEquals("Иван", order.name);
        assertEquals(1001, order.items.get(0).product);
        assertEquals("XS", order.items.get(0).size);
        assertEquals(2, order.items.get(0).amount);
        // Placing the order must empty the user's basket on the server. A cash order shows no pay
        // button.
        assertTrue(server.basketLines(USER).isEmpty());
        assertEquals(View.GONE, formed.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void contactDetailsAreCheckedAndSavedForNextTime() {
        putInBasket(1001, "XS", 1);
        Activity_Checkout_basic_info info = openCheckout();
        assertEquals("Иван", text(info, R.id.CheckoutOneName));
        // A name of only a space is refused with the `notname` message, and no next screen is
        // started.
        type(info, R.id.CheckoutOneName, " ");
        info.findViewById(R.id.btnDelivery).performClick();
        assertEquals(info.getString(R.string.notname), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        type(info, R.id.CheckoutOneName, "Пётр");
        type(info, R.id.CheckouOnePhone, "0671112233");
        // `cb_save_info` stores the details. A second checkout from the same basket then shows
        // them, with the phone formatted, so "0671112233" becomes "+38(067)111-22-33".
        info.findViewById(R.id.cb_save_info).performClick();
        info.findViewById(R.id.btnDelivery).performClick();
        next(info, Activity_Checkout_delivery_type.class);

        basket.findViewById(R.id.buttonBuy).performClick();
        Activity_Checkout_basic_info again = next(basket, Activity_Checkout_basic_info.class);
        assertEquals("Пётр", text(again, R.id.CheckoutOneName));
        assertEquals("+38(067)111-22-33", text(again, R.id.CheckouOnePhone));
    }

    @Test
    public void kyivCourierTakesTheStreetFromTheServersKyivStreets() {
        putInBasket(1001, "XS", 1);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        delivery.findViewById(R.id.cb_courier).performClick();
        delivery.findViewById(R.id.buttonDeliv).performClick();
        Activity_Checkout_delivery_delivery_address_address address =
                next(delivery, Activity_Checkout_delivery_delivery_address_address.class);

        // Searching "бажа" narrows the Kyiv street list so the wanted row is laid out for `pick`.
        pick(address, R.id.tv_np_address_street, Activity_Checkout_courier_list_selector.class, "бажа", "Бажана, просп.");
        type(address, R.id.tv_np_address_door, "12");
        address.findViewById(R.id.btnNext).performClick();
        // The door number alone is not enough. A missing building stops the step with
        // `error_no_building`.
        assertEquals(address.getString(R.string.error_no_building), ShadowToast.getTextOfLatestToast());
        type(address, R.id.tv_np_address_building, "5");
        address.findViewById(R.id.btnNext).performClick();

        payAndOrder(address, R.id.cb_pay_card);
        ShopState.Order order = lastOrder();
        assertEquals("0", order.shippingType);
        assertEquals("1", order.paymentType);
        // The courier address is stored as city, street, building and door joined by ", ".
        assertEquals("Киев, Бажана, просп., 5, 12", order.address);
    }

    @Test
    public void kyivCourierNeedsTheMinimumAmount() {
        synchronized (server.state()) {
            // Lowers product 3010 to 1499. With only that item in the basket, the courier option
            // is expected to be disabled and the `textView_s` notice shown.
            server.state().products.get(3010).price = 1499;
        }
        putInBasket(3010, "90", 1);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        assertFalse(delivery.findViewById(R.id.cb_courier).isEnabled());
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.textView_s).getVisibility());
    }

    @Test
    public void novaPoshtaBranchComesFromTheCityAndBranchPickers() {
        putInBasket(1001, "XS", 1);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        delivery.findViewById(R.id.cb_np_branch).performClick();
        delivery.findViewById(R.id.buttonDeliv).performClick();
        Activity_Checkout_delivery_np_branch branch = next(delivery, Activity_Checkout_delivery_np_branch.class);

        branch.findViewById(R.id.tv_np_branch_branch).performClick();
        // The branch picker refuses to open before a city is chosen and shows
        // `err_delivery_address_no_city`.
        assertEquals(branch.getString(R.string.err_delivery_address_no_city), ShadowToast.getTextOfLatestToast());
        pick(branch, R.id.tv_np_branch_city, Activity_Checkout_np_list_selector.class, null, "Львов");
        pick(branch, R.id.tv_np_branch_branch, Activity_Checkout_np_list_selector.class, "пасеч",
                "Отделение №2: ул. Пасечная, 168");
        branch.findViewById(R.id.buttonBayPay).performClick();

        payAndOrder(branch, R.id.cb_pay_cash);
        ShopState.Order order = lastOrder();
        assertEquals("2", order.shippingType);
        // The city and branch picked by name reach the order as their server ids.
        assertEquals("np-lviv", order.request.get("nova_poshta_city_id").getAsString());
        assertEquals("np-lviv-2", order.request.get("nova_poshta_office_id").getAsString());
    }

    @Test
    public void novaPoshtaAddressComesFromTheCityAndStreetPickers() {
        putInBasket(1001, "XS", 1);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        delivery.findViewById(R.id.cb_np_adress).performClick();
        delivery.findViewById(R.id.buttonDeliv).performClick();
        Activity_Checkout_delivery_np_address address = next(delivery, Activity_Checkout_delivery_np_address.class);

        pick(address, R.id.tv_np_address_city, Activity_Checkout_np_list_selector.class, null, "Одесса");
        pick(address, R.id.tv_np_address_street, Activity_Checkout_np_list_selector.class, null, "Дерибасовская, ул.");
        type(address, R.id.tv_np_address_building, "7");
        type(address, R.id.tv_np_address_door, "3");
        address.findViewById(R.id.btnNext).performClick();

        payAndOrder(address, R.id.cb_pay_cash);
        ShopState.Order order = lastOrder();
        assertEquals("3", order.shippingType);
        assertEquals("np-odesa", order.request.get("nova_poshta_city_id").getAsString());
        // Street and building are sent as separate fields next to the city id.
        assertEquals("st-odesa-1", order.request.get("nova_poshta_street_id").getAsString());
        assertEquals("7", order.request.get("nova_poshta_building").getAsString());
    }

    @Test
    public void paymentTypeIsRequiredAndAnOrderTheServerRefusesStaysOnTheSummary() {
        putInBasket(1001, "XS", 1);
        Activity_Checkout_delivery_type delivery = openDeliveryType();
        delivery.findViewById(R.id.cb_selfcarrier).performClick();
        delivery.findViewById(R.id.buttonDeliv).performClick();
        Activity_Checkout_payment_type payment = next(delivery, Activity_Checkout_payment_type.class);
        // Continuing with no payment type chosen shows `error_no_payment_type` and starts nothing.
        payment.findViewById(R.id.buttonPayment).performClick();
        assertEquals(payment.getString(R.string.error_no_payment_type), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());

        payment.findViewById(R.id.cb_pay_cash).performClick();
        payment.findViewById(R.id.buttonPayment).performClick();
        Activity_Checkout_Summary summary = next(payment, Activity_Checkout_Summary.class);
        synchronized (server.state()) {
            // Takes the first size of product 1001 out of stock after the summary is shown.
            // Creating the order must then fail on the server.
            server.state().products.get(1001).sizes.get(0).available = 0;
        }
        View order = summary.findViewById(R.id.btn_order);
        order.performClick();
        // The order button becomes enabled again when the request ends, so waiting on it waits for
        // the failed reply.
        waitUntil(order::isEnabled);
        assertEquals(summary.getString(R.string.message_order_create_fails), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(summary).getNextStartedActivity());
        // After the refusal the user is expected to have exactly two orders on the server, and the
        // summary starts no next screen.
        assertEquals(2, server.orders(USER).size());
    }

    private Activity_CardPayment openCardPayment() {
        Activity_Checkout_Formed formed = selfPickupOrder(R.id.cb_pay_online);
        // The online-payment order shows the pay button but hides `btn_gpay`.
        assertEquals(View.GONE, formed.findViewById(R.id.btn_gpay).getVisibility());
        formed.findViewById(R.id.btn_pay).performClick();
        Activity_CardPayment card = next(formed, Activity_CardPayment.class);
        type(card, R.id.edit_card_number, "4111111111111111");
        type(card, R.id.edit_mm, "12");
        // The expiry year is two years ahead, written as two digits. If the current year plus two
        // ends in 5, it is typed as "05".
        type(card, R.id.edit_yy, String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        type(card, R.id.edit_cvv, "123");
        return card;
    }

    @Test
    public void onlinePaymentIsDeclinedByDefault() {
        Activity_CardPayment card = openCardPayment();
        View pay = card.findViewById(R.id.btn_pay);
        pay.performClick();
        waitUntil(pay::isEnabled);
        // Without an approving `decision`, payment ends in an error message starting with "Ошибка
        // оплаты". The card screen stays open and the pay button becomes enabled again.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка оплаты"));
        assertNull(shadowOf(card).getNextStartedActivity());
        assertFalse(card.isFinishing());
    }

    @Test
    public void approvedOnlinePaymentShowsItsNumberAndLeadsBackToTheStart() {
        com.cloudipsp.android.Order[] paid = new com.cloudipsp.android.Order[1];
        // The lambda records the order handed to payment and returns true. The test needs it to
        // reach the paid screen and to check the amount and description.
        Cloudipsp.decision = order -> {
            paid[0] = order;
            return true;
        };
        Activity_CardPayment card = openCardPayment();
        type(card, R.id.edit_card_number, "4111111111111112");
        card.findViewById(R.id.btn_pay).performClick();
        // This card number is refused on the screen with "Неверный номер карты" before any payment
        // is tried.
        assertEquals("Неверный номер карты", ((EditText) card.findViewById(R.id.edit_card_number)).getError().toString());
        type(card, R.id.edit_card_number, "4111111111111111");
        card.findViewById(R.id.btn_pay).performClick();

        Activity_CardPayment_Formed done = next(card, Activity_CardPayment_Formed.class);
        ShopState.Order order = lastOrder();
        // The amount paid is the order total times 100, so a total of 1499 means 149900. The order
        // number goes in the description.
        assertEquals(order.total * 100, paid[0].amount);
        assertEquals(String.valueOf(order.number), paid[0].description);
        assertTrue(Integer.parseInt(text(done, R.id.tv_payment_num)) > 0);
        done.findViewById(R.id.btn_done).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(done).getComponent().getClassName());
    }
}
