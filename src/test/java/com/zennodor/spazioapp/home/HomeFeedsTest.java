/*
 * Tests run Activity_Home under Robolectric for one fixed user and check what the home tab's
 * feeds, the magazines tab, the information banner and the splash screen show against the test
 * server's ShopState data and the requests the server records. Most tests change server state
 * under its lock before startHome, then wait for a fragment and its views through feed or shown,
 * then click and assert. Expected counts come from the products and newProducts helpers, so they
 * follow whatever data the server holds rather than fixed numbers. Selected product, brand and
 * category are read back from the History singleton.
 */
package com.zennodor.spazioapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_webmagazine;
import com.zennodor.spazioapp.ui.other.Fragment_Categories_First;
import com.zennodor.spazioapp.ui.other.Fragment_Favorites;
import com.zennodor.spazioapp.ui.product_list.Fragment_Product_Map;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products_Brend;
import com.zennodor.spazioapp.ui.shops.AppUpdatesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

/** The home tab's three shop feeds, the magazines tab, the information banner, the push token, the update screen. */
public class HomeFeedsTest extends ShopTestBase {

    /**
     * The account given to startHome, and the key used to read server favourites and push tokens;
     * the favourites map itself is keyed "user:" + USER.
     */
    private static final String USER = "test@shop.example";

    // ------------------------------------------------------------ helpers

    /** The feed fragment (tag "spazio", "theicon", "nostalgie") the home tab shows. */
    private View feed(Activity_Home home, String tag) {
        // A one-element array lets the lambda pass the fragment out, since a local captured by a
        // lambda must be effectively final.
        Fragment[] f = new Fragment[1];
        // Each check flushes the activity's pending transactions and then those of the "shop"
        // fragment's child manager, because the feed is nested inside "shop". The check returns
        // false until the feed exists and has a view, so getView() after the wait is not null.
        waitUntil(() -> {
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment shop = home.getSupportFragmentManager().findFragmentByTag("shop");
            if (shop == null) return false;
            shop.getChildFragmentManager().executePendingTransactions();
            f[0] = shop.getChildFragmentManager().findFragmentByTag(tag);
            return f[0] != null && f[0].getView() != null;
        });
        return f[0].getView();
    }

    /** Waits until the home screen's container shows a fragment of the type. */
    private <T extends Fragment> T shown(Activity_Home home, Class<T> type) {
        Fragment[] f = new Fragment[1];
        // Unlike feed, each check first calls advance(100) and looks in R.id.container of the
        // activity itself. isInstance rejects both null and a fragment of another type that is
        // still on screen.
        waitUntil(() -> {
            advance(100);
            home.getSupportFragmentManager().executePendingTransactions();
            f[0] = home.getSupportFragmentManager().findFragmentById(R.id.container);
            return type.isInstance(f[0]) && f[0].getView() != null;
        });
        return type.cast(f[0]);
    }

