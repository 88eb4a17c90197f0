/*
 * Draws a faint full ring and, on top of it, an arc that starts at the top and runs clockwise for
 * the stored fraction of the circle. The arc is grey for type -1 and red for every other type.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a download's progress. Type 0 draws the done arc; type -1 (paused or failed)
 * draws the ring greyed.
 */
public class ProgressCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    private int mType;

    public ProgressCircleView(Context context) {
        super(context);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * percent from 0 to 1; values outside are clamped.
     */
    public void setPercent(float percent) {
        mPercent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void setProgressType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, but at least 2 px, and the oval is inset by one
        // stroke so the line stays inside the view: 48 px wide gives a 4 px stroke on an oval from
        // 4 to 44.
        float stroke = Math.max(2, getWidth() / 12f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0x33999999);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mType == -1 ? 0xFF999999 : 0xFFE9463C);
        // -90 degrees is the top, so 0.25 sweeps 90 degrees, round to the right side.
        canvas.drawArc(mRect, -90, 360 * mPercent, false, mPaint);
    }
}
