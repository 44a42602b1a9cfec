/*
 * Walks the account tab's info rows and the shops pages inside Activity_Home, asserting which
 * fragment fills the container, the custom action bar title, and the intents that call, map, mail
 * and link taps fire. shown polls the fragment manager until the expected fragment has a view, and
 * openAndBack uses it to open a page and return through the action bar's back button, so every
 * step starts again from the account fragment. Fired intents are read from the activity shadow's
 * queue, one per call to started, in the order they were started.
 */
package com.zennodor.spazioapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.account.Fragment_Accaunt_Not;
import com.zennodor.spazioapp.ui.account.Fragment_Accuynt_login_good;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Fragment_Delivery_text;
import com.zennodor.spazioapp.ui.other.Fragment_GiftCard;
import com.zennodor.spazioapp.ui.other.Fragment_Pay_text;
import com.zennodor.spazioapp.ui.other.Fragment_Return_text;
import com.zennodor.spazioapp.ui.other.Fragment_SelfDelivery;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Elma;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Icon;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Nostalgie;
import com.zennodor.spazioapp.ui.shops.Fragment_Shops_About_Spazio;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The shops' pages and the info pages reached from the account tab; call, e-mail, map and links. */
public class ShopPagesTest extends ShopTestBase {

    /**
     * The result goes through a one-element array because the lambda can only write into an
     * effectively final holder. Each round calls advance(100) and flushes pending transactions
     * before looking in the container, and it stops only when the fragment has the wanted type and
     * has created its view, so callers can use getView() without a null check.
     */
    private <T extends Fragment> T shown(Activity_Home home, Class<T> type) {
        Fragment[] f = new Fragment[1];
        waitUntil(() -> {
            advance(100);
            home.getSupportFragmentManager().executePendingTransactions();
            f[0] = home.getSupportFragmentManager().findFragmentById(R.id.container);
            return type.isInstance(f[0]) && f[0].getView() != null;
        });
        return type.cast(f[0]);
    }

