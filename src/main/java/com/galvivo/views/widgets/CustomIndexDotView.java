package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current one highlighted.
 */
public class CustomIndexDotView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxIndex;
    private int mCurrentIndex;

    public CustomIndexDotView(Context context) {
        super(context);
    }

    public CustomIndexDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxIndex(int maxIndex) {
        mMaxIndex = maxIndex;
        invalidate();
    }

    /**
     * index wraps around the dot count, so an endless pager's position can be passed as is.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = mMaxIndex > 0 ? ((index % mMaxIndex) + mMaxIndex) % mMaxIndex : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaxIndex <= 0) return;
        float radius = getHeight() / 2f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (mMaxIndex - 1)) / 2f;
        for (int i = 0; i < mMaxIndex; i++) {
            mPaint.setColor(i == mCurrentIndex ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(start + gap * i, radius, radius, mPaint);
        }
    }
}
