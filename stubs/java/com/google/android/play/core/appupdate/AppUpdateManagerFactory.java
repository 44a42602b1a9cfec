/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory of Play Core, written
 * for this project: the served play:core needs the Play Store app, which this host (Robolectric)
 * lacks. Gives the AppUpdateManager for a context.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
