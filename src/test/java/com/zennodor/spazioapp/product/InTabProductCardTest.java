/*
 * Robolectric tests for the product card shown as a fragment inside Activity_Home's catalogue tab,
 * checked against the shop server and the local favourites table. A card is reached in one of two
 * ways. banner fills SingletonClassApp with shop, product and route and then switches tabs.
 * openCardOffline points shop.api.url at a port nothing listens on, then calls
 * openFragmentProductMap. In both, the singleton values are set before the call that opens the
 * card. The text and click helpers look the view up through current() on every call, so they
 * follow whichever fragment fills R.id.container. Several tests act before a reply or after
 * leaving the tab, and rely on waitQuiet or retryOffline to settle pending requests.
 */
package com.zennodor.spazioapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_click_bay;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Fragment_Bay_Product_tow;
import com.zennodor.spazioapp.ui.other.Fragment_Favorites;
import com.zennodor.spazioapp.ui.other.Fragment_MainCategories;
import com.zennodor.spazioapp.ui.product_list.Fragment_Product_Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

import shopserver.ShopState;

/** The card inside the catalogue tab (Fragment_Product_Map), reached from a product banner. */
public class InTabProductCardTest extends ShopTestBase {

    /**
     * The user whose server basket the basket assertions read.
     */
    private static final String USER = "test@shop.example";

    private Activity_Home home;

