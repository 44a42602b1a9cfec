/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManager of Play Core, written for this
 * project: the served play:core needs the Play Store app, which this host (Robolectric) lacks.
 * getAppUpdateInfo() gives the store's answer asynchronously (on the main looper). The answer is
 * AppUpdateManager.storeUpdateAvailability: by default UPDATE_NOT_AVAILABLE; a test may set
 * UpdateAvailability.UPDATE_AVAILABLE (and set it back afterwards).
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    public static volatile int storeUpdateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.answeredLater(new AppUpdateInfo(storeUpdateAvailability));
    }
}
