/*
 * Stand-in for com.google.android.play.core.tasks.OnFailureListener of Play Core, written for this
 * project: the served play:core needs the Play Store app, which this host (Robolectric) lacks.
 * Called with the error when a Task fails.
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
