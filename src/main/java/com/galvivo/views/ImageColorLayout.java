package com.galvivo.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A backdrop in the current page's main colour, fading out towards its bottom.
 */
public class ImageColorLayout extends FrameLayout {

    public ImageColorLayout(Context context) {
        super(context);
    }

    public ImageColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainColor(int color) {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, color & 0x00FFFFFF}));
    }
}
