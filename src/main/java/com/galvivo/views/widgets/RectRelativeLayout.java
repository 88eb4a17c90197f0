/*
 * Forces a height-to-width ratio on a RelativeLayout by rewriting the height measure spec before
 * the normal measure pass. The ratio comes from the rectRate XML attribute or from setmRate at
 * runtime.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galvivo.bird.R;

/**
 * A RelativeLayout whose height is rate times its width (attribute rectRate); a rate of -1 leaves
 * the height as measured.
 */
public class RectRelativeLayout extends RelativeLayout {
    private float mRate = -1;

    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectRelativeLayout);
        mRate = typedArray.getFloat(R.styleable.RectRelativeLayout_rectRate, -1);
        typedArray.recycle();
    }

    public void setmRate(float rate) {
        mRate = rate;
        // Requesting layout makes the new rate take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive rate applies; -1, zero or any negative rate keeps the height spec the
        // parent gave.
        if (mRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 400 px and a rate of 0.75 give an exact height of 300; the cast drops any
            // fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRate), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
