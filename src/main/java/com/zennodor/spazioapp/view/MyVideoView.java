/*
 * Replaces VideoView's own measuring with the size given through setVideoSize.
 */
package com.zennodor.spazioapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView whose measured size can be set from code. A size of 0 keeps the size the layout
 * gives on that side.
 */
public class MyVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // requestLayout makes the new size take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize fits the wanted size to the spec: wanting 640 under AT_MOST 300 gives 300,
        // and under UNSPECIFIED it gives 640. getDefaultSize(0, spec) gives the spec size, or 0
        // when unspecified.
        int width = mVideoWidth > 0 ? resolveSize(mVideoWidth, widthMeasureSpec) : getDefaultSize(0, widthMeasureSpec);
        int height = mVideoHeight > 0 ? resolveSize(mVideoHeight, heightMeasureSpec) : getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
