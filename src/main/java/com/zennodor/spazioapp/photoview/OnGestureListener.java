/*
 * Package-private callbacks for drag offsets, fling start point and velocity, and scale factor
 * with its focus point.
 */
package com.zennodor.spazioapp.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
