/*
 * Drives the catalogue screens of the app against the test shop server and checks each screen
 * against that server's own product data. The test walks the UI through the main categories,
 * sub-categories, product grid, filters, sort, brands and size chart, using the helpers and the
 * running `server` it inherits from `CatalogueBase`. Expected values are rebuilt from
 * `server.state()` with `products` and `tileOf`, so assertions follow the server's data rather
 * than fixed lists. Requests logged by `server.requests()` show which query parameters the app
 * sent. Screens opened as activities are reached through `openOver`, and `backToHome` returns to
 * the home screen before the grid is checked again.
 */
package com.zennodor.spazioapp.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.brands.Activity_Brands;
import com.zennodor.spazioapp.ui.other.Activity_Filters;
import com.zennodor.spazioapp.ui.other.Activity_Size_Table;
import com.zennodor.spazioapp.ui.other.Activity_Sort;
import com.zennodor.spazioapp.ui.other.Fragment_Categories_First;
import com.zennodor.spazioapp.ui.other.Fragment_MainCategories;
import com.zennodor.spazioapp.ui.product_list.Activity_Product_map;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products;
import com.zennodor.spazioapp.ui.product_list.Fragment_Products_Brend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopState;

public class CatalogueTest extends CatalogueBase {

    /** The shop's products matching test, in the server's catalogue order. */
    private List<ShopState.Product> products(Predicate<ShopState.Product> test) {
        // Keeps the iteration order of the server's `products` map, which is the order the tests
        // treat as the catalogue order when comparing the first or last tile.
        return server.state().products.values().stream().filter(test).collect(Collectors.toList());
    }

    /**
     * Builds the text a grid tile is expected to show: brand name, first entry of `name`, and
     * price with a grouping separator from the default locale. Under a comma-grouping locale,
     * price 1250 of a "Marea" product named "X" gives "Marea | X | 1,250 грн".
     */
    private String tileOf(ShopState.Product p) {
        return server.state().brands.get(p.brand).name + " | " + p.name[0] + " | " + String.format("%,d", p.price) + " грн";
    }

    /**
     * Opens the catalogue, goes to "Женщинам" and then "Платья", and returns only once the product
     * grid has at least one item. Later tests match these products to category "111".
     */
    private void walkToDresses() {
        openCatalogue();
        tapRow(R.id.ListViewMainCat, "Женщинам", Fragment_Categories_First.class);
        waitUntil(() -> rows(R.id.listItemCategoriesFirst).size() > 0);
        tapRow(R.id.listItemCategoriesFirst, "Платья", Fragment_Products.class);
        waitUntil(() -> grid().getAdapter().getItemCount() > 0);
    }

    /**
     * The sub-category screen and the product screen use different back buttons in the action bar,
     * so the button is picked from the type of the current fragment.
     */
    private void back() {
        actionBar().findViewById(current() instanceof Fragment_Categories_First ? R.id.action_bar_back : R.id.action_bar_accaunt_image_back).performClick();
    }

    @Test
    public void switchShopShowsThatShopsCategories() {
        openCatalogue();
        // Pressing this toggle switches the catalogue to the second shop. The wait below needs
        // both the `shop=1` catalog request and a refilled list, so rows still showing the first
        // shop are not tapped.
        current().getView().findViewById(R.id.toggleButtonTheiconCategories).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET catalog?lang=0&shop=1&")) && rows(R.id.ListViewMainCat).size() > 0);
        tapRow(R.id.ListViewMainCat, "Женщинам", Fragment_Categories_First.class);
        waitUntil(() -> rows(R.id.listItemCategoriesFirst).size() > 0);
        assertEquals(Arrays.asList("Сумки", "Жакеты"), rows(R.id.listItemCategoriesFirst));
    }

