/*
 * Robolectric tests for the standalone product card, Activity_Product_map, and the screens it
 * opens. Each checks the views, the next started intent, or what the shop server recorded.
 * cardIntent opens a card the way a product list does. It stores the product id in
 * SingletonClassApp, calls Activity_Home.openActivityMapProduct and returns the recorded intent,
 * which launch then starts. shown waits for the product name, so most tests act only on a loaded
 * card. pick and offered work on the latest dialog's NumberPicker. loadedBasket reads a static
 * list of Helper by reflection, and that list can outlive a single test.
 */
package com.zennodor.spazioapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.custom_views.MainVieweImage;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Activity_Bay_Product_tow;
import com.zennodor.spazioapp.ui.other.Activity_Size_Table;
import com.zennodor.spazioapp.ui.other.Activity_click_bay;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.product_list.Activity_Product_map;
import com.zennodor.spazioapp.ui.product_list.SendEmailRezervActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopState;

/** The product card (Activity_Product_map) and the screens it leads to. */
public class ProductCardTest extends ShopTestBase {

    /**
     * Used for tests that need a logged-in account; the others pass null and run as a guest.
     */
    private static final String USER = "test@shop.example";

    /**
     * Set by openCard or directly by startHome; cardIntent calls openActivityMapProduct on it.
     */
    private Activity_Home home;

    /** A product list's tap: the id goes into the singleton, then Activity_Home.openActivityMapProduct. */
    private Intent cardIntent(String product) {
        SingletonClassApp.getInstance().setProductId(product);
        // A product list also sets the favourites shop id to "not" before opening the card.
        SingletonClassApp.getInstance().setFavoritesShopId("not");
        home.openActivityMapProduct();
        Intent next = nextStarted(home);
        // Only the recorded intent exists; the card activity is started by launch in the caller.
        assertEquals(Activity_Product_map.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private Activity_Product_map openCard(String email, String product) {
        home = startHome(email);
        // openCard always waits for the loaded product before returning.
        return shown(launch(Activity_Product_map.class, cardIntent(product)));
    }

    /** Waits until the card shows its product from the server. */
    private Activity_Product_map shown(Activity_Product_map card) {
        waitUntil(() -> text(card, R.id.textMapName).length() > 0);
        return card;
    }

    private static String title(Activity a) {
        // On this screen the shop name shows in action_bar_accaunt_text.
        return text(a, R.id.action_bar_accaunt_text);
    }

    /** The entries of the open size picker. */
    private static List<String> offered() {
        NumberPicker wheel = ShadowDialog.getLatestDialog().findViewById(R.id.picker_options);
        // Each entry is either the size alone or the size, a newline and an availability label.
        return Arrays.asList(wheel.getDisplayedValues());
    }

    /** Picks the size in the open picker and presses its submit button. */
    private static void pick(String size) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.picker_options);
        String[] shown = wheel.getDisplayedValues();
        int index = -1;
        for (int i = 0; i < shown.length; i++) {
            // Splitting on a newline or a dash keeps just the size code: "S\n" plus the label
            // gives "S", and "no-" plus the label gives "no". If several entries match, the last
            // one wins.
            if (shown[i].split("[\n-]")[0].equals(size)) index = i;
        }
        // Fails with the size named in the message when the wheel doesn't offer it.
        assertTrue(size + " offered", index >= 0);
        wheel.setValue(index);
        // Submitting applies the wheel's current value as the chosen size.
        dialog.findViewById(R.id.picker_submit).performClick();
    }

