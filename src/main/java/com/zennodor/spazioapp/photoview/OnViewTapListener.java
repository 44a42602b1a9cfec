package com.zennodor.spazioapp.photoview;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the ImageView is tapped with a single tap
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback
     * if the user taps on the actual ImageView, tapping on 'whitespace' will be ignored.
     *
     * @param view ImageView the user tapped.
     * @param x    where the user tapped from the left of the ImageView.
     *             This is the raw x coordinate divided by the ImageView's width.
     * @param y    where the user tapped from the top of the ImageView.
     *             This is the raw y coordinate divided by the ImageView's height.
     */
    void onViewTap(View view, float x, float y);
}
