/*
 * Posts one high-priority notification that opens SplashActivity with a "push" extra when tapped.
 * Each call to createNotification builds a new builder and picks a big-text or big-picture style,
 * depending on whether a bitmap is given. On Android O and later it also registers the channel,
 * then posts under id 0, so a new notification replaces the previous one. The builder and manager
 * are kept in fields but are reassigned on every call.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.SplashActivity;

public class NotificationHelper {

    private Context mContext;
    /**
     * Used both as the builder's channel id and as the id of the channel created below, so the two
     * always match.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context) {
        mContext = context;
    }

    /**
     Create the basic notification
     */

    public void createNotification(String title, String body, Bitmap bitmap) {

        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // overwrites its extras. FLAG_IMMUTABLE stops the receiving side from changing the intent.
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        // setAutoCancel is called twice and the later true wins, so tapping dismisses the
        // notification. BigTextStyle shows the whole body when the notification is expanded.
        mBuilder.setContentTitle(title)

                .setContentText(body)
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
        // A bitmap replaces the big-text style with a big-picture style and also becomes the
        // collapsed large icon. bigLargeIcon(null) hides that icon when expanded, so the picture
        // is not shown twice.
        if (bitmap != null) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
                    .setLargeIcon(bitmap);
        }


        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from API 26; on older versions the setPriority call above decides
        // how the notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.areNotificationsEnabled();
            int importancee = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importancee);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationChannel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 means each post replaces the previous notification from this helper
        // instead of stacking.
        mNotificationManager.notify( 0, mBuilder.build());
    }

}
