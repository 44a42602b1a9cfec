package com.zennodor.spazioapp.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for callback to be invoked when attached ImageView
 * scroll in a particular direction with a single touch.
 *
 */
public interface OnSingleFlingListener {
    /**
     * A callback to receive a callback when the ImageView scroll per single touch.
     *
     * @param e1
     *         First down motion event that started the fling.
     * @param e2
     *         The move motion event that triggered the current onFling.
     * @param velocityX
     *         The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY
     *         The velocity of this fling measured in pixels per second along the y axis.
     * @return if the listener consumed the fling
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