    private static String actionBarTitle(Activity_Home home) {
        // Pages show their title in R.id.textTitle inside the action bar's custom view, not in the
        // activity title, so that text is what the tests compare.
        return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.textTitle)).getText().toString();
    }

    /** Taps the item, checks the page and its title, and comes back with the action bar's back. */
    private <T extends Fragment> void openAndBack(Activity_Home home, Fragment account, int item, Class<T> page, int title) {
        account.getView().findViewById(item).performClick();
        T shown = shown(home, page);
        assertEquals(home.getString(title), actionBarTitle(home));
        // Only the first child is checked, and only when it is a TextView; a page whose first
        // child is another kind of view passes without a text check.
        View text = ((android.view.ViewGroup) shown.getView()).getChildAt(0);
        if (text instanceof TextView) assertTrue(((TextView) text).getText().length() > 0);
        home.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back).performClick();
        // Waiting for the account fragment's own class proves that back removed the page before
        // the next openAndBack clicks in the account view.
        shown(home, account.getClass());
    }

    /** The Intent the screen fired last. */
    private static Intent started(Activity_Home home) {
        // getNextStartedActivity removes the Intent it returns, so successive calls yield the
        // started intents in order, and null once none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void infoPagesOpenFromTheGuestAccountTab() {
        // null starts home with no user, so the account tab shows the guest fragment
        // Fragment_Accaunt_Not.
        Activity_Home home = startHome(null);
        home.findViewById(R.id.navigation_accaunt).performClick();
        Fragment account = shown(home, Fragment_Accaunt_Not.class);

        // On the guest tab the delivery, payment and return rows carry ids ending in 2, while
        // pickup and gift card have their own ids; the logged-in test below uses the unsuffixed
        // ids.
        openAndBack(home, account, R.id.constraintLayoutDel2, Fragment_Delivery_text.class, R.string.text_title_deliveri);
        openAndBack(home, account, R.id.constraintLayoutPay2, Fragment_Pay_text.class, R.string.text_bar_pay);
        openAndBack(home, account, R.id.constraintLayoutReturn2, Fragment_Return_text.class, R.string.text_title_return);
        openAndBack(home, account, R.id.btnPickup, Fragment_SelfDelivery.class, R.string.title_self_delivery);
        openAndBack(home, account, R.id.tv_gift_card, Fragment_GiftCard.class, R.string.title_gift_card);
    }

    @Test
    public void infoPagesOpenFromTheUserAccountTab() {
        Activity_Home home = startHome("test@shop.example");
        home.findViewById(R.id.navigation_accaunt).performClick();
        Fragment account = shown(home, Fragment_Accuynt_login_good.class);

        openAndBack(home, account, R.id.constraintLayoutDel, Fragment_Delivery_text.class, R.string.text_title_deliveri);
        openAndBack(home, account, R.id.constraintLayoutPay, Fragment_Pay_text.class, R.string.text_bar_pay);
        openAndBack(home, account, R.id.constraintLayoutReturn, Fragment_Return_text.class, R.string.text_title_return);
        openAndBack(home, account, R.id.textViewl23, Fragment_SelfDelivery.class, R.string.title_self_delivery);
        openAndBack(home, account, R.id.tv_gift_card, Fragment_GiftCard.class, R.string.title_gift_card);
        // Only the logged-in tab checks the shops row through openAndBack; the guest row
        // constraintLayoutOldShops2 opens the same page in the tests that follow.
        openAndBack(home, account, R.id.constraintLayoutOldShops, Fragment_Shops_About.class, R.string.title_shops_about);
    }

    @Test
    public void eachShopsPageShowsItsPhotoSlider() {
        Activity_Home home = startHome(null);
        home.findViewById(R.id.navigation_accaunt).performClick();
        shown(home, Fragment_Accaunt_Not.class).getView().findViewById(R.id.constraintLayoutOldShops2).performClick();
        Fragment about = shown(home, Fragment_Shops_About.class);

        // The four arrays are parallel: index i pairs a shop image with its page class, its action
        // bar title and its expected photo count.
        int[] images = {R.id.img_shop_spzaio, R.id.img_shop_icon, R.id.img_shop_nostalgie, R.id.img_shop_elma};
        Class<?>[] pages = {Fragment_Shops_About_Spazio.class, Fragment_Shops_About_Icon.class,
                Fragment_Shops_About_Nostalgie.class, Fragment_Shops_About_Elma.class};
        String[] titles = {"SPAZIO", "THE ICON", "NOSTALGIE", "ELMA"};
        // Each count has to match both the slider adapter's count and the number of indicator
        // dots.
        int[] photos = {9, 8, 1, 4};
        for (int i = 0; i < images.length; i++) {
            about.getView().findViewById(images[i]).performClick();
            // The cast is unchecked because the array holds Class<?>; shown still checks the real
            // instance with isInstance before it returns.
            @SuppressWarnings("unchecked")
            Fragment page = shown(home, (Class<Fragment>) pages[i]);
            assertEquals(titles[i], actionBarTitle(home));
            ViewPager slider = page.getView().findViewById(R.id.viewPager);
            LinearLayout dots = page.getView().findViewById(R.id.SliderDots);
            assertEquals(photos[i], slider.getAdapter().getCount());
            assertEquals(photos[i], dots.getChildCount());

            // Moving to the last photo must turn its dot black. When photos[i] is 1 the first dot
            // is also the last, so the gray check on dot 0 runs only for two or more photos, e.g.
            // for the 9, 8 and 4 photo pages but not the page with 1.
            slider.setCurrentItem(photos[i] - 1);
            assertEquals(R.drawable.page_indicator_black, dotResource(dots, photos[i] - 1));
            if (photos[i] > 1) assertEquals(R.drawable.page_indicator_gray, dotResource(dots, 0));

            // Back returns to the shops list, and about is looked up again so the next iteration
            // clicks in the view shown now rather than in an earlier one.
            home.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_back).performClick();
            about = shown(home, Fragment_Shops_About.class);
        }
    }

    private static int dotResource(LinearLayout dots, int i) {
        // Identifies a dot's drawable by the resource id that the shadow records it was created
        // from.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cancelledCallPermissionKeepsTheShopsPage() {
        Activity_Home home = startHome(null);
        home.findViewById(R.id.navigation_accaunt).performClick();
        shown(home, Fragment_Accaunt_Not.class).getView().findViewById(R.id.constraintLayoutOldShops2).performClick();
        shown(home, Fragment_Shops_About.class).getView().findViewById(R.id.img_shop_spzaio).performClick();
        shown(home, Fragment_Shops_About_Spazio.class).getView().findViewById(R.id.tv_phone).performClick();
        // a cancelled permission dialog answers with empty arrays
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shown(home, Fragment_Shops_About_Spazio.class);
    }

    @Test
    public void shopsPageCallMapAndLinksFireTheirIntents() {
        Activity_Home home = startHome(null);
        home.findViewById(R.id.navigation_accaunt).performClick();
        shown(home, Fragment_Accaunt_Not.class).getView().findViewById(R.id.constraintLayoutOldShops2).performClick();
        shown(home, Fragment_Shops_About.class).getView().findViewById(R.id.img_shop_spzaio).performClick();
        View page = shown(home, Fragment_Shops_About_Spazio.class).getView();

        // no CALL_PHONE yet: the page asks for it and places no call
        page.findViewById(R.id.tv_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action, and
        // it is the first intent in the queue, so no call was started before the request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(home).getAction());

        // Granting on the application shadow makes CALL_PHONE count as held, so a tap on the
        // second phone row must produce an ACTION_CALL intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.tv_phone1).performClick();
        Intent call = started(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The data is the tel: scheme followed by the phone string from resources.
        assertEquals("tel:" + home.getString(R.string.about_shops_spazio_phone1), call.getDataString());

        page.findViewById(R.id.tv_address).performClick();
        Intent map = started(home);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The map query is the address text exactly as displayed, placed after geo:0,0?q=.
        assertEquals("geo:0,0?q=" + ((TextView) page.findViewById(R.id.tv_address)).getText(), map.getDataString());

        page.findViewById(R.id.image_inst).performClick();
        Intent link = started(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(home.getString(R.string.url_inst_spazio), link.getDataString());
    }

    @Test
    public void accountCallEmailAndLinksFireTheirIntents() {
        Activity_Home home = startHome(null);
        home.findViewById(R.id.navigation_accaunt).performClick();
        View account = shown(home, Fragment_Accaunt_Not.class).getView();

        // the call asks for CALL_PHONE and is placed once it is granted
        account.findViewById(R.id.buttonNoReCall).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is fed back with the request's own code and permissions; the call intent is
        // only expected once advance(100) has let posted work run.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        advance(100);
        Intent call = started(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0800000000", call.getDataString());

        account.findViewById(R.id.buttonNoReEmail).performClick();
        // E-mail goes out through a chooser, so the actual ACTION_SENDTO intent is carried as the
        // chooser's EXTRA_INTENT.
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // getSchemeSpecificPart drops the mailto: prefix and leaves only the address.
        assertEquals("info@shop.example", mail.getData().getSchemeSpecificPart());

        account.findViewById(R.id.textViewlJobsNot).performClick();
        Intent link = started(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/vacancy/", link.getDataString());
    }
}
