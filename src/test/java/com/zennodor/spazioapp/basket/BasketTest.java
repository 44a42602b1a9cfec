/*
 * Drives the basket screen against the test shop server. Each test writes basket lines straight
 * into the server's ShopState and opens Activity_Basket the way the home screen does. It then acts
 * on rows, pickers, the bonus field, the promo code or a button, and checks the screen, the
 * server's stored lines or the activity started next. Any action that calls the server is followed
 * by idle, so assertions see the settled list and total.
 */
package com.zennodor.spazioapp.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.Checkout;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.account.Activity_auth_login_basket;
import com.zennodor.spazioapp.ui.checkout.Activity_Checkout_basic_info;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Activity_prom_code;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.reg.Activity_sms_send;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopState;

public class BasketTest extends ShopTestBase {

    /**
     * The address passed to startHome and used for seeding and server lookups, so seeded lines
     * land in the cart of the user who is signed in.
     */
    private static final String USER = "test@shop.example";

    /** Puts a line into the server basket of the user (or, for null, of this device), as the product card does. */
    private void inBasket(String email, int product, String size, int amount) {
        ShopState st = server.state();
        // Synchronizes on the state object while changing its cart list, so the change cannot
        // interleave with other code holding the same lock.
        synchronized (st) {
            ShopState.Line line = new ShopState.Line();
            line.product = product;
            line.size = size;
            line.amount = amount;
            ShopState.User user = email == null ? null : st.userByEmail(email);
            // A guest has no user, so its cart is looked up by this device's id from
            // Helper.idUuid; a signed-in user's cart is looked up with a null device id.
            st.cart(user, user == null ? Helper.idUuid(RuntimeEnvironment.getApplication()) : null).lines.add(line);
        }
    }

    /** The program's way in: a fragment's basket icon calls Activity_Home.openActivityBasket. */
    private Activity_Basket openBasket(String email) {
        Activity_Home home = startHome(email);
        // The basket is reached through home, and the intent home starts must name Activity_Basket
        // before it is launched.
        home.openActivityBasket();
        Intent next = nextStarted(home);
        assertEquals(Activity_Basket.class.getName(), next.getComponent().getClassName());
        Activity_Basket basket = launch(Activity_Basket.class, next);
        // The basket loads its lines from the server after launch, so callers get it only once
        // that load has settled.
        idle(basket);
        return basket;
    }

    /** Runs the main looper until no call to the server is in flight and the basket's overlay is gone. */
    private void idle(Activity_Basket basket) {
        waitUntil(() -> {
            waitQuiet();
            // Both conditions must hold: no request in flight and the progress overlay hidden,
            // since the list and total are filled in only after the overlay goes.
            return basket.findViewById(R.id.progressBarBasket).getVisibility() == View.GONE;
        });
    }

    /** The i-th basket row as laid out on the screen, the list scrolled to it. */
    private View row(Activity_Basket basket, int i) {
        ListView list = basket.findViewById(R.id.ListBasket);
        // setSelection only requests a scroll, so the row may not exist until a later layout pass;
        // the loop advances the clock until it does.
        list.setSelection(i);
        waitUntil(() -> {
            advance(20);
            // Children are indexed from the first visible row: with rows 3 to 6 on screen, i = 4
            // is child 1.
            View child = list.getChildAt(i - list.getFirstVisiblePosition());
            return !list.isLayoutRequested() && child != null && child.findViewById(R.id.textNameBasket) != null;
        });
        // Looked up again after the wait because the child found inside the lambda is not kept.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String pay(Activity_Basket basket) {
        return text(basket.getWindow().getDecorView(), R.id.textViewPayPrice);
    }

