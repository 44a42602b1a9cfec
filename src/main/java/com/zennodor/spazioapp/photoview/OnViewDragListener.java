/*
 * Public callback that receives the x and y offsets of a drag.
 */
package com.zennodor.spazioapp.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
