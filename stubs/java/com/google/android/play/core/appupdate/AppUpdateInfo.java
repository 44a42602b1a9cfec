/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo of Play Core, written for this
 * project: the served play:core needs the Play Store app, which this host (Robolectric) lacks. The
 * store's answer about this app: whether an update is available (UpdateAvailability).
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
