/*
 * Draws a rounded grey track and a red thumb one segment wide; the track is split into as many
 * equal segments as setMaxIndex gives, and setCurrentIndex moves the thumb. Both setters clamp
 * their values and redraw, keeping the index from 0 to max-1.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin track under the home tabs whose thumb shows which of the tabs is selected.
 */
public class ChannelTabIndexView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Number of segments, kept at 1 or more so onDraw never divides by zero.
     */
    private int mMaxIndex = 1;
    private int mCurrentIndex = 0;

    public ChannelTabIndexView(Context context) {
        super(context);
    }

    public ChannelTabIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelTabIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxIndex(int maxIndex) {
        mMaxIndex = Math.max(1, maxIndex);
        // Shrinking the count pulls the current index down to the last segment.
        if (mCurrentIndex >= mMaxIndex) mCurrentIndex = mMaxIndex - 1;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = Math.max(0, Math.min(index, mMaxIndex - 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // One paint is shared by both shapes, so its colour is set before each.
        mPaint.setColor(0x33000000);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // E.g. width 300 and max 3 give a 100 px thumb, and index 1 draws it from 100 to 200.
        float thumb = getWidth() / (float) mMaxIndex;
        mPaint.setColor(0xFFFF3B30);
        mRect.set(thumb * mCurrentIndex, 0, thumb * (mCurrentIndex + 1), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
