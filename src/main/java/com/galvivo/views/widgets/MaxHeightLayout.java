/*
 * Caps the frame's height at 60% of the display height by rewriting the height spec before
 * FrameLayout measures.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that is never taller than 60% of the screen; its content scrolls inside.
 */
public class MaxHeightLayout extends FrameLayout {
    private static final float MAX_SCREEN_PART = 0.6f;

    public MaxHeightLayout(Context context) {
        super(context);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * MAX_SCREEN_PART);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded spec, or a limit above the cap, becomes AT_MOST the cap: on a 2000 px
        // display a child wanting 1500 px is measured into 1200 px, and smaller limits pass
        // through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
