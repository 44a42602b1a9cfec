/*
 * Shows the update screen and sends the user to this app's store listing when its single button is
 * tapped. The listing is tried first through the store app's market scheme and then through the
 * store web page if nothing handles that scheme. Both targets are keyed by the running package
 * name.
 */
package com.zennodor.spazioapp.ui.shops;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;

public class AppUpdatesActivity extends BaseActivity {

    Button btn_gpay;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_updates);

        initView();
    }

    private void initView() {
        btn_gpay = findViewById(R.id.reg_one_next2);

        initClick();
    }

    private void initClick() {
        btn_gpay.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_app_updates;
    }
}
