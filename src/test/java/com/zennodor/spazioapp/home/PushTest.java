/*
 * Drives a push message through the app's messaging service under Robolectric, checks the
 * notification it posts, then follows that notification's intent through the splash screen into
 * Activity_Home and on to the screen the message data selects. tapNotification does the shared
 * part: it posts the message, asserts the title, the body and the splash target carrying push = 1,
 * and stores an onboarding flag and a server token so the splash leads to home. Each test then
 * builds a message with its own code and data and checks where home goes next.
 */
package com.zennodor.spazioapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.other.MyFirebaseMsgService;
import com.zennodor.spazioapp.ui.product_list.Activity_Product_map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message reaches MyFirebaseMsgService; its notification opens the screen the message names. */
public class PushTest extends ShopTestBase {

    /**
     * The account whose token the test server issues and tapNotification stores, so the launch
     * from the notification runs as this logged-in user.
     */
    private static final String USER = "test@shop.example";

    /** Hands the message to the service, checks its notification and taps it as a returning user. */
    private Activity_Home tapNotification(RemoteMessage message) {
        // setupService runs the service through its creation lifecycle before the message is
        // delivered, so the service has a context for posting the notification.
        Robolectric.setupService(MyFirebaseMsgService.class).onMessageReceived(message);

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh application, so the first recorded notification is
        // the one this message posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(message.getData().get("title"), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(message.getData().get("body"), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent recovers the Intent inside the PendingIntent, so the test can launch
        // exactly what a tap would deliver.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing push extra fail this check instead of passing by
        // accident.
        assertEquals(1, intent.getIntExtra("push", 0));

        // Both values are stored before the launch so that the splash, started with the
        // notification's intent, reaches Activity_Home, which is the screen next() waits for.
        Helper.SaveStatusOnbording(app, "1");
        Helper.SaveTokinClear(app, server.tokenOf(USER));
        return next(launch(SplashActivity.class, intent), Activity_Home.class);
    }

    @Test
    public void productPushOpensTheCardOfItsProduct() {
        Activity_Home home = tapNotification(new RemoteMessage.Builder("shop")
                .setMessageId("1")
                .addData("title", "Новая цена")
                .addData("body", "Платье со скидкой")
                .addData("code", "3")
                .addData("product", "1002")
                .build());

        // Home moves on by itself; next() waits for the product card activity it starts.
        Activity_Product_map card = next(home, Activity_Product_map.class);
        String name;
        // Server state is shared with the server's threads, so it is read under its own lock.
        synchronized (server.state()) {
            // name[0] is the product's first name entry; the card must show that text once it has
            // loaded.
            name = server.state().products.get(1002).name[0];
        }
        waitUntil(() -> text(card, R.id.textMapName).equals(name));
    }

    @Test
    public void magazinePushOpensItsPageInTheMagazinesTab() {
        Activity_Home home = tapNotification(new RemoteMessage.Builder("shop")
                .setMessageId("2")
                .addData("title", "Журнал")
                .addData("body", "Новый выпуск")
                .addData("code", "5")
                .addData("url", "https://shop.example/magazine/push/")
                .build());

        // The url from the message data must end up as the page shown in the magazines tab.
        waitMagazinePage(home, "https://shop.example/magazine/push/");
    }
}
