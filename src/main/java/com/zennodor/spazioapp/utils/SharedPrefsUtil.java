/*
 * Reads the chosen language from the private Settings preferences and narrows it to two codes: uk
 * only when uk is stored, ru for anything else, including no value.
 */
package com.zennodor.spazioapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    public SharedPrefsUtil() {
    }

    public String getPrefsLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "");
        if ("uk".equals(language)) {
            return "uk";
        }
        return "ru";
    }
}
