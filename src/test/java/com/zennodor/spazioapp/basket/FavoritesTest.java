/*
 * Exercises the favourites tab of the home screen. given seeds the user's favourites and at most
 * one basket line in ShopState, and openFavourites switches the bottom navigation and waits for
 * the rows. Each test then taps a row's toggle or delete control and checks the list, the server's
 * stored favourites or basket, and the activity started next. Server-side results are awaited with
 * waitUntil rather than read at once.
 */
package com.zennodor.spazioapp.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Activity_Bay_Product_tow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopState;

public class FavoritesTest extends ShopTestBase {

    /**
     * The account given writes to, and the one that startHome signs in.
     */
    private static final String USER = "test@shop.example";

    /** Server state as left by the product cards and lists: the user's favourites and basket lines. */
    private void given(int[] favourites, int inBasket, String size) {
        ShopState st = server.state();
        synchronized (st) {
            ShopState.User user = st.userByEmail(USER);
            // The user is signed in, so no device id is passed. The tests expect the rows in the
            // order the ids are given here.
            for (int id : favourites) st.favourites(user, null).add(id);
            // 0 means no basket line. Otherwise exactly one line with amount 1 is added.
            if (inBasket != 0) {
                ShopState.Line line = new ShopState.Line();
                line.product = inBasket;
                line.size = size;
                line.amount = 1;
                st.cart(user, null).lines.add(line);
            }
        }
    }

    /** The favourites tab of the bottom navigation, with rows rows loaded. */
    private Activity_Home openFavourites(int rows) {
        Activity_Home home = startHome(USER);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_favorite);
        // Commits the tab switch at once, so the favourites fragment exists before the wait.
        home.getSupportFragmentManager().executePendingTransactions();
        // Waiting for the last expected row (index rows − 1) means every earlier row is laid out
        // too.
        row(home, rows - 1);
        return home;
    }

    /** The i-th row of the list, once no call to the server is in flight. */
    private View row(Activity_Home home, int i) {
        waitUntil(() -> {
            waitQuiet();
            ListView list = home.findViewById(R.id.ListMagazine);
            // The list is null until the fragment's view exists, and getChildCount counts only
            // laid-out children.
            return list != null && !list.isLayoutRequested() && list.getChildCount() > i;
        });
        return ((ListView) home.findViewById(R.id.ListMagazine)).getChildAt(i);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textFavoritesName)).getText().toString();
    }

    @Test
    public void serverFavouritesShowWithInBasketMark() {
        given(new int[]{1001, 1003}, 1003, "S");
        Activity_Home home = openFavourites(2);

        View first = row(home, 0), second = row(home, 1);
        assertEquals("Платье миди розовый", name(first));
        assertEquals("Платье-рубашка белый", name(second));
        assertFalse(((ToggleButton) first.findViewById(R.id.toggleButtonFav)).isChecked());
        ToggleButton inBasket = second.findViewById(R.id.toggleButtonFav);
        // The toggle is checked only for the product already in the basket, 1003 here.
        assertTrue(inBasket.isChecked());
        assertEquals("В корзине", inBasket.getText().toString());

        // Tapping a checked toggle opens the basket instead of adding the product again.
        inBasket.performClick();
        assertEquals(Activity_Basket.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void removedFavouriteLeavesListAndBasketMark() {
        given(new int[]{1001, 1003}, 1001, "XS");
        Activity_Home home = openFavourites(2);

        row(home, 0).findViewById(R.id.deletClick).performClick();
        // Both must hold: the server's list and the adapter each have dropped the removed product.
        waitUntil(() -> server.favourites(USER).equals(Arrays.asList(1003))
                && ((ListView) home.findViewById(R.id.ListMagazine)).getAdapter().getCount() == 1);
        assertEquals("Платье-рубашка белый", name(row(home, 0)));

        home.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_basket).performClick();
        Activity_Basket basket = launch(Activity_Basket.class, nextStarted(home));
        ListView lines = basket.findViewById(R.id.ListBasket);
        lines.setSelection(0);
        waitUntil(() -> {
            advance(20);
            return lines.getChildAt(0) != null && lines.getChildAt(0).findViewById(R.id.checkBasketF) != null;
        });
        // Product 1001 is still in the basket but no longer a favourite, so its favourite check
        // box shows unchecked.
        assertFalse(((CheckBox) lines.getChildAt(0).findViewById(R.id.checkBasketF)).isChecked());
    }

    @Test
    public void twoQuickRemovalsDropTheirOwnRows() {
        given(new int[]{1001, 1002, 1003}, 0, null);
        // Only two rows are awaited, although three favourites exist.
        Activity_Home home = openFavourites(2);

        row(home, 0).findViewById(R.id.deletClick).performClick();
        ((ListView) home.findViewById(R.id.ListMagazine)).getChildAt(1).findViewById(R.id.deletClick).performClick();
        waitUntil(() -> server.favourites(USER).equals(Arrays.asList(1003))
                && ((ListView) home.findViewById(R.id.ListMagazine)).getAdapter().getCount() == 1);
        assertEquals("Платье-рубашка белый", name(row(home, 0)));
    }

    @Test
    public void removingLastFavouriteShowsEmptyList() {
        given(new int[]{1003}, 0, null);
        Activity_Home home = openFavourites(1);

        row(home, 0).findViewById(R.id.deletClick).performClick();
        waitUntil(() -> {
            advance(20);
            View empty = home.findViewById(R.id.notFavoritesTextL);
            // Alpha 1 means any fade-in of the empty-list text has finished, not just that the
            // text is present.
            return server.favourites(USER).isEmpty() && empty != null && empty.getAlpha() == 1f
                    && empty.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void addFavouriteToBasketWithSize() {
        given(new int[]{1001}, 0, null);
        Activity_Home home = openFavourites(1);

        ToggleButton toBasket = row(home, 0).findViewById(R.id.toggleButtonFav);
        toBasket.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker.findViewById(R.id.picker_options);
        List<String> sizes = Arrays.asList(wheel.getDisplayedValues());
        // Sizes are offered in order, and the last copy of S carries a second line.
        assertEquals(Arrays.asList("XS", "S\nПоследний экземпляр"), sizes);
        // Index 1 is S.
        wheel.setValue(1);
        picker.findViewById(R.id.picker_submit).performClick();

        assertEquals(Activity_Bay_Product_tow.class.getName(), nextStarted(home).getComponent().getClassName());
        List<ShopState.Line> lines = server.basketLines(USER);
        assertEquals(1, lines.size());
        assertEquals(1001, lines.get(0).product);
        assertEquals("S", lines.get(0).size);
        // After the product is added to the basket, its toggle stays checked.
        assertTrue(toBasket.isChecked());
    }
}
