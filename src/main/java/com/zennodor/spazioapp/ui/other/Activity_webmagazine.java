/*
 * Shows a web page inside the app. onCreate reads the address from the "url" intent extra, sets up
 * a WebView with zoom, JavaScript, DOM storage, file access and automatic image loading, and loads
 * the page with an extra request header. A progress bar and loading text stay visible until the
 * WebView reports that a page has finished.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;

import java.util.HashMap;
import java.util.Map;

public class Activity_webmagazine extends BaseActivity {

    private WebView mWebview;
    private TextView textViewLoading;
    private ProgressBar Progressbar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_webmagazine;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmagazine);
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(com.zennodor.spazioapp.R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View view = getSupportActionBar().getCustomView();

        TextView textView = (TextView) view.findViewById(com.zennodor.spazioapp.R.id.textTitle);
        textView.setText("");

        ImageButton imageButton = (ImageButton) view.findViewById(com.zennodor.spazioapp.R.id.action_bar_back);

        imageButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The address comes only from the "url" extra, so the caller must put it there.
        Intent in = getIntent();
        String uri= in.getStringExtra("url");
        Progressbar = (ProgressBar) findViewById(R.id.webprogressBar);
        textViewLoading = (TextView) findViewById(R.id.webtextViewLoading);
        WebView myWebView = (WebView) findViewById(R.id.myWebView);

        // Enables zoom using the WebView's own built-in pinch gestures and controls.
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);

        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(true);

        myWebView.getSettings().setLoadsImagesAutomatically(true);

        myWebView.getSettings().setDomStorageEnabled(true);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

        myWebView.getSettings().setAllowFileAccess(true);


        myWebView.getSettings().setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        myWebView.setWebViewClient(new WebViewClient());

        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The webview_request header is attached only to this first request. Pages reached by
        // following links inside the WebView are requested without it.
        Map<String, String> headers = new HashMap<>();
        headers.put("webview_request", "true");
        myWebView.loadUrl(uri, headers);

        // hide the loading indicator once the page has loaded
        myWebView.setWebViewClient(new WebViewClient() {
            // This fires for every page the WebView finishes, including later navigations.
            // INVISIBLE keeps the views' space in the layout. Loading starts asynchronously, so
            // this client, set after loadUrl, is the one that receives the callback.
            @Override
            public void onPageFinished(WebView view, String url) {
                Progressbar.setVisibility(View.INVISIBLE);
                textViewLoading.setVisibility(View.INVISIBLE);
            }

        });

    }



    /**
     * Suppresses the transition animation when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        overridePendingTransition(0,0);
    }

}
