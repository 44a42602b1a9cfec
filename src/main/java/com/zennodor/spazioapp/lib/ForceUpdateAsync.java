/*
 * doInBackground fetches and parses the store listing on a worker thread, and onPostExecute gets
 * its result on the main thread, where all UI work happens. The dialog appears only when a
 * non-empty published version was found that differs, ignoring case, from currentVersion. The user
 * can close it only through its update button, which opens the store listing.
 */
package com.zennodor.spazioapp.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;

/**
 * Reads the published version from the store page off the main thread and, when it differs from
 * currentVersion, asks the user to update.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private String currentVersion;
    private Activity activity;

    public ForceUpdateAsync(String currentVersion, Activity activity) {
        this.currentVersion = currentVersion;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String latestVersion = null;
        try {
            Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (document != null) {
                // Takes every element whose own text contains "Current Version" and keeps the text
                // of the last sibling of the last match, because each loop pass overwrites
                // latestVersion. With no match, latestVersion stays null.
                Elements element = document.getElementsContainingOwnText("Current Version");
                for (Element ele : element) {
                    if (ele.siblingElements() != null) {
                        for (Element sibElemet : ele.siblingElements()) {
                            latestVersion = sibElemet.text();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A failed or timed-out fetch returns null, which onPostExecute treats as no version
            // found.
            e.printStackTrace();
        } catch (NullPointerException ee) {
            // An empty result also suppresses the dialog.
            latestVersion = "";
        }
        return latestVersion;
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        super.onPostExecute(latestVersion);
        Log.d("update", "Current version " + currentVersion + " playstore version " + latestVersion);
        if (latestVersion != null && !latestVersion.isEmpty() && currentVersion != null) {
            // The isFinishing() check avoids attaching a dialog to an activity that is closing,
            // which would fail with a bad window token.
            if (!currentVersion.equalsIgnoreCase(latestVersion) && !activity.isFinishing()) {
                showForceUpdateDialog();
            }
        }
    }

    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Новая версия");
        builder.setMessage("Доступна новая версия приложения Spazio. Для использования новых функций, пожалуйста, обновите приложение.");
        builder.setCancelable(false);
        builder.setPositiveButton("Обновить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market: scheme opens the store app; when no app handles it, the same
                    // listing opens in a browser instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                dialog.cancel();
            }
        });
        builder.show();
    }
}
