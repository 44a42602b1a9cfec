package com.zennodor.spazioapp.ui.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zennodor.spazioapp.R;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner that returns the first decoded text to the caller as RESULT_OK, under the
 * R.string.attr_qr_code key that Activity_BarcodeScanner also uses, so a caller reads both results
 * the same way.
 */
public class Activity_QRscanner extends Activity  implements ZXingScannerView.ResultHandler{
    private ZXingScannerView mScannerView;
    public static final List<BarcodeFormat> qr_format = Arrays.asList(BarcodeFormat.EAN_13);
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
    }
    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);        // Register ourselves as a handler for scan results.
        mScannerView.startCamera();                 // Start camera on resume
    }
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();                  // Stop camera on pause
        // Passing 0, 0 removes the transition animation when this screen is left.
        overridePendingTransition(0, 0);
    }
    @Override
    public void handleResult(Result rawResult) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(getString(R.string.attr_qr_code), rawResult.getText());
        setResult(RESULT_OK, returnIntent);
        // Only one scan is returned per launch; the camera is released in onPause as the activity
        // closes.
        finish();
    }
}
