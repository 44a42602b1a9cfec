/*
 * Firebase messaging service that copies each push's data keys into the shared SingletonClassApp
 * and History state, then posts a notification through NotificationHelper. Title and body come
 * from the data map unless the message carries a notification block. That block overrides them and
 * may supply an image, which is downloaded before the notification is posted.
 */
package com.zennodor.spazioapp.ui.other;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.io.IOException;
import java.util.Map;

/**
 * Receives the pushes. The message's data names the screen Activity_Home opens after the
 * notification starts SplashActivity: the code, the magazine url and the link's product, brand
 * or category.
 */
public class MyFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        SingletonClassApp SettingApp = SingletonClassApp.getInstance();
        History Hist = History.getInstance();
        // A missing or non-numeric code makes parseInt throw NumberFormatException, and 0 is
        // stored instead.
        try {
            SettingApp.setPushcode(Integer.parseInt(data.get("code")));
        } catch (NumberFormatException e) {
            SettingApp.setPushcode(0);
        }
        // Written on every push: setPush_url gets null when url is absent, and parseBoolean gives
        // false for a missing value or anything other than "true".
        SettingApp.setPush_url(data.get("url"));
        SettingApp.has_subcategories = Boolean.parseBoolean(data.get("has_subcategories"));
        // Product, category and brand are written only when their key is present, and otherwise
        // are left untouched here.
        if (data.containsKey("product")) {
            SettingApp.setProductId(data.get("product"));
        }
        if (data.containsKey("category")) {
            // Only the category key is checked, so category_name and parent_category are copied
            // even when they are absent.
            SettingApp.setCategoriesName(data.get("category_name"));
            Hist.setCategoriesid(data.get("category"));
            Hist.setParent_category(data.get("parent_category"));
        }
        if (data.containsKey("brand")) {
            Hist.setBrend_cod(data.get("brand"));
        }

        String title = data.get("title");
        String body = data.get("body");
        Bitmap bitmap = null;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
            if (notification.getImageUrl() != null) {
                try {
                    // Picasso's get() downloads synchronously, which works here because
                    // onMessageReceived runs off the main thread.
                    bitmap = Picasso.get().load(notification.getImageUrl()).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed download leaves bitmap null, and the notification is still posted without an
        // image.
        new NotificationHelper(this).createNotification(title, body, bitmap);
    }
}