    /**
     * Follows the id path one lookup at a time, each inside the previous view, so a shared child
     * id such as button_baner_one_1 is read under the right banner. The last view must be a
     * TextView or the cast throws.
     */
    private static String text(View root, int... ids) {
        View v = root;
        for (int id : ids) v = v.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int itemCount(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // Returns -1 while the RecyclerView has no adapter. That never equals an expected count,
        // which is zero or more, so a wait keeps polling and an assertion fails instead of passing
        // on an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Products of the server's list that match, as the server holds them. */
    private List<ShopState.Product> products(java.util.function.Predicate<ShopState.Product> p) {
        List<ShopState.Product> list = new ArrayList<>();
        // Iterates under the state's monitor, the same lock the tests take when they change that
        // state.
        synchronized (server.state()) {
            for (ShopState.Product product : server.state().products.values()) {
                if (p.test(product)) list.add(product);
            }
        }
        return list;
    }

    /**
     * Expected size of a new-products row: matching new products of the shop, capped at 10. For
     * example, 14 matches give 10 and 3 matches give 3. A null category means any category;
     * otherwise the product must lie in that category's subtree.
     */
    private int newProducts(String shop, String category) {
        return Math.min(10, products(p -> p.shop.equals(shop) && p.isNew
                && (category == null || server.state().inSubtree(p, category))).size());
    }

    private void waitVisible(View view) {
        waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    private void selectShopTab(Activity_Home home, int position) {
        // Fails with a NullPointerException if the "shop" fragment has no view yet, which is why
        // callers first wait on feed(home, "spazio").
        TabLayout tabs = home.getSupportFragmentManager().findFragmentByTag("shop").getView().findViewById(R.id.tabLayoutShop);
        tabs.getTabAt(position).select();
    }

    // ------------------------------------------------------------ Spazio

    @Test
    public void spazioFeedShowsTheServersBlocks() {
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        // The scroll view becomes visible only once the feed has its data, so the asserts below
        // read filled views.
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));
        advance(100);

        assertEquals("Женщинам", text(feed, R.id.baner_spazio_1, R.id.button_baner_one_1));
        assertEquals("Мужчинам", text(feed, R.id.baner_spazio_1, R.id.button_baner_one_2));
        assertEquals("Платья сезона", text(feed, R.id.baner_spazio_2, R.id.text_baner_1));
        assertEquals("Corsa: новая коллекция", text(feed, R.id.baner_spazio_3, R.id.text_baner_1));
        assertEquals("Купить", text(feed, R.id.baner_spazio_4, R.id.button_baner_one_1));
        // The fifth banner slot is expected to stay hidden with this data.
        assertEquals(View.GONE, feed.findViewById(R.id.baner_spazio_5).getVisibility());

        assertEquals("Новинки", text(feed, R.id.text_title));
        // Both rows are compared with the server-derived count, the second limited to products
        // under category "102".
        assertEquals(newProducts("0", null), itemCount(feed, R.id.horizontal_recycler_view));
        assertEquals("Для него", text(feed, R.id.text_title2));
        assertEquals(newProducts("0", "102"), itemCount(feed, R.id.horizontal_recycler_view2));

        assertEquals("Журнал", text(feed, R.id.baner_magazine, R.id.textView15));
        assertEquals("Тренды сезона", text(feed, R.id.baner_magazine, R.id.texttheicon10));
        assertEquals("Интервью", text(feed, R.id.baner_magazine, R.id.texttheicon13));
        // The trailing "&" pins the shop value, so "shop=0&" would not match a request for a shop
        // whose number merely starts with 0.
        assertTrue(server.requests().toString().contains("GET main?lang=0&shop=0&"));
    }

    @Test
    public void spazioBannerWithAProductOpensItsCard() {
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));

        feed.findViewById(R.id.baner_spazio_4).findViewById(R.id.button_baner_one_1).performClick();