    /** The first laid-out row of a horizontal list. */
    private View item(Activity a, int list) {
        RecyclerView recycler = a.findViewById(list);
        waitUntil(() -> {
            // Each pass moves the looper 50 ms on, so the list can bind and lay out its first row.
            advance(50);
            return recycler.getChildCount() > 0;
        });
        return recycler.getChildAt(0);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String price(int grn) {
        // %,d groups thousands with the default locale's separator; in an English locale 8100
        // becomes "8,100 грн".
        return String.format("%,d", grn) + " грн";
    }

    @Test
    public void cardShowsTheServerProduct() {
        Activity_Product_map card = openCard(USER, "1001");

        // The title shows the product's shop name.
        assertEquals("Alba Moda", title(card));
        assertEquals("Платье миди розовый", text(card, R.id.textMapName));
        // The old price is 8100 and the current price 6900.
        assertEquals(price(8100), text(card, R.id.search_item_price_old));
        assertEquals(price(6900), text(card, R.id.search_item_price_new));
        RecyclerView related = card.findViewById(R.id.horizontal_recycler_view3);
        RecyclerView wearWith = card.findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        assertTrue(related.getAdapter().getItemCount() > 0);
        assertTrue(wearWith.getAdapter().getItemCount() > 0);

        card.findViewById(R.id.textDetailsMap).performClick();
        card.findViewById(R.id.textAvailabilityMap).performClick();
        // The two clicks queue fragment transactions; running them first makes the code, article
        // and store list readable.
        card.getSupportFragmentManager().executePendingTransactions();
        assertEquals("SP-1001", text(card, R.id.codProducta));
        assertEquals("A707007", text(card, R.id.articul));
        String stores = text(card, R.id.textDescriptionF);
        assertTrue(stores, stores.contains("ул. Крещатик, 1") && stores.contains("просп. Победы, 24"));
    }

    @Test
    public void sizePickerShowsAvailabilityAndSizeChart() {
        Activity_Product_map card = openCard(null, "1001");
        card.findViewById(R.id.btnSize).performClick();

        // Five sizes appear in order: XS with no label, and S, M, L and XL each followed by one
        // availability label.
        assertEquals(Arrays.asList("XS", "S\n" + string(R.string.last_size_text), "M\n" + string(R.string.reserved),
                "L\n" + string(R.string.available_soon), "XL\n" + string(R.string.last_size_not)), offered());
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_size_table).performClick();
        Intent chart = nextStarted(card);
        assertEquals(Activity_Size_Table.class.getName(), chart.getComponent().getClassName());
        // The size chart intent carries the chart key "F1" under "size_table".
        assertEquals("F1", chart.getStringExtra("size_table"));

        pick("S");
        assertEquals("S", text(card, R.id.btnSize));
        card.findViewById(R.id.btnSize).performClick();
        pick("XL");
        // After choosing XL, the size line reads text_map_but_r instead of a size.
        assertEquals(string(R.string.text_map_but_r), text(card, R.id.textViewSize));
        card.findViewById(R.id.btnBasket).performClick();
        // The basket tap reopens the picker instead of adding anything.
        assertTrue("a sold-out size leaves no size chosen: the picker opens again",
                ShadowDialog.getLatestDialog().isShowing());
    }

