/*
 * Delivers a string to a fragment one second after SendData is called, through a Handler bound to
 * the calling thread's Looper.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.interfaceall.DataFromActivityToFragment;

public class SendDataFragment extends Activity {
    /**
     * Read when the runnable runs, so a second call within the second sends both strings to the
     * latest fragment.
     */
    DataFromActivityToFragment dataFromActivityToFragment;
    public void SendData(final String param, Fragment fragment) {
         // Throws ClassCastException at once unless the fragment implements
         // DataFromActivityToFragment.
         dataFromActivityToFragment = (DataFromActivityToFragment) fragment;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataFromActivityToFragment.sendData(param);
            }
        }, 1000);
    }
}