    @Test
    public void categoryTreeWalksDownToProductsAndBackThroughHistory() {
        openCatalogue();
        // The main list of the first shop has three rows. The last check of this test relies on
        // that count.
        assertEquals(Arrays.asList("Женщинам", "Мужчинам", "Бренды"), rows(R.id.ListViewMainCat));
        tapRow(R.id.ListViewMainCat, "Женщинам", Fragment_Categories_First.class);
        waitUntil(() -> rows(R.id.listItemCategoriesFirst).equals(Arrays.asList("Платья", "Обувь")));
        tapRow(R.id.listItemCategoriesFirst, "Обувь", Fragment_Categories_First.class);
        waitUntil(() -> rows(R.id.listItemCategoriesFirst).equals(Arrays.asList("Туфли", "Кроссовки")));
        tapRow(R.id.listItemCategoriesFirst, "Кроссовки", Fragment_Products.class);
        waitUntil(() -> grid().getAdapter().getItemCount() > 0);
        // These are the sneakers reached through "Обувь" → "Кроссовки". The grid must show all of
        // them, with the first in catalogue order.
        List<ShopState.Product> sneakers = products(p -> p.category.equals("114"));
        assertEquals(sneakers.size(), grid().getAdapter().getItemCount());
        assertEquals(tileOf(sneakers.get(0)), tile(grid(), 0));
        // The action bar title of the product list is the name of the category that was opened.
        assertEquals("Кроссовки", ((TextView) actionBar().findViewById(R.id.action_bar_accaunt_text)).getText().toString());

        // Each back press goes up one level. The sub-category lists are expected again in reverse
        // order, ending on the three-row main list.
        back();
        waitUntil(() -> current() instanceof Fragment_Categories_First && rows(R.id.listItemCategoriesFirst).equals(Arrays.asList("Туфли", "Кроссовки")));
        back();
        waitUntil(() -> current() instanceof Fragment_Categories_First && rows(R.id.listItemCategoriesFirst).equals(Arrays.asList("Платья", "Обувь")));
        back();
        waitUntil(() -> current() instanceof Fragment_MainCategories && rows(R.id.ListViewMainCat).size() == 3);
    }

    @Test
    public void productListPagesBy44() {
        walkToDresses();
        List<ShopState.Product> dresses = products(p -> p.category.equals("111"));
        // With more than 44 dresses a second page has to exist. Otherwise the paging checks below
        // would pass without any paging taking place.
        assertTrue(dresses.size() > 44);
        assertEquals(44, grid().getAdapter().getItemCount());
        // Asks for tile 43, the last of the first page. The wait that follows expects the grid to
        // grow to every dress in the category.
        tile(grid(), 43);
        waitUntil(() -> grid().getAdapter().getItemCount() == dresses.size());
        assertEquals(tileOf(dresses.get(dresses.size() - 1)), tile(grid(), dresses.size() - 1));
        // The second page is requested with `count=44&offset=44`, so the offset counts items
        // rather than pages.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("category=111") && r.contains("count=44&offset=44")));
    }

    /**
     * Opens the filter screen from the product list and returns it once its top-level list has
     * rows. Callers can then click rows by position.
     */
    private Activity_Filters openFilters() {
        current().getView().findViewById(R.id.toggleButtonFilter).performClick();
        Activity_Filters filters = openOver(Activity_Filters.class);
        waitUntil(() -> lines(filters, R.id.ListViewFilterFirst).size() > 0);
        return filters;
    }

    /**
     * Reads the rows of a list inside another activity's window rather than inside the current
     * fragment.
     */
    private static List<String> lines(Activity a, int listId) {
        return rows(a.getWindow().getDecorView(), listId);
    }

