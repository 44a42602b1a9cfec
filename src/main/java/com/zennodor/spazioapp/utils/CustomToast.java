/*
 * Static helpers that show a short toast, either from a string resource id or from a ready string.
 */
package com.zennodor.spazioapp.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static void showToastMessage(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessageString(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
