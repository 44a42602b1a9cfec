package com.zennodor.spazioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.cloudipsp.android.Cloudipsp;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server stand-in, started on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;

    protected ActivityController<Activity_Home> homeController;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("shop.api.url", server.apiUrl());
        resetStatics();
        installProviders();
    }

    /** The app keeps its state in static singletons, which outlive a test in the same JVM. */
    private static void resetStatics() throws Exception {
        setStatic(SingletonClassApp.class, "sSoleInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        History.getInstance(true);
        setStatic(Helper.class, "BasketProductsNew", null);
        Cloudipsp.decision = Cloudipsp.DECLINE_ALL;
        PaymentsClient.readiness = PaymentsClient.NOT_READY;
        AppUpdateManager.storeUpdateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Android creates the manifest's content providers (Firebase, Picasso) at process start; Robolectric doesn't. */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Lets the test's calls to the server end first, so that no answer reaches the next test. */
    @After
    public void stopServer() {
        waitQuiet();
        server.stop();
    }

    /** Runs the main looper (posted tasks and answers of the server) until cond holds. */
    protected void waitUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper and its timers until no call to the server is under way. */
    protected void waitQuiet() {
        Dispatcher calls = ((OkHttpClient) WebAPIClient.getClient().callFactory()).dispatcher();
        waitUntil(() -> {
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            advance(50);
            return quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /**
     * Lets every call to the unreachable server fail, points the app at the server stand-in again and
     * presses Retry on each no-connection dialog left on screen, the topmost first, as a user does
     * (a Retry that recreates its activity takes that activity's other dialogs away). Returns how many.
     */
    protected int retryOffline() {
        waitQuiet();
        System.setProperty("shop.api.url", server.apiUrl());
        String title = RuntimeEnvironment.getApplication().getString(R.string.no_internet_title);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int pressed = 0;
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner instanceof Activity && !((Activity) owner).isDestroyed() && dialog instanceof AlertDialog
                    && title.equals(shadowOf(dialog).getTitle().toString())) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                pressed++;
            }
        }
        return pressed;
    }

    /** Waits until the home screen's magazines tab shows the page at url. */
    protected void waitMagazinePage(Activity_Home home, String url) {
        waitUntil(() -> {
            advance(100);
            home.getSupportFragmentManager().executePendingTransactions();
            Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
            if (tab == null || tab.getView() == null) return false;
            tab.getChildFragmentManager().executePendingTransactions();
            WebView web = tab.getView().findViewById(R.id.webviewspacio);
            return web != null && url.equals(shadowOf(web).getLastLoadedUrl());
        });
    }

    /** Lets the delayed tasks (the screens' timers) of the next ms run. */
    protected void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the activity to start another one and returns that Intent. */
    protected Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            advance(100);
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Starts the program (SplashActivity) with onboarding done; with an e-mail, as that user after an
     * earlier login (token stored), else as a guest; returns the home screen it leads to.
     */
    protected Activity_Home startHome(String email) {
        Application app = RuntimeEnvironment.getApplication();
        Helper.SaveStatusOnbording(app, "1");
        if (email != null) {
            Helper.SaveTokinClear(app, server.tokenOf(email));
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(splash.get());
        splash.pause().stop().destroy();
        if (email == null) {
            next = new Intent(app, Activity_Home.class);
        }
        assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());
        homeController = Robolectric.buildActivity(Activity_Home.class, next).setup();
        return homeController.get();
    }

    /** Checks that the screen started the given activity next, and starts it as that Intent asks. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the activity the way the previous screen's Intent asks for it. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
