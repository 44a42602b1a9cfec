/*
 * ImageView that keeps the width from the measure spec and derives the height from the drawable's
 * aspect ratio. It falls back to the normal measure when there is no drawable or the drawable has
 * no intrinsic size.
 */
package com.zennodor.spazioapp.ui.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width the layout gives it and sets its height from the image's own
 * proportions.
 */
public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division truncates: width 1080 with an 800x600 image gives 1080*600/800 =
            // 810. This branch ignores heightMeasureSpec, so a height limit from the parent is not
            // applied.
            int h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
