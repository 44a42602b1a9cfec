/*
 * Exercises product search in the app: typed queries, paging, recent queries, shop and gender
 * toggles, barcode scanning, the camera permission and queries too short or closed too soon. Each
 * test opens the catalogue, then the search fragment from the action bar, and types into the
 * action bar's search field. Results come from `recycler_search_results` and are compared with
 * names computed from `server.state()` by `named`. What the app sent is read back from
 * `server.requests()`, and `lastSearch` picks the latest request carrying `search_key=`. Time is
 * moved on with `advance`, because searching is expected to wait before it sends.
 */
package com.zennodor.spazioapp.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.barcode.Activity_BarcodeScanner;
import com.zennodor.spazioapp.ui.other.Fragment_MainCategories;
import com.zennodor.spazioapp.ui.other.Fragment_Search_All;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import shopserver.ShopState;

public class SearchTest extends CatalogueBase {

    /**
     * The search field lives in the action bar, not in the search fragment.
     */
    private EditText field() {
        return actionBar().findViewById(R.id.edit_search);
    }

    private RecyclerView results() {
        return current().getView().findViewById(R.id.recycler_search_results);
    }

    private void openSearch() {
        actionBar().findViewById(R.id.action_bar_search).performClick();
        waitUntil(() -> current() instanceof Fragment_Search_All);
    }

