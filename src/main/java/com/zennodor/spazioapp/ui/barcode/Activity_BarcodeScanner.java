/*
 * Opens a full-screen camera scanner limited to EAN-13 codes and returns the first decoded text to
 * the calling activity. onResume registers the handler and starts the camera, and onPause stops
 * it, so scanning only runs while the screen is in the foreground.
 */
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

public class Activity_BarcodeScanner extends Activity implements ZXingScannerView.ResultHandler{
    public static final List<BarcodeFormat> barcode_format = Arrays.asList(BarcodeFormat.EAN_13);
    private ZXingScannerView mScannerView;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);
        // Restricting formats here means any other symbology in view is not decoded at all.
        mScannerView.setFormats(barcode_format);
        setContentView(mScannerView);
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
        overridePendingTransition(0, 0);
    }
    @Override
    public void handleResult(Result rawResult) {
        Intent returnIntent = new Intent();
        // The result goes back under the key from R.string.attr_qr_code with RESULT_OK, and
        // finish() returns control to the caller.
        returnIntent.putExtra(getString(R.string.attr_qr_code), rawResult.getText());
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
