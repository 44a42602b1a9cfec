/*
 * Stand-in for com.google.android.play.core.tasks.Task of Play Core, written for this project: the
 * served play:core needs the Play Store app, which this host (Robolectric) lacks. The pending
 * answer of a Play Store request: its result arrives later on the main looper, and each success
 * listener is called there.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<ResultT> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super ResultT>> listeners = new ArrayList<>();
    private boolean complete;
    private ResultT result;

    Task() {
    }

    /** A task that receives this answer in a later turn of the main looper. */
    public static <ResultT> Task<ResultT> answeredLater(final ResultT answer) {
        final Task<ResultT> task = new Task<>();
        task.main.post(() -> task.complete(answer));
        return task;
    }

    public boolean isComplete() {
        return complete;
    }

    public ResultT getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        if (complete) {
            main.post(() -> listener.onSuccess(result));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** This stand-in's store always answers, so no failure reaches the listener. */
    public Task<ResultT> addOnFailureListener(final OnFailureListener listener) {
        return this;
    }

    private void complete(ResultT answer) {
        result = answer;
        complete = true;
        for (OnSuccessListener<? super ResultT> listener : listeners) {
            listener.onSuccess(answer);
        }
        listeners.clear();
    }
}