    /** The basket rows Helper last loaded from the server (a static: it outlives a test). */
    private static List<?> loadedBasket() {
        try {
            Field field = Helper.class.getDeclaredField("BasketProductsNew");
            field.setAccessible(true);
            // A null receiver reads the static field; the raw List is enough for null and
            // emptiness checks.
            return (List<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    @Test
    public void addToBasketOpensAddedPageAndMarksTheSizeInBasket() {
        Activity_Product_map card = openCard(null, "1001");
        // Waits until Helper holds a loaded basket list before adding.
        waitUntil(() -> loadedBasket() != null);
        card.findViewById(R.id.btnSize).performClick();
        pick("XS");
        card.findViewById(R.id.btnBasket).performClick();

        Activity_Bay_Product_tow added = next(card, Activity_Bay_Product_tow.class);
        // As a guest, the line goes to the device basket keyed by Helper.idUuid, not to a user.
        List<ShopState.Line> lines = server.deviceBasketLines(Helper.idUuid(card));
        assertEquals(1, lines.size());
        assertEquals(1001, lines.get(0).product);
        assertEquals("XS", lines.get(0).size);
        // Helper's stored basket count is now "1".
        assertEquals("1", Helper.getBasketcount(card));
        // The added page shows the shop title, and Helper's list has reloaded with the new line.
        waitUntil(() -> "Alba Moda".equals(title(added)) && !loadedBasket().isEmpty());

        // A second card for the same product is opened from the same home activity.
        Activity_Product_map again = shown(launch(Activity_Product_map.class, cardIntent("1001")));
        // The basket badge on the card shows the one line.
        assertEquals("1", text(again, R.id.notif_count));
        again.findViewById(R.id.btnSize).performClick();
        pick("XS");
        // With XS already in the basket, the button now shows add_to_basket and opens
        // Activity_Basket instead of adding.
        assertEquals(string(R.string.add_to_basket), text(again, R.id.btnBasket));
        again.findViewById(R.id.btnBasket).performClick();
        assertEquals(Activity_Basket.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void buyInOneClickOrdersTheChosenSize() {
        Activity_Product_map card = openCard(USER, "1001");
        // One-click buying asks for a size first; the form opens only after pick.
        card.findViewById(R.id.buttonBayClickMap).performClick();
        pick("XS");

        Activity_click_bay order = next(card, Activity_click_bay.class);
        // An empty name is rejected with the notname alert, and nothing is sent.
        type(order, R.id.editNameBayClick, "");
        order.findViewById(R.id.buttonBayClick).performClick();
        assertEquals(string(R.string.notname), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.oneClickOrders().isEmpty());

        type(order, R.id.editNameBayClick, "Иван");
        order.findViewById(R.id.cb_selfcarrier_one_click).performClick();
        order.findViewById(R.id.buttonBayClick).performClick();
        waitUntil(order::isFinishing);
        JsonObject sent = server.oneClickOrders().get(0);
        assertEquals("1001", sent.get("product_id").getAsString());
        assertEquals("XS", sent.get("size").getAsString());
        // After the checkbox is clicked, the order is sent with shipping type "1".
        assertEquals("1", sent.get("shipping_type").getAsString());
        // The by_click toast confirms the order; the form has finished by then.
        assertEquals(string(R.string.by_click), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followThePriceSubscribesAndCancels() {
        Activity_Product_map card = openCard(USER, "1001");
        card.findViewById(R.id.checkBoxFollow).performClick();
        // The server adds 1001 to the user's price monitoring, and the folow_good toast follows.
        waitUntil(() -> server.priceMonitoring(USER).contains(1001));
        waitUntil(() -> string(R.string.folow_good).equals(ShadowToast.getTextOfLatestToast()));

        // A second click removes the subscription and shows folow_cancel.
        card.findViewById(R.id.checkBoxFollow).performClick();
        waitUntil(() -> string(R.string.folow_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.priceMonitoring(USER).contains(1001));
    }

    @Test
    public void guestCannotFollowThePrice() {
        Activity_Product_map card = openCard(null, "1001");
        card.findViewById(R.id.checkBoxFollow).performClick();
        // A guest gets the error_order_create_1008 toast instead of a subscription.
        waitUntil(() -> string(R.string.error_order_create_1008).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reservedSizeAsksToBeToldWhenItComes() {
        Activity_Product_map card = openCard(USER, "1001");
        card.findViewById(R.id.btnSize).performClick();
        // M is the reserved size, so the basket button turns into the send-email request.
        pick("M");
        assertEquals(string(R.string.text_map_btn_basket_send_email), text(card, R.id.btnBasket));
        card.findViewById(R.id.btnBasket).performClick();

        SendEmailRezervActivity ask = next(card, SendEmailRezervActivity.class);
        type(ask, R.id.CheckoutOneName, "");
        ask.findViewById(R.id.btnSend).performClick();
        // An empty name shows the notname toast and sends nothing.
        assertEquals(string(R.string.notname), ShadowToast.getTextOfLatestToast());

        type(ask, R.id.CheckoutOneName, "Иван");
        type(ask, R.id.CheckouOnePhone, "0501234567");
        ask.findViewById(R.id.btnSend).performClick();
        // formGoodSend becomes visible once the request succeeds; the request carries the product,
        // the chosen size and the user's email.
        waitUntil(() -> ask.findViewById(R.id.formGoodSend).getVisibility() == View.VISIBLE);
        JsonObject sent = server.sizeMonitoringRequests().get(0);
        assertEquals("1001", sent.get("product_id").getAsString());
        assertEquals("M", sent.get("selected_size").getAsString());
        assertEquals(USER, sent.get("user_email").getAsString());
    }

    @Test
    public void favouriteToggleAddsAndRemovesOnTheServer() {
        Activity_Product_map card = openCard(USER, "1001");
        card.findViewById(R.id.checkBoxProductFavorit).performClick();
        // The server's favourites for the user gain 1001; the second click removes it again.
        waitUntil(() -> server.favourites(USER).contains(1001));
        card.findViewById(R.id.checkBoxProductFavorit).performClick();
        waitUntil(() -> !server.favourites(USER).contains(1001));
    }

    @Test
    public void photoOpensTheViewer() {
        Activity_Product_map card = openCard(null, "1001");
        // Waits for the loading view to hide before using the photo list.
        waitUntil(() -> card.findViewById(R.id.LoadProduct).getVisibility() == View.GONE);
        item(card, R.id.horizontal_recycler_view_map_bay).findViewById(R.id.imageviewBaner0).performClick();

        MainVieweImage viewer = next(card, MainVieweImage.class);
        // The viewer opens on the first of the product's two photos.
        assertEquals("1 / 2", text(viewer, R.id.textImageCount));
        assertEquals("Alba Moda", text(viewer, R.id.textTitle));
    }

    @Test
    public void relatedProductOpensItsOwnCard() {
        Activity_Product_map card = openCard(null, "1001");
        View first = item(card, R.id.horizontal_recycler_view3);
        String name = ((TextView) first.findViewById(R.id.search_item_name)).getText().toString();
        first.findViewById(R.id.search_item_image).performClick();

        // The related item's card is awaited until loaded; its name must differ from product
        // 1001's own name.
        Activity_Product_map related = shown(next(card, Activity_Product_map.class));
        assertEquals(name, text(related, R.id.textMapName));
        assertFalse(name.equals("Платье миди розовый"));
    }

    @Test
    public void shareOffersTheProductLink() {
        Activity_Product_map card = openCard(null, "1001");
        card.findViewById(R.id.CheckShared).performClick();

        Intent chooser = nextStarted(card);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a link built from the product id.
        assertEquals("https://shop.example/product/1001/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void retryAfterNetworkErrorReloadsTheSameProduct() throws Exception {
        home = startHome(null);
        Intent intent = cardIntent("1002");
        int dead;
        // Port 0 yields a free port; once the socket closes, nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // The property is set before setup, so the card's first load already goes to the dead
        // port.
        System.setProperty("shop.api.url", "http://localhost:" + dead + "/api/");
        // setup() creates, starts and resumes the card after the URL change.
        ActivityController<Activity_Product_map> card = Robolectric.buildActivity(Activity_Product_map.class, intent).setup();
        assertTrue(retryOffline() > 0);
        waitUntil(() -> text(card.get(), R.id.textMapName).length() > 0);
        // Product 1002's name appears after the retry, so the retry reloaded the same id.
        assertEquals("Платье макси", text(card.get(), R.id.textMapName));
    }
}
