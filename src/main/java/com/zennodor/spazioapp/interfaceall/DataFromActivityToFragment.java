/*
 * Callback that passes one String value to its implementer.
 */
package com.zennodor.spazioapp.interfaceall;

public interface DataFromActivityToFragment {
    void sendData(String data);
}
