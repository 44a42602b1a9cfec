/*
 * Shows a no-connection alert whose only button closes it and then runs the caller's retry action.
 * The Kotlin overload wraps a Function0 in a Runnable, so both overloads go through the same
 * dialog builder.
 */
package com.zennodor.spazioapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennodor.spazioapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class NoInternetConnectionUtil {

    public static void showNoInternetDialog(Activity activity, final Runnable retry) {
        // Nothing is shown for a null or finishing activity, so in that case the retry never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Because the dialog can't be cancelled, Back does not close it, and Retry is the only way
        // out.
        builder.setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setCancelable(false)
                .setPositiveButton(R.string.no_internet_retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        retry.run();
                    }
                });
        builder.create().show();
    }

    public static void showNoInternetDialog(Activity activity, final Function0<Unit> retry) {
        showNoInternetDialog(activity, new Runnable() {
            @Override
            public void run() {
                retry.invoke();
            }
        });
    }
}
