/*
 * Stand-in for com.cloudipsp.android.CloudipspWebView of the Fondy (Cloudipsp) payment SDK, written
 * for this project: the SDK is a billing service's client that no registry here serves. The WebView
 * in which the SDK would show a bank's confirmation (3-D Secure) page; this stand-in's payments
 * never ask for one, so it never waits for a confirmation. Usable from XML layouts.
 */
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CloudipspWebView extends WebView {

    private boolean waitingForConfirm;

    public CloudipspWebView(Context context) {
        super(context);
    }

    public CloudipspWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudipspWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean waitingForConfirm() {
        return waitingForConfirm;
    }

    /** Drops a pending confirmation page. */
    public void skipConfirm() {
        waitingForConfirm = false;
        stopLoading();
    }
}
