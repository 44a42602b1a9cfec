package com.zennodor.spazioapp.photoview;

import android.widget.ImageView;

/**
 * Interface definition for callback to be invoked when the ImageView is tapped with a single
 * tap outside the image bounds
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the ImageView is tapped with a single tap outside a photo.
     *
     * @param imageView ImageView object that was tapped
     */
    void onOutsidePhotoTap(ImageView imageView);
}
