/*
 * Callback contract that passes whatever object accompanies a dismissal to the listener.
 */
package com.zennodor.spazioapp.listener;

public interface OnDismissListener {

    public void onDismiss(Object data);

}
