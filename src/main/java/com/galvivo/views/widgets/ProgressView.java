/*
 * Draws a translucent grey rounded track across the whole view, then a rounded bar in mColor from
 * the left, whose width is the set fraction of the view's width.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar: a track with the done part filled from the left.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    private int mColor = 0xFFE9463C;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * percent from 0 to 1; values outside are clamped.
     */
    public void setPercent(float percent) {
        mPercent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives round ends; a bar 200 px wide and 8 px high at
        // 0.3 is filled from 0 to 60 px.
        float radius = getHeight() / 2f;
        mPaint.setColor(0x33999999);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(mColor);
        mRect.set(0, 0, getWidth() * mPercent, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