    /** Taps the checkbox of the row showing text. */
    private static void check(Activity a, int listId, String text) {
        // The text must be among the rows, because `indexOf` gives -1 otherwise and the adapter is
        // then asked for position -1. A new row view is built from the adapter with no view to
        // recycle. The click goes to the row itself when it is a `TextView`, or otherwise to its
        // first child.
        ListView list = a.findViewById(listId);
        int i = lines(a, listId).indexOf(text);
        View row = list.getAdapter().getView(i, null, list);
        (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0)).performClick();
    }

    @Test
    public void filtersFromTheServerNarrowTheListAndClearRestoresIt() {
        walkToDresses();
        Activity_Filters filters = openFilters();
        // Inside a category the filter screen offers brand, size and colour, in that order. The
        // brand screen in `brandProductsHaveTheirOwnFilterAndSort` offers only size and colour.
        assertEquals(Arrays.asList("Бренд", "Размер", "Цвет"), lines(filters, R.id.ListViewFilterFirst));
        // Opens the third group ("Цвет") and ticks "Розовый". `btnFilter` then applies the choice
        // and goes back to the three-row top list.
        shadowOf((ListView) filters.findViewById(R.id.ListViewFilterFirst)).performItemClick(2);
        check(filters, R.id.ListViewFilterFirst, "Розовый");
        filters.findViewById(R.id.btnFilter).performClick();
        waitUntil(() -> lines(filters, R.id.ListViewFilterFirst).size() == 3);

        shadowOf((ListView) filters.findViewById(R.id.ListViewFilterFirst)).performItemClick(0);
        // Names of the distinct brands that have pink dresses, in sorted order. The brand list
        // must show them in this order.
        List<String> pinkBrands = products(p -> p.category.equals("111") && p.colour.equals("pink")).stream()
                .map(p -> server.state().brands.get(p.brand).name).distinct().sorted().collect(Collectors.toList());
        List<String> brandRows = lines(filters, R.id.lvCountry);
        // Each brand is preceded by a one-letter row with its initial. Dropping rows of length 1
        // leaves only the brand names.
        assertEquals(pinkBrands.get(0).substring(0, 1), brandRows.get(0));
        assertEquals(pinkBrands.get(0), brandRows.get(1));
        assertEquals(pinkBrands, brandRows.stream().filter(t -> t.length() > 1).collect(Collectors.toList()));
        ((EditText) filters.findViewById(R.id.edtSearch)).setText("al");
        // The search box is read after a delay, so time moves on 100 ms before the narrowed list
        // is checked.
        advance(100);
        assertEquals(Arrays.asList("Alba Moda"), lines(filters, R.id.lvCountry));
        check(filters, R.id.lvCountry, "Alba Moda");
        // The first `btnFilter` press applies the brand and returns to the top list. The second
        // applies everything and closes the filter screen.
        filters.findViewById(R.id.btnFilter).performClick();
        waitUntil(() -> lines(filters, R.id.ListViewFilterFirst).size() == 3);
        filters.findViewById(R.id.btnFilter).performClick();
        backToHome(filters);

        // The test takes "Alba Moda" to be brand 1. The grid must show exactly the pink dresses of
        // that brand.
        List<ShopState.Product> chosen = products(p -> p.category.equals("111") && p.colour.equals("pink") && p.brand == 1);
        waitUntil(() -> current() instanceof Fragment_Products && grid().getAdapter().getItemCount() == chosen.size());
        assertEquals(tileOf(chosen.get(0)), tile(grid(), 0));
        // Chosen filters reach the catalog request as `key:value` pairs joined by ";".
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET catalog?") && r.contains("filters=colour:pink;brand:1")));

        Activity_Filters again = openFilters();
        again.findViewById(R.id.btnClearFilter).performClick();
        backToHome(again);
        // After clearing, the list falls back to the first unfiltered page of 44 dresses.
        waitUntil(() -> current() instanceof Fragment_Products && grid().getAdapter().getItemCount() == 44);
    }

    /**
     * Opens the sort screen, picks the radio button `radio`, confirms it, and returns home. The
     * wait for the reloaded list is left to the caller.
     */
    private void sortBy(int radio) {
        current().getView().findViewById(R.id.toggleButtonSort).performClick();
        Activity_Sort sort = openOver(Activity_Sort.class);
        sort.findViewById(radio).performClick();
        sort.findViewById(R.id.btn_sorting).performClick();
        backToHome(sort);
    }

    @Test
    public void sortChoiceReachesTheServerAndOrdersTheList() {
        walkToDresses();
        List<ShopState.Product> byPrice = products(p -> p.category.equals("111"));
        // Sorts by price descending, with ties broken by ascending id, so the expected order is
        // fixed. The first two tiles must match this order.
        byPrice.sort(Comparator.comparingInt((ShopState.Product p) -> -p.price).thenComparingInt(p -> p.id));
        // `radioButtonSorting4` must produce `sort_by=price_descending` in the request.
        sortBy(R.id.radioButtonSorting4);
        waitUntil(() -> current() instanceof Fragment_Products && grid().getAdapter().getItemCount() == 44
                && tile(grid(), 0).equals(tileOf(byPrice.get(0))));
        assertEquals(tileOf(byPrice.get(1)), tile(grid(), 1));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("category=111") && r.contains("sort_by=price_descending")));

        sortBy(R.id.radioButtonSorting5);
        // `radioButtonSorting5` is price ascending. Only the cheapest product is compared, and it
        // is captured in a local before the wait reads it.
        byPrice.sort(Comparator.comparingInt((ShopState.Product p) -> p.price).thenComparingInt(p -> p.id));
        ShopState.Product cheapest = byPrice.get(0);
        waitUntil(() -> current() instanceof Fragment_Products && grid().getAdapter().getItemCount() == 44
                && tile(grid(), 0).equals(tileOf(cheapest)));
    }

    /**
     * "Бренды" opens an activity rather than a fragment, so its row is clicked by index through
     * the shadow list instead of `tapRow`.
     */
    private Activity_Brands openBrands() {
        openCatalogue();
        shadowOf((ListView) current().getView().findViewById(R.id.ListViewMainCat)).performItemClick(rows(R.id.ListViewMainCat).indexOf("Бренды"));
        Activity_Brands brands = openOver(Activity_Brands.class);
        waitUntil(() -> lines(brands, R.id.lvCountry).size() > 0);
        return brands;
    }

    @Test
    public void brandsAtoZWithSearchOpenTheBrandsProducts() {
        Activity_Brands brands = openBrands();
        TreeMap<String, Integer> spazio = new TreeMap<>();
        // Maps each brand name of the first shop to its id. `TreeMap` keeps the names in natural
        // string order, which is the order of the brand list.
        for (ShopState.Product p : products(p -> p.shop.equals("0"))) spazio.put(server.state().brands.get(p.brand).name, p.brand);
        List<String> expected = new ArrayList<>();
        // Puts each new initial before the first name that starts with it. Names "Alba Moda" and
        // "Marea" give "A", "Alba Moda", "M", "Marea".
        for (String name : spazio.keySet()) {
            if (!expected.contains(name.substring(0, 1))) expected.add(name.substring(0, 1));
            expected.add(name);
        }
        assertEquals(expected, lines(brands, R.id.lvCountry));
        ((EditText) brands.findViewById(R.id.edtSearch)).setText("ma");
        advance(100);
        // "ma" leaves only "Marea" and no initial row.
        assertEquals(Arrays.asList("Marea"), lines(brands, R.id.lvCountry));
        ListView list = brands.findViewById(R.id.lvCountry);
        // Clicking the title of the only row opens that brand's products in
        // `Fragment_Products_Brend`, titled with the brand name.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvItemTitle).performClick();
        backToHome(brands);

        List<ShopState.Product> marea = products(p -> p.shop.equals("0") && p.brand == spazio.get("Marea"));
        waitUntil(() -> current() instanceof Fragment_Products_Brend && grid().getAdapter().getItemCount() == marea.size());
        assertEquals(tileOf(marea.get(0)), tile(grid(), 0));
        assertEquals("Marea", ((TextView) actionBar().findViewById(R.id.action_bar_accaunt_text)).getText().toString());
    }

    @Test
    public void brandProductsHaveTheirOwnFilterAndSort() {
        Activity_Brands brands = openBrands();
        ((EditText) brands.findViewById(R.id.edtSearch)).setText("ma");
        advance(100);
        ListView list = brands.findViewById(R.id.lvCountry);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvItemTitle).performClick();
        backToHome(brands);
        waitUntil(() -> current() instanceof Fragment_Products_Brend && grid().getAdapter().getItemCount() > 0);

        Activity_Filters filters = openFilters();
        // The brand screen's filters have no brand group. Position 1 is therefore "Цвет".
        assertEquals(Arrays.asList("Размер", "Цвет"), lines(filters, R.id.ListViewFilterFirst));
        shadowOf((ListView) filters.findViewById(R.id.ListViewFilterFirst)).performItemClick(1);
        // The test takes Marea to be brand 9 of the first shop. The colour to tick is the first
        // label listed for the first Marea product's colour key under "colours" in the server
        // data.
        List<ShopState.Product> marea = products(p -> p.shop.equals("0") && p.brand == 9);
        ShopState.Product first = marea.get(0);
        String colour = server.state().data.getAsJsonObject("colours").getAsJsonArray(first.colour).get(0).getAsString();
        check(filters, R.id.ListViewFilterFirst, colour);
        filters.findViewById(R.id.btnFilter).performClick();
        waitUntil(() -> lines(filters, R.id.ListViewFilterFirst).size() == 2);
        filters.findViewById(R.id.btnFilter).performClick();
        backToHome(filters);
        List<ShopState.Product> ofColour = products(p -> p.shop.equals("0") && p.brand == 9 && p.colour.equals(first.colour));
        waitUntil(() -> current() instanceof Fragment_Products_Brend && grid().getAdapter().getItemCount() == ofColour.size());

        sortBy(R.id.radioButtonSorting5);
        ofColour.sort(Comparator.comparingInt((ShopState.Product p) -> p.price).thenComparingInt(p -> p.id));
        waitUntil(() -> current() instanceof Fragment_Products_Brend && grid().getAdapter().getItemCount() == ofColour.size()
                && tile(grid(), 0).equals(tileOf(ofColour.get(0))));
        // A brand list sends `brand`, then `sort_by`, then `filters`. This shows the sort and
        // colour filter chosen on the brand screen apply together.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("brand=9&sort_by=price_ascending&filters=colour:" + first.colour)));
    }

    @Test
    public void brandsListBackAfterABrandCardOfTheHomeFeed() {
        openCatalogue();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        // Switching to the home tab replaces the fragment. The wait holds until the new view has
        // the shop tabs.
        waitUntil(() -> current() != null && current().getView() != null && current().getView().findViewById(R.id.tabLayoutShop) != null);
        ((TabLayout) current().getView().findViewById(R.id.tabLayoutShop)).getTabAt(1).select();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET main?lang=0&shop=1&")) && home.findViewById(R.id.imageBanerIcon4) != null);
        waitQuiet();
        home.findViewById(R.id.imageBanerIcon4).performClick();
        waitUntil(() -> current() instanceof Fragment_Products_Brend);

        // Going back from a brand opened from the home feed is expected to land on the brands
        // list. Its own back button then leads to the main categories.
        home.onBackPressed();
        Activity_Brands brands = openOver(Activity_Brands.class);
        brands.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back).performClick();
        backToHome(brands);
        waitUntil(() -> current() instanceof Fragment_MainCategories);
    }

    @Test
    public void sizeChartOpensFromTheSizePicker() {
        walkToDresses();
        // Opens the first dress's card. The extra second of time lets the card finish loading
        // before the size button is pressed.
        grid().getLayoutManager().findViewByPosition(0).performClick();
        Activity_Product_map card = openOver(Activity_Product_map.class);
        waitUntil(() -> text(card, R.id.textMapName).length() > 0);
        advance(1000);
        card.findViewById(R.id.btnSize).performClick();
        // The size picker dialog's size-table link starts an activity. Its `size_table` extra must
        // be the size table of category "111".
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_size_table).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(server.state().categories.get("111").sizeTable, next.getStringExtra("size_table"));

        Activity_Size_Table table = launch(Activity_Size_Table.class, next);
        Spinner systems = table.findViewById(R.id.spinner_metric_type);
        RecyclerView sizes = table.findViewById(R.id.recycler_size_table);
        // The chart offers 8 size systems and 7 size rows.
        assertEquals(8, systems.getAdapter().getCount());
        advance(100);
        assertEquals(7, sizes.getAdapter().getItemCount());
        systems.setSelection(1);
        advance(100);
        assertEquals("Франция (FR)", systems.getSelectedItem().toString());
        // The `RecyclerView` is measured and laid out by hand so that row views exist and
        // `findViewByPosition(0)` does not return null. In the "Франция (FR)" system the first row
        // is "XXS" with value "32".
        sizes.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 320, 480);
        View first = sizes.getLayoutManager().findViewByPosition(0);
        assertEquals("XXS", ((TextView) first.findViewById(R.id.size_item_name)).getText().toString());
        assertEquals("32", ((TextView) first.findViewById(R.id.size_item_value)).getText().toString());
    }
}