    /** Types the text a letter at a time, then presses the keyboard's Done. */
    private void typeAndDone(String text) {
        // Each character is appended separately, so text watchers see the query grow as it would
        // while typing.
        for (char c : text.toCharArray()) field().append(String.valueOf(c));
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Names of the shop's products whose name holds text, in the catalogue order. */
    private List<String> named(String text, Predicate<ShopState.Product> test) {
        // `text` is matched against a lower-cased name and must itself be lower case. The products
        // keep the server's catalogue order, which the results are compared with.
        return server.state().products.values().stream()
                .filter(p -> p.name[0].toLowerCase(Locale.ROOT).contains(text) && test.test(p))
                .map(p -> p.name[0]).collect(Collectors.toList());
    }

    /**
     * Scrolls to `position` and re-measures and lays out the list at its current size so that the
     * row view is attached. Without this, `findViewByPosition` returns null for rows never laid
     * out.
     */
    private String name(int position) {
        RecyclerView list = results();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.search_item_name)).getText().toString();
    }

    /**
     * Returns the latest logged request that contains `search_key=`. With none logged, `get(-1)`
     * throws.
     */
    private String lastSearch() {
        List<String> searches = server.requests().stream().filter(r -> r.contains("search_key=")).collect(Collectors.toList());
        return searches.get(searches.size() - 1);
    }

    @Test
    public void typedTextSearchesAndPagesBy44() {
        openCatalogue();
        openSearch();
        typeAndDone("платье");
        List<String> dresses = named("платье", p -> p.shop.equals("0"));
        // More than 44 matches are required so that a second page has to be fetched.
        assertTrue(dresses.size() > 44);
        waitUntil(() -> results().getAdapter().getItemCount() == 44);
        assertEquals(dresses.get(0), name(0));
        // The Cyrillic query appears unescaped in the request log, after `shop=0`.
        assertTrue(lastSearch().contains("shop=0&search_key=платье&"));

        // Bringing the 44th result into view and scrolling on by 5000 px drives the list to its
        // end. The wait then expects every match to load.
        results().scrollToPosition(43);
        advance(100);
        results().smoothScrollBy(0, 5000);
        advance(1000);
        waitUntil(() -> results().getAdapter().getItemCount() == dresses.size());
        assertEquals(dresses.get(dresses.size() - 1), name(dresses.size() - 1));
    }

    @Test
    public void recentQueryRunsTheSameCyrillicSearchAgain() {
        openCatalogue();
        openSearch();
        typeAndDone("платье");
        waitUntil(() -> results().getAdapter().getItemCount() == 44);
        // Closing the search returns to the main categories. Reopening it shows the recent queries
        // list.
        actionBar().findViewById(R.id.btn_search_close).performClick();
        waitUntil(() -> current() instanceof Fragment_MainCategories);

        openSearch();
        RecyclerView history = current().getView().findViewById(R.id.recycler_search_history);
        // The history list is laid out at 320×400 so that its first row view exists.
        history.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 320, 400);
        View recent = history.getLayoutManager().findViewByPosition(0);
        assertEquals("платье", ((TextView) recent.findViewById(R.id.search_stringlist_item_text)).getText().toString());
        int before = server.requests().size();
        recent.performClick();
        // The 600 ms advance covers the search delay. The wait needs a request newer than `before`
        // as well as the first page of 44.
        advance(600);
        waitUntil(() -> server.requests().size() > before && results().getAdapter().getItemCount() == 44);
        assertTrue(lastSearch().contains("search_key=платье&"));
    }

    @Test
    public void shopAndGenderTogglesNarrowTheSearch() {
        openCatalogue();
        openSearch();
        typeAndDone("синий");
        List<String> spazio = named("синий", p -> p.shop.equals("0"));
        waitUntil(() -> results().getAdapter().getItemCount() == spazio.size());

        // The men toggle keeps the typed query and narrows it to products whose `gender` is "0".
        current().getView().findViewById(R.id.toggleButtonManSearch).performClick();
        advance(600);
        List<String> spazioMen = named("синий", p -> p.shop.equals("0") && server.state().gender(p).equals("0"));
        waitUntil(() -> results().getAdapter().getItemCount() == spazioMen.size() && name(0).equals(spazioMen.get(0)));

        // Switching shop keeps the gender choice. The latest request must carry both `shop=1` and
        // `gender=0`, and the list must start with shop 1's first match for men.
        current().getView().findViewById(R.id.toggleButtonTheiconSearch).performClick();
        advance(600);
        List<String> iconMen = named("синий", p -> p.shop.equals("1") && server.state().gender(p).equals("0"));
        waitUntil(() -> lastSearch().contains("shop=1&search_key=синий&gender=0&") && name(0).equals(iconMen.get(0)));
        assertEquals(iconMen.size(), results().getAdapter().getItemCount());
    }

    @Test
    public void barcodeScanSearchesForTheCode() {
        openCatalogue();
        openSearch();
        // With the camera permission granted, the scan button starts the scanner directly instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        actionBar().findViewById(R.id.btn_search_scan_qr).performClick();
        Intent scan = nextStarted(home);
        // Home is paused while the scanner runs and resumed after its result is delivered, as it
        // would be around a real launched activity.
        homeController.pause();
        Activity_BarcodeScanner scanner = launch(Activity_BarcodeScanner.class, scan);
        // Handing the scanner an EAN-13 result finishes it. Its result code and intent are then
        // passed back to home by hand.
        scanner.handleResult(new Result("4820000010016", null, null, BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        homeController.resume();

        advance(600);
        waitUntil(() -> results().getAdapter().getItemCount() == 1);
        // The scanned code must find exactly product 1001 and stay in the search field.
        assertEquals(server.state().products.get(1001).name[0], name(0));
        assertEquals("4820000010016", field().getText().toString());
        assertTrue(lastSearch().contains("search_key=4820000010016&"));
    }

    @Test
    public void refusedCameraShowsWhyItIsNeeded() {
        openCatalogue();
        openSearch();
        actionBar().findViewById(R.id.btn_search_scan_qr).performClick();
        // Without the permission, the scan button asks for `CAMERA`. The denial is delivered
        // straight to home's `onRequestPermissionsResult`.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Для сканирования штрихкода нужен доступ к камере", ShadowToast.getTextOfLatestToast());
        // Drains every started intent. Each one must have no component, so no explicit activity
        // such as the scanner was started after the refusal.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
    }

    @Test
    public void tooShortQueryShowsTheMessageAndSearchesNothing() {
        openCatalogue();
        openSearch();
        int before = server.requests().size();
        // Two letters are below the 3-character minimum, so only the message is shown and the
        // request count must stay at `before`.
        typeAndDone("пл");
        advance(600);
        assertEquals("Введите не менее 3 символов", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void closingBeforeTheDelayedSearchRunsIsQuiet() {
        openCatalogue();
        openSearch();
        // `setText` without Done leaves only the delayed search. Closing before the 600 ms pass
        // must cancel it, so no `search_key=` request is ever logged.
        field().setText("платье");
        actionBar().findViewById(R.id.btn_search_close).performClick();
        waitUntil(() -> current() instanceof Fragment_MainCategories);
        advance(600);
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("search_key=")));
    }
}