    /** Picks the entry of the open picker dialog and presses its submit button. */
    private static void pick(String entry) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.picker_options);
        String[] shown = wheel.getDisplayedValues();
        int index = -1;
        for (int i = 0; i < shown.length; i++) {
            // Entries may carry a second line after a newline, such as the last-copy note in
            // FavoritesTest, so only the first line is compared; if several match, the last one
            // wins.
            if (shown[i].split("\n")[0].equals(entry)) index = i;
        }
        assertTrue(entry + " offered", index >= 0);
        wheel.setValue(index);
        dialog.findViewById(R.id.picker_submit).performClick();
    }

    private static String price(int grn) {
        // String.format groups digits by the default Locale: 17000 gives "17,000 грн" under an
        // English locale.
        return String.format("%,d", grn) + " грн";
    }

    @Test
    public void userBasketShowsServerLinesAndTotal() {
        inBasket(USER, 1001, "XS", 2);
        inBasket(USER, 1003, "S", 1);
        Activity_Basket basket = openBasket(USER);

        View first = row(basket, 0);
        assertEquals("Платье миди розовый", text(first, R.id.textNameBasket));
        assertEquals("Размер: XS", text(first, R.id.textSizeBasket));
        assertEquals("Количество: 2", text(first, R.id.textAmountBasket));
        assertEquals("Размер: S", text(row(basket, 1), R.id.textSizeBasket));
        // Each line counts price times amount: 6900 × 2 + 3200 = 17000.
        assertEquals(price(6900 * 2 + 3200), pay(basket));
    }

    @Test
    public void guestBasketUsesDeviceAndBuyLeadsToLogin() {
        // A null email seeds the device cart, matching the guest that openBasket(null) starts.
        inBasket(null, 1003, "M", 1);
        Activity_Basket basket = openBasket(null);

        assertEquals("Платье-рубашка белый", text(row(basket, 0), R.id.textNameBasket));
        assertEquals(price(3200), pay(basket));
        // A guest cannot buy, so the buy button leads to the basket login screen, not to checkout.
        basket.findViewById(R.id.buttonBuy).performClick();
        assertEquals(Activity_auth_login_basket.class.getName(), nextStarted(basket).getComponent().getClassName());
    }

    @Test
    public void changeSizeAndAmountOfLine() {
        inBasket(USER, 1001, "XS", 1);
        Activity_Basket basket = openBasket(USER);

        // imageView12 opens the amount picker, and choosing "3" must reach the server before the
        // row is re-read.
        row(basket, 0).findViewById(R.id.imageView12).performClick();
        pick("3");
        idle(basket);
        assertEquals(3, server.basketLines(USER).get(0).amount);
        assertEquals("Количество: 3", text(row(basket, 0), R.id.textAmountBasket));

        // imageView10 opens the size picker. The test expects the size change to replace the line
        // rather than add one, and the total to drop back to one copy's price of 6900.
        row(basket, 0).findViewById(R.id.imageView10).performClick();
        pick("S");
        idle(basket);
        assertEquals(1, server.basketLines(USER).size());
        assertEquals("S", server.basketLines(USER).get(0).size);
        assertEquals("Размер: S", text(row(basket, 0), R.id.textSizeBasket));
        assertEquals(price(6900), pay(basket));
    }

    @Test
    public void repickingTheSizeOfTheLastCopySendsNothing() {
        inBasket(USER, 1001, "S", 1);
        Activity_Basket basket = openBasket(USER);

        row(basket, 0).findViewById(R.id.imageView10).performClick();
        // Picking the size the line already has, first through imageView10 and then through the
        // size text, must not send an add request.
        pick("S");
        row(basket, 0).findViewById(R.id.textSizeBasket).performClick();
        pick("S");
        idle(basket);
        // The request log is checked after idle, so a late request would still be caught.
        assertTrue(server.requests().stream().noneMatch(q -> q.startsWith("POST shopping-cart/add")));
        assertEquals("S", server.basketLines(USER).get(0).size);
    }

    @Test
    public void deleteLastLineLeadsBackToCatalogue() {
        inBasket(USER, 1003, "S", 1);
        Activity_Basket basket = openBasket(USER);

        // Deleting the only line empties the server basket and shows the back-to-catalogue button
        // in place of the list.
        row(basket, 0).findViewById(R.id.ClickDelete).performClick();
        idle(basket);
        assertTrue(server.basketLines(USER).isEmpty());
        Button toCatalogue = basket.findViewById(R.id.BtnNotProduct);
        assertEquals(View.VISIBLE, toCatalogue.getVisibility());

        toCatalogue.performClick();
        Intent next = nextStarted(basket);
        Activity_Home home = launch(Activity_Home.class, next);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // The button starts home with the shops tab selected, not the favourites or basket.
        assertEquals(R.id.navigation_shops, navigation.getSelectedItemId());
    }

    @Test
    @Config(qualifiers = "ru")
    public void spendBonusesAndGiftWrapGoToCheckout() {
        inBasket(USER, 1001, "XS", 1);
        Activity_Basket basket = openBasket(USER);
        EditText bonuses = basket.findViewById(R.id.editTextBonus);
        View spend = basket.findViewById(R.id.btnBonus);

        // 5000 exceeds the balance, so it is refused and the total stays unchanged.
        bonuses.setText("5000");
        spend.performClick();
        assertEquals("Недостаточно бонусов", ShadowToast.getTextOfLatestToast());

        bonuses.setText("200");
        spend.performClick();
        assertEquals("Будет списано: 200 гривен", ShadowToast.getTextOfLatestToast());
        // An accepted amount comes straight off the total: 6900 − 200 = 6700.
        assertEquals(price(6900 - 200), pay(basket));

        ((CheckBox) basket.findViewById(R.id.cb_gift)).setChecked(true);
        basket.findViewById(R.id.buttonBuy).performClick();
        assertEquals(Activity_Checkout_basic_info.class.getName(), nextStarted(basket).getComponent().getClassName());
        // The basket passes its choices to checkout through the SingletonClassApp instance:
        // bonuses, gift wrap and product ids.
        Checkout checkout = SingletonClassApp.getInstance().checkout;
        assertEquals(200, checkout.use_bonuses);
        assertTrue(checkout.gift_wrapped);
        assertEquals("1001", checkout.products.get(0).id);
    }

    @Test
    @Config(qualifiers = "ru")
    public void bonusAmountBeyondIntRangeIsRefused() {
        inBasket(USER, 1001, "XS", 1);
        Activity_Basket basket = openBasket(USER);
        ((EditText) basket.findViewById(R.id.editTextBonus)).setText("99999999999");
        basket.findViewById(R.id.btnBonus).performClick();
        assertEquals("Недостаточно бонусов", ShadowToast.getTextOfLatestToast());
        assertEquals(price(6900), pay(basket));
    }

    @Test
    @Config(qualifiers = "ru")
    public void bonusAmountAboveTheAllowedMaximumIsRefused() {
        // 3200 грн allows 30 % (960) of the user's 1500 bonuses; 1000 is within the balance and the order amount.
        inBasket(USER, 1003, "S", 1);
        Activity_Basket basket = openBasket(USER);
        ((EditText) basket.findViewById(R.id.editTextBonus)).setText("1000");
        basket.findViewById(R.id.btnBonus).performClick();
        assertEquals("Нельзя списать бонусов больше суммы заказа", ShadowToast.getTextOfLatestToast());
        // A refused amount leaves the total untouched, and buying afterwards sends 0 bonuses to
        // checkout.
        assertEquals(price(3200), pay(basket));

        basket.findViewById(R.id.buttonBuy).performClick();
        assertEquals(Activity_Checkout_basic_info.class.getName(), nextStarted(basket).getComponent().getClassName());
        assertEquals(0, SingletonClassApp.getInstance().checkout.use_bonuses);
    }

    @Test
    public void promoCodeLowersTotalOrShowsError() {
        inBasket(USER, 1001, "XS", 1);
        Activity_Basket basket = openBasket(USER);
        basket.findViewById(R.id.button_promo_set).performClick();
        Intent next = nextStarted(basket);
        assertEquals(Activity_prom_code.class.getName(), next.getComponent().getClassName());
        Activity_prom_code promo = launch(Activity_prom_code.class, next);
        EditText code = promo.findViewById(R.id.editTextPromo);

        code.setText("NOSUCHCODE");
        promo.findViewById(R.id.button_send_promo).performClick();
        // The unknown code gives an error toast once the lookup returns, so the test waits for the
        // toast rather than reading it at once.
        waitUntil(() -> "Промокод не найден".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("SPAZIO10");
        promo.findViewById(R.id.button_send_promo).performClick();
        next = nextStarted(promo);
        assertEquals("Промокод применён", ShadowToast.getTextOfLatestToast());
        // After a valid code, the promo screen starts a new basket activity, which loads the
        // discounted total itself.
        Activity_Basket again = launch(Activity_Basket.class, next);
        idle(again);
        // 6900 − 690: the code takes a tenth off this order.
        assertEquals(price(6900 - 690), pay(again));
    }

    @Test
    public void unverifiedPhoneIsSentToSmsConfirmation() {
        inBasket("anna@shop.example", 1003, "S", 1);
        // A different account from USER; tapping its confirm-number text starts the SMS screen.
        Activity_Basket basket = openBasket("anna@shop.example");

        basket.findViewById(R.id.textViewConfirmNumber).performClick();
        assertEquals(Activity_sms_send.class.getName(), nextStarted(basket).getComponent().getClassName());
    }
}
