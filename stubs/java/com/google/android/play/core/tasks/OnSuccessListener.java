/*
 * Stand-in for com.google.android.play.core.tasks.OnSuccessListener of Play Core, written for this
 * project: the served play:core needs the Play Store app, which this host (Robolectric) lacks.
 * Called with a Task's result when it succeeds.
 */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