    private Fragment current() {
        // Flushes queued fragment transactions so that a tab switch or click is reflected at once.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What a feed banner with a product does: the id, the catalogue route "products", the catalogue tab. */
    private void banner(String shop, String product) {
        SingletonClassApp.getInstance().setShopId(shop);
        SingletonClassApp.getInstance().setProductId(product);
        SingletonClassApp.getInstance().setIdCatShop("products");
        // Index 2 is the catalogue tab; the wait covers the time until the card fragment replaces
        // the container.
        home.SetNavigatio(2);
        waitUntil(() -> current() instanceof Fragment_Product_Map);
    }

    private String text(int id) {
        // The cast fails with ClassCastException if the id doesn't name a TextView in the current
        // fragment.
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        // A click may queue child-fragment transactions, such as the details and availability
        // sections; flushing makes their views readable at once.
        current().getChildFragmentManager().executePendingTransactions();
    }

    @Test
    public void bannerProductLoadsAndGoesToBasketAsTheUser() {
        home = startHome(USER);
        banner("1", "2001");
        // A non-empty name is the sign that the product reply has been bound.
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        assertEquals("Сумка через плечо бежевый", text(R.id.textMapName));

        click(R.id.textDetailsMap);
        assertEquals("IC-2001", text(R.id.codProducta));
        assertEquals("A714007", text(R.id.articul));
        click(R.id.textAvailabilityMap);
        // The availability section lists the stores holding the product with their addresses.
        assertTrue(text(R.id.textDescriptionF).contains("The Icon, ул. Большая Васильковская, 5"));

        addToBasket();
        waitUntil(() -> current() instanceof Fragment_Bay_Product_tow);
        // The line lands in the logged-in user's server basket, not a device basket.
        List<ShopState.Line> lines = server.basketLines(USER);
        assertEquals(1, lines.size());
        assertEquals(2001, lines.get(0).product);
    }

    /** The size picker (one size: its only entry, the last piece) and the basket button. */
    private void addToBasket() {
        click(R.id.btnSize);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker.findViewById(R.id.picker_options);
        // Product 2001 has one size; its single entry is the size code "no", a dash, then the
        // last-piece label.
        assertEquals("no-" + home.getString(R.string.last_size_text), wheel.getDisplayedValues()[0]);
        // The wheel's default entry is the only one, so submit chooses it.
        picker.findViewById(R.id.picker_submit).performClick();
        click(R.id.btnBasket);
    }

    @Test
    public void basketAddAnsweredAfterLeavingTheTab() {
        home = startHome(USER);
        banner("1", "2001");
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        // The product is fully loaded before the add, so the only outstanding request is the
        // basket add.
        waitQuiet();
        addToBasket();
        // Leaves the tab right after the add; the add's reply arrives after the card is gone, and
        // the server still records the line.
        home.findViewById(R.id.navigation_favorite).performClick();
        assertTrue(current() instanceof Fragment_Favorites);
        waitQuiet();
        assertEquals(2001, server.basketLines(USER).get(0).product);
    }

    @Test
    public void afterBuyingInOneClickTheCardStillAddsToBasket() {
        home = startHome(USER);
        banner("1", "2002");
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        click(R.id.btnSize);
        // Submits the picker's default entry as the chosen size.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        click(R.id.buttonBayClickMap);
        Intent next = nextStarted(home);
        // Moves home through pause and stop, as a real start of another activity would, before
        // launching the one-click form.
        homeController.pause().stop();
        Activity_click_bay order = launch(Activity_click_bay.class, next);
        type(order, R.id.editNameBayClick, "Иван");
        // The same flow in ProductCardTest sends shipping_type 1 after this checkbox is clicked.
        order.findViewById(R.id.cb_selfcarrier_one_click).performClick();
        order.findViewById(R.id.buttonBayClick).performClick();
        waitUntil(order::isFinishing);
        assertEquals("2002", server.oneClickOrders().get(0).get("product_id").getAsString());

        // Brings home back to the foreground; the card must still add to the basket afterwards.
        homeController.restart().resume();
        waitQuiet();
        click(R.id.btnBasket);
        waitUntil(() -> current() instanceof Fragment_Bay_Product_tow);
        assertEquals(2002, server.basketLines(USER).get(0).product);
    }

    @Test
    public void addIsCheckedAgainstTheUsersBasket() {
        ShopState st = server.state();
        // Seeds the user's basket with one piece of 2001 in size "no", the only and last piece, so
        // a second add must be refused.
        synchronized (st) {
            ShopState.Line line = new ShopState.Line();
            line.product = 2001;
            line.size = "no";
            line.amount = 1;
            st.cart(st.userByEmail(USER), null).lines.add(line);
        }
        home = startHome(USER);
        banner("1", "2001");
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        addToBasket();

        // The refusal comes as an alert dialog; the card stays in place and the amount remains 1.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Недоступное количество товара для добавления в корзину",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(current() instanceof Fragment_Product_Map);
        assertEquals(1, server.basketLines(USER).get(0).amount);
    }

    @Test
    public void wearWithFavouriteBoxSavesAndDeletesTheTappedProduct() {
        home = startHome(USER);
        banner("1", "2001");
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        RecyclerView wearWith = current().getView().findViewById(R.id.horizontal_recycler_view_map_bay_tow);
        waitUntil(() -> {
            // Measures and lays out the list by hand on each pass, 1080 px wide and at most 800
            // tall, until the layout manager has a view for position 0.
            wearWith.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            wearWith.layout(0, 0, 1080, wearWith.getMeasuredHeight());
            return wearWith.getLayoutManager().findViewByPosition(0) != null;
        });
        View item = wearWith.getLayoutManager().findViewByPosition(0);
        assertEquals("Жакет твидовый чёрный", ((TextView) item.findViewById(R.id.search_item_name)).getText().toString());

        item.findViewById(R.id.checkFavorites).performClick();
        // The favourites box of the tapped item saves that item (2006) in the local Favorites
        // table, not the card's own product 2001.
        assertEquals(1, Favorites.find(Favorites.class, "productid = ?", "2006").size());
        assertEquals(0, Favorites.find(Favorites.class, "productid = ?", "2001").size());

        // A second click on the same box deletes the saved row, leaving the table as before.
        item.findViewById(R.id.checkFavorites).performClick();
        assertEquals(0, Favorites.find(Favorites.class, "productid = ?", "2006").size());
        assertEquals(0, Favorites.find(Favorites.class, "productid = ?", "2001").size());
    }

    /** Opens product 1003's card from the catalogue tab while the server's address is dead. */
    private void openCardOffline(String user) throws Exception {
        home = startHome(user);
        int dead;
        // Port 0 asks for a free port; closing the socket leaves nothing listening there, so
        // requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        home.SetNavigatio(2);
        waitUntil(() -> current() instanceof Fragment_MainCategories);
        SingletonClassApp.getInstance().setProductId("1003");
        // The URL is changed after the catalogue screen has loaded, so only the card's requests go
        // to the dead port.
        System.setProperty("shop.api.url", "http://localhost:" + dead + "/api/");
        home.openFragmentProductMap();
    }

    @Test
    public void retryAfterNetworkErrorReloadsTheSameProduct() throws Exception {
        // A null user opens the card as a guest.
        openCardOffline(null);
        assertTrue(retryOffline() > 0);
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        // Product 1003's name shows after the retry, so the retry reloaded the same id.
        assertEquals("Платье-рубашка белый", text(R.id.textMapName));
    }

    @Test
    public void basketAndBuyTappedBeforeTheCardLoadsDoNothing() throws Exception {
        openCardOffline(USER);
        // Lets the failed load finish, so the taps below hit a card that has no product bound.
        waitQuiet();
        click(R.id.btnBasket);
        click(R.id.buttonBayClickMap);
        // Neither tap navigates away while the product is missing.
        assertTrue(current() instanceof Fragment_Product_Map);
        assertTrue(retryOffline() > 0);
        waitUntil(() -> text(R.id.textMapName).length() > 0);
        // Even after the product loads, the earlier basket tap has left the basket empty.
        assertEquals(0, server.basketLines(USER).size());
    }
}
