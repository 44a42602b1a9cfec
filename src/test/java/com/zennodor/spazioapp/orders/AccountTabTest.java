/*
 * Tests the logged-in account tab against the test server: loaded card data and progress,
 * newsletter toggles, gift certificate activation, the bonus card barcode, the bonus programme
 * page and the bonus history list. account() is the common start: it opens the tab through the
 * bottom navigation and waits until the card progress bar is filled and the app is quiet, so each
 * test reads settled views. Server state is read and changed under a lock on server.state(), and
 * several checks also read the user cached in SingletonClassApp. historyAnswered404 changes the
 * system property holding the API url around one click so that the request hits a path the server
 * answers with 404.
 */
package com.zennodor.spazioapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.account.Fragment_Accuynt_login_good;
import com.zennodor.spazioapp.ui.account.Fragment_BonusProgram;
import com.zennodor.spazioapp.ui.bonus.Activity_BonusCard;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Fragment_Favorites;
import com.zennodor.spazioapp.ui.other.Fragment_history_bonus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account tab of a logged-in user: loyalty card, newsletters, gift certificate, bonus card, programme, history. */
public class AccountTabTest extends ShopTestBase {

    static final String USER = "test@shop.example";

    /**
     * Set by account(); clickTo reads it, so account() has to run first in each test that uses
     * clickTo.
     */
    Activity_Home home;