        // The product card is identified by the catalog request it triggers, carrying the product
        // id 1001.
        shown(home, Fragment_Product_Map.class);
        assertTrue(server.requests().toString().contains("GET catalog?lang=0&shop=0&product=1001&"));
    }

    @Test
    public void spazioBannerWithABrandOpensTheBrandsProducts() {
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));

        feed.findViewById(R.id.baner_spazio_3).findViewById(R.id.button_baner_one_1).performClick();

        Fragment_Products_Brend brand = shown(home, Fragment_Products_Brend.class);
        // The click stores the brand code in History. The expected list holds shop "0" products of
        // brand 3 that lie under category "101".
        assertEquals("3", History.getInstance().getBrend_cod());
        int expected = products(p -> p.shop.equals("0") && p.brand == 3 && server.state().inSubtree(p, "101")).size();
        // Waits because the fragment can appear before its list is loaded.
        waitUntil(() -> itemCount(brand.getView(), R.id.recycler_view_product) == expected);
    }

    @Test
    public void spazioBannersWithACategoryOpenItsProductsOrSubcategories() {
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));

        // "Платья сезона": dresses, a category without subcategories -> its products
        feed.findViewById(R.id.baner_spazio_2).findViewById(R.id.button_baner_one_1).performClick();
        Fragment_Products list = shown(home, Fragment_Products.class);
        int dresses = products(p -> p.category.equals("111")).size();
        // The list is expected to hold at most 44 items: with 50 matching products it shows 44,
        // with 12 it shows 12.
        waitUntil(() -> itemCount(list.getView(), R.id.recycler_view_product) == Math.min(44, dresses));

        // the header's "Женщинам": a section with subcategories -> the subcategory list
        home.findViewById(R.id.navigation_home).performClick();
        View again = feed(home, "spazio");
        waitVisible(again.findViewById(R.id.desciptionScrollspazio));
        again.findViewById(R.id.baner_spazio_1).findViewById(R.id.button_baner_one_1).performClick();
        shown(home, Fragment_Categories_First.class);
        // A section with subcategories leaves its own id as the current category.
        assertEquals("101", History.getInstance().getCategoriesid());
    }

    @Test
    public void newProductFavouriteToggleReachesTheServer() {
        List<Integer> favourites = new ArrayList<>();
        // Every new product of shop "0" is made a favourite before start, so each card in the row
        // should bind as checked. The server gets its own copy of the list, so the test's list can
        // change independently.
        for (ShopState.Product p : products(p -> p.shop.equals("0") && p.isNew)) favourites.add(p.id);
        synchronized (server.state()) {
            server.state().favourites.put("user:" + USER, new ArrayList<>(favourites));
        }
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));
        RecyclerView row = feed.findViewById(R.id.horizontal_recycler_view);
        // Calls advance(100) on each check until the row has laid out its first card.
        waitUntil(() -> {
            advance(100);
            return row.findViewHolderForAdapterPosition(0) != null;
        });
        View item = row.findViewHolderForAdapterPosition(0).itemView;
        CheckBox favourite = item.findViewById(R.id.checkFavorites);
        assertTrue(favourite.isChecked());

        favourite.performClick();
        // Unchecking one card should remove exactly one favourite. After removeAll, only the
        // removed id remains in the test's list, and the name check ties it to the clicked card.
        waitUntil(() -> server.favourites(USER).size() == favourites.size() - 1);
        favourites.removeAll(server.favourites(USER));
        int id = favourites.get(0);
        assertEquals(text(item, R.id.search_item_name), products(p -> p.id == id).get(0).name[0]);

        favourite.performClick();
        // Checking the card again must send the same id back to the server.
        waitUntil(() -> server.favourites(USER).contains(id));
    }

    @Test
    public void magazineOfTheFeedOpensInTheWebMagazine() {
        Activity_Home home = startHome(USER);
        View feed = feed(home, "spazio");
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));

        feed.findViewById(R.id.baner_magazine).findViewById(R.id.imageBanerIcon24).performClick();

        // The click is expected to start Activity_webmagazine, which is then launched with that
        // same intent so it receives the extras the feed put in.
        Intent next = nextStarted(home);
        assertEquals(Activity_webmagazine.class.getName(), next.getComponent().getClassName());
        Activity_webmagazine magazine = launch(Activity_webmagazine.class, next);
        WebView web = magazine.findViewById(R.id.myWebView);
        assertEquals("https://shop.example/magazine/gifts/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void spazioFeedOffersARetryWhenTheServerFails() {
        Activity_Home home = startHome(USER);
        feed(home, "spazio");
        com.google.gson.JsonElement magazines;
        synchronized (server.state()) {
            // The "magazines" entry is taken out of the server data and kept, so the reload below
            // should end in the no-internet dialog.
            magazines = server.state().data.remove("magazines");
        }

        home.findViewById(R.id.navigation_home).performClick();
        View feed = feed(home, "spazio");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.no_internet_message), shadowOf(dialog).getMessage().toString());

        // Restored before the retry click. In the reverse order, the retry would find the data
        // still missing.
        synchronized (server.state()) {
            server.state().data.add("magazines", magazines);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitVisible(feed.findViewById(R.id.desciptionScrollspazio));
        assertEquals("Платья сезона", text(feed, R.id.baner_spazio_2, R.id.text_baner_1));
    }

    // ------------------------------------------------------------ The Icon, Nostalgie

    @Test
    public void theIconFeedShowsItsBlocksAndABrandCardOpensTheBrand() {
        Activity_Home home = startHome(USER);
        // Waiting on the spazio feed first guarantees the "shop" fragment and its tab layout exist
        // before a tab is selected.
        feed(home, "spazio");
        selectShopTab(home, 1);
        View feed = feed(home, "theicon");
        waitVisible(feed.findViewById(R.id.desciptionScroll));
        advance(100);

        ShopState.Brand first;
        synchronized (server.state()) {
            // The first shop "1" product in the map's iteration order gives the brand the feed's
            // brand card is expected to show.
            first = server.state().brands.get(products(p -> p.shop.equals("1")).get(0).brand);
        }
        assertEquals("Новинки The Icon", text(feed, R.id.text_title_theicon));
        assertEquals(first.name, text(feed, R.id.textViewBrendN));
        assertEquals("Тренды сезона", text(feed, R.id.texttheicon10));
        assertEquals("Интервью", text(feed, R.id.texttheicon15));
        assertEquals(newProducts("1", null), itemCount(feed, R.id.horizontal_recycler_view));
        ViewPager slider = feed.findViewById(R.id.imageBanerIconViewP);
        // The slider is expected to have two pages with this data.
        assertEquals(2, slider.getAdapter().getCount());

        feed.findViewById(R.id.imageBanerIcon4).performClick();
        Fragment_Products_Brend brand = shown(home, Fragment_Products_Brend.class);
        assertEquals(String.valueOf(first.id), History.getInstance().getBrend_cod());
        int expected = products(p -> p.shop.equals("1") && p.brand == first.id).size();
        waitUntil(() -> itemCount(brand.getView(), R.id.recycler_view_product) == expected);
    }

    @Test
    public void nostalgieFeedShowsItsSliderAndABannerOpensTheProduct() {
        Activity_Home home = startHome(USER);
        feed(home, "spazio");
        selectShopTab(home, 2);
        View feed = feed(home, "nostalgie");
        waitVisible(feed.findViewById(R.id.desciptionScrollNostalgie));
        ViewPager slider = feed.findViewById(R.id.ViewPagerNostalgie);
        // Only one slide with this data, so the first child of the pager used in the next test is
        // that slide.
        assertEquals(1, slider.getAdapter().getCount());

        feed.findViewById(R.id.imageBanerNostalgie3).performClick();

        shown(home, Fragment_Product_Map.class);
        // Shop "2" here, versus "0" for the spazio feed, shows the request carries the tab's shop.
        assertTrue(server.requests().toString().contains("GET catalog?lang=0&shop=2&product=3001&"));
    }

    @Test
    public void nostalgieSlideWithACategoryOpensItsProducts() {
        Activity_Home home = startHome(USER);
        feed(home, "spazio");
        selectShopTab(home, 2);
        View feed = feed(home, "nostalgie");
        waitVisible(feed.findViewById(R.id.desciptionScrollNostalgie));
        ViewPager slider = feed.findViewById(R.id.ViewPagerNostalgie);
        // Clicks the image of the pager's first page view.
        slider.getChildAt(0).findViewById(R.id.image_slider).performClick();

        shown(home, Fragment_Products.class);
        assertEquals("311", History.getInstance().getCategoriesid());
    }

    @Test
    public void theIconNewProductFavouriteStaysCheckedWhenTheRowIsScrolledBack() {
        // a row long enough (10 cards) that a card scrolled far away is bound again on return
        synchronized (server.state()) {
            // Done under the lock and before start, so the activity's first load already sees the
            // change.
            for (ShopState.Product p : server.state().products.values()) {
                if (p.shop.equals("1")) p.isNew = true;
            }
        }
        Activity_Home home = startHome(USER);
        feed(home, "spazio");
        selectShopTab(home, 1);
        View feed = feed(home, "theicon");
        waitVisible(feed.findViewById(R.id.desciptionScroll));
        RecyclerView row = feed.findViewById(R.id.horizontal_recycler_view);
        waitUntil(() -> {
            advance(100);
            return row.findViewHolderForAdapterPosition(0) != null;
        });
        CheckBox favourite = row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkFavorites);
        // No favourites are seeded here, so the card starts unchecked and the server must end with
        // exactly one.
        assertFalse(favourite.isChecked());
        favourite.performClick();
        waitUntil(() -> server.favourites(USER).size() == 1);
        int id = server.favourites(USER).get(0);

        // the user scrolls the row to its end and back: the first card is bound again
        row.scrollBy(100000, 0);
        // advance(100) after each scroll gives the RecyclerView time to recycle and lay out cards.
        advance(100);
        row.scrollBy(-100000, 0);
        advance(100);
        // Looks up the holder again, because the card at position 0 was rebound after scrolling,
        // and its state must come from that binding.
        CheckBox again = row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkFavorites);
        assertTrue(again.isChecked());

        again.performClick();
        // Unchecking after the rebind must still reach the server with the same id.
        waitUntil(() -> !server.favourites(USER).contains(id));
    }

    // ------------------------------------------------------------ magazines tab

    @Test
    public void magazinesTabShowsTheMagazinePageTheServerNames() {
        Activity_Home home = startHome(USER);
        home.findViewById(R.id.navigation_Magazine).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // waitMagazinePage checks the page the server named for the first tab; selecting tab 1
        // must switch to the second page.
        waitMagazinePage(home, "https://shop.example/magazine/spazio/");

        ((TabLayout) tab.getView().findViewById(R.id.tabLayoutMagazines)).getTabAt(1).select();
        waitMagazinePage(home, "https://shop.example/magazine/the-icon/");
    }

    @Test
    public void leavingTheMagazinesTabBeforeItsAnswerKeepsTheAppRunning() {
        Activity_Home home = startHome(USER);
        // Starts from a quiet state so the only request in flight is the magazines one.
        waitQuiet();
        home.findViewById(R.id.navigation_Magazine).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Flushes the magazines fragment's child manager so its nested fragment starts, and with
        // it the request.
        home.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().executePendingTransactions();

        home.findViewById(R.id.navigation_favorite).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        waitQuiet();
        // The request went out, yet the late answer did not crash the app or take over the
        // container from the favourites screen.
        assertTrue(server.requests().toString().contains("GET magazines"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fragment_Favorites);
    }

    // ------------------------------------------------------------ banner, push token, update

    @Test
    public void informationBannerShowsTheServersText() {
        Activity_Home home = startHome(USER);
        TextView text = home.findViewById(R.id.textViewValueOfGoods);
        // Waits because the banner text arrives with the server's answer after start.
        waitUntil(() -> text.getText().toString().equals("Бесплатная доставка при заказе от 3000 грн"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.coordinatorLayout2).getVisibility());
    }

    @Test
    public void withoutAnInformationBannerADeniedNotificationChoiceIsOfferedAgain() {
        // Changed before start, without the lock, while nothing else reads the state yet. commit()
        // writes the preference at once, so the activity reads "Denied" on its first load.
        server.state().data.getAsJsonObject("information_banner").addProperty("show", false);
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .edit().putString("notification", "Denied").commit();
        Activity_Home home = startHome(USER);
        View banner = home.findViewById(R.id.coordinatorLayout2);
        // The banner is expected to become visible even though the server's banner is switched
        // off.
        waitVisible(banner);

        home.findViewById(R.id.textViewValueOfGoods).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Разрешить получение уведомления?", shadowOf(dialog).getMessage().toString());
        // Accepting is expected to hide the banner and store "Granted" under the same preference
        // key.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(100);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("Granted", home.getSharedPreferences("app", Context.MODE_PRIVATE).getString("notification", ""));
    }

    @Test
    public void homeSendsThePushTokenBindingAndLiftsTheLoadingScreen() {
        Activity_Home home = startHome(USER);
        waitUntil(() -> home.findViewById(R.id.ProgressBarHome).getVisibility() == View.GONE);
        // The container's alpha back at 1.0 shows the loading screen was lifted, not just the
        // progress bar hidden.
        assertEquals(1.0f, home.findViewById(R.id.container).getAlpha(), 0.001);
        // Here requests() is matched as a list element, so the whole entry must equal this string.
        assertTrue(server.requests().contains("POST messaging/bind-token"));
        // offline Firebase gives no token: nothing is bound to the user
        assertTrue(server.pushTokens(USER).isEmpty());
    }

    @Test
    public void updateOnTheStoreLeadsToTheForcedUpdateScreen() {
        // A static field set before the splash is built; setup() runs the activity through create,
        // start and resume, so the update check happens inside it.
        AppUpdateManager.storeUpdateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertEquals(AppUpdatesActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the update screen.
        assertTrue(splash.isFinishing());
        AppUpdatesActivity update = launch(AppUpdatesActivity.class, next);
        update.findViewById(R.id.reg_one_next2).performClick();
        Intent market = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link is built from the application id.
        assertEquals("market://details?id=com.zennodor.spazioapp", market.getDataString());
    }
}