    /** The account tab as the bottom navigation opens it (its view). */
    static View openAccount(Activity_Home home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_accaunt);
        // Flushes the navigation's transaction so the container already holds the tab when it is
        // looked up just below.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A start with a logged-in user must put the logged-in account fragment in the container;
        // any other fragment fails here.
        assertTrue(tab instanceof Fragment_Accuynt_login_good);
        return tab.getView();
    }

    /** The account tab once the user's data (card progress) has come back from the server. */
    private View account() {
        home = startHome(USER);
        View view = openAccount(home);
        // A positive progress is taken as the sign that card data has been applied; waitQuiet
        // afterwards lets the remaining work settle before views are read.
        waitUntil(() -> ((ProgressBar) view.findViewById(R.id.progressBar3)).getProgress() > 0);
        waitQuiet();
        return view;
    }

    private Fragment clickTo(View row) {
        row.performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Returns whatever the container holds right after the click, without waiting; callers
        // assert its type themselves.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String toast() {
        // Text of the latest toast, or null when none was shown; the waits compare with the
        // expected string's equals, so a null never matches.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountTabShowsLoyaltyCardFromServer() {
        View view = account();
        assertEquals("Иван Петров", text(view, R.id.textUserFIO));
        assertEquals(home.getString(R.string.status_1), text(view, R.id.textStatusEdit));
        // The expected text uses the same %,d grouping as the check, so it holds whatever
        // separator the default locale uses.
        assertEquals(": " + String.format("%,d", 1500), text(view, R.id.textViewMyBonus));
        // Only the start is compared: the text begins with 150000 - 45000 = 105000 grouped with
        // %,d and may carry more text after it.
        assertTrue(text(view, R.id.textBonus).startsWith(String.format("%,d", 150000 - 45000)));
        assertEquals(30, ((ProgressBar) view.findViewById(R.id.progressBar3)).getProgress());
        assertEquals(View.VISIBLE, view.findViewById(R.id.giftCard).getVisibility());
        assertEquals("5000", text(view, R.id.giftCardAmount));
        assertTrue(((CheckBox) view.findViewById(R.id.radioButtonMan)).isChecked());
    }

    @Test
    public void goldCardFillsProgressTowardsPlatinum() {
        synchronized (server.state()) {
            // The change is made before home starts, so the card data the app loads already has
            // spent at 200000.
            server.user(USER).card.spent = 200000;
        }
        View view = account();
        assertEquals(home.getString(R.string.status_2), text(view, R.id.textStatusEdit));
        // Worked value: (300000 - 100000) * 100 / 300000 = 20000000 / 300000 = 66 after integer
        // division.
        assertEquals((300000 - 100000) * 100 / 300000, ((ProgressBar) view.findViewById(R.id.progressBar3)).getProgress());
    }

    @Test
    public void newsletterSubscribeAndCancel() {
        View view = account();
        CheckBox men = view.findViewById(R.id.radioButtonMan);
        CheckBox women = view.findViewById(R.id.radioButtonWoman);

        women.performClick();
        // The toast marks the end of the subscribe request; the server value and the cached user
        // are checked only after it.
        waitUntil(() -> home.getString(R.string.subscribe_good).equals(toast()));
        assertEquals("1", server.subscription(USER));
        // The cached user in SingletonClassApp can still hold the old value when the toast
        // appears, so its subscription is waited for separately.
        waitUntil(() -> !"0".equals(SingletonClassApp.getInstance().User.data.user.subscription));
        assertTrue(women.isChecked());
        assertFalse(men.isChecked());

        women.performClick();
        waitUntil(() -> home.getString(R.string.subscribe_cancel).equals(toast()));
        // Cancelling leaves the server's subscription as the empty string, not "0".
        assertEquals("", server.subscription(USER));
        assertFalse(women.isChecked());
    }

    @Test
    public void giftCertificateActivation() {
        View view = account();
        view.findViewById(R.id.giftCardActivate).performClick();
        waitUntil(() -> home.getString(R.string.toast_card_activated5).equals(toast()));
        // A successful activation hides the gift card block, marks the certificate as activated on
        // the server and adds its 5000 to the card sum of 1500.
        assertEquals(View.GONE, view.findViewById(R.id.giftCard).getVisibility());
        synchronized (server.state()) {
            assertTrue(server.state().giftCertificates.get("GC-5000-0001").activated);
            assertEquals(1500 + 5000, server.user(USER).card.sum);
        }
    }

    @Test
    public void giftCertificateAndNewsletterAnswersAfterLeavingTheTab() {
        View view = account();
        view.findViewById(R.id.radioButtonWoman).performClick();
        view.findViewById(R.id.giftCardActivate).performClick();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_favorite);
        home.getSupportFragmentManager().executePendingTransactions();
        // Both requests were started and the tab was left at once; waitQuiet lets their answers
        // arrive while the favourites tab is shown, and the checks below prove they were still
        // applied there.
        waitQuiet();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fragment_Favorites);
        assertEquals("1", server.subscription(USER));
        assertEquals("1", SingletonClassApp.getInstance().User.data.user.subscription);
        synchronized (server.state()) {
            assertTrue(server.state().giftCertificates.get("GC-5000-0001").activated);
        }
    }

    @Test
    public void unavailableGiftCertificateShowsAppError() {
        View view = account();
        synchronized (server.state()) {
            // The certificate is already activated on the server before the click, so the
            // activation fails; the card sum must stay 1500 and the block must stay visible.
            server.state().giftCertificates.get("GC-5000-0001").activated = true;
        }
        view.findViewById(R.id.giftCardActivate).performClick();
        waitUntil(() -> home.getString(R.string.error_order_create_1080).equals(toast()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.giftCard).getVisibility());
        synchronized (server.state()) {
            assertEquals(1500, server.user(USER).card.sum);
        }
    }

    @Test
    public void bonusCardShowsBarcodeOfCardCode() throws Exception {
        View view = account();
        view.findViewById(R.id.imageViewCard).performClick();
        // The row starts the card activity; its Intent is launched as-is so the activity gets the
        // same extras a real tap would give it.
        Intent next = nextStarted(home);
        assertEquals(Activity_BonusCard.class.getName(), next.getComponent().getClassName());
        Activity_BonusCard card = launch(Activity_BonusCard.class, next);
        // Reads through the decor view because text() takes a View here.
        assertEquals("Петров Иван", text(card.getWindow().getDecorView(), R.id.tv_bonuscard_name));
        // The barcode is decoded from the rendered bitmap with zxing, so the check covers the
        // image as drawn.
        Bitmap bitmap = ((BitmapDrawable) ((android.widget.ImageView) card.findViewById(R.id.img_barcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills a row-major array whose stride equals the width, which is the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // MultiFormatReader throws NotFoundException when no format decodes, which fails the test
        // through its throws clause.
        assertEquals("2000000000017", new MultiFormatReader().decode(image).getText());
    }

    @Test
    public void bonusProgrammeSelectsUsersTier() {
        View view = account();
        Fragment programme = clickTo(view.findViewById(R.id.textStatusEdit));
        assertTrue(programme instanceof Fragment_BonusProgram);
        View root = programme.getView();
        // The user's tier is marked by the black text colour: silver must have it and bronze must
        // not.
        int black = ContextCompat.getColor(home, R.color.colorTowBlack);
        assertEquals(black, ((TextView) root.findViewById(R.id.btn_silver)).getCurrentTextColor());
        assertFalse(black == ((TextView) root.findViewById(R.id.btn_bronze)).getCurrentTextColor());
        assertEquals("30 000 -149 999", text(root, R.id.tv_3_amount_accumulation));
        WebView web = root.findViewById(R.id.myWeb);
        // The programme text is loaded into the WebView from a url; the shadow records the last
        // url loaded, which is polled here.
        waitUntil(() -> "https://shop.example/ru/loyalty/".equals(shadowOf(web).getLastLoadedUrl()));

        View section = root.findViewById(R.id.spanable_content_1);
        // Sections start collapsed and open when their header layer is tapped.
        assertEquals(View.GONE, section.getVisibility());
        root.findViewById(R.id.spanable_layer_1).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    @Test
    public void bonusHistoryFromServer() {
        View view = account();
        Fragment history = clickTo(view.findViewById(R.id.textHistoryBonus));
        assertTrue(history instanceof Fragment_history_bonus);
        ListView list = history.getView().findViewById(R.id.list_bonus_history);
        // The list has no adapter until the history has loaded, so a null adapter means the answer
        // is still pending.
        waitUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // getView with a null convertView inflates a fresh row for each position read.
        View first = rows.getView(0, null, list);
        assertEquals("Spazio", text(first, R.id.bonus_shop_name));
        assertEquals("12.02.2024 - 12.02.2025", text(first, R.id.bonus_item_date));
        assertEquals(String.format("%,d", 8400) + " " + home.getString(R.string.text_grn), text(first, R.id.summa_bay));
        assertEquals("The Icon", text(rows.getView(1, null, list), R.id.bonus_shop_name));
    }

    /** Opens the bonus history while the app asks an API path the server doesn't serve (HTTP 404). */
    private Fragment historyAnswered404(View account) {
        // The property is changed only around the click that starts the request, then restored so
        // that later requests in the test use the normal API url.
        System.setProperty("shop.api.url", server.baseUrl() + "/api/v2/");
        Fragment history = clickTo(account.findViewById(R.id.textHistoryBonus));
        System.setProperty("shop.api.url", server.apiUrl());
        assertTrue(history instanceof Fragment_history_bonus);
        return history;
    }

    @Test
    public void bonusHistoryAnsweredOtherThan200Or500EndsTheWaitAndALateAnswerIsIgnored() {
        View view = account();
        Fragment left = historyAnswered404(view);
        // The first history is left before its 404 arrives; the fragment is removed, and waitQuiet
        // lets the late answer come in with no screen shown for it.
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        assertFalse(left.isAdded());
        waitQuiet();

        // The second history is opened from the account view the container holds after back, and
        // it stays open to receive its own 404.
        Fragment history = historyAnswered404(home.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        waitQuiet();
        View root = history.getView();
        // After the non-200 answer both loading views are hidden and the no-history toast is the
        // latest one.
        assertEquals(View.GONE, root.findViewById(R.id.progressBarHistory).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.textViewLoadingHistory).getVisibility());
        assertEquals(home.getString(R.string.text_not_history), toast());
    }
}
