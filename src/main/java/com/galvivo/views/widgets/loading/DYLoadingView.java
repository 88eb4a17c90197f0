/*
 * Animates two circles that trade places across the view's width. A reversing animator drives
 * mFraction between 0 and 1, and onDraw puts one circle at that fraction of the track and the
 * other at its mirror. start and stop tie the animation to visibility, and reattaching restarts
 * it.
 */
package com.galvivo.views.widgets.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two balls circling past each other while something loads; start() shows it, stop() hides it.
 */
public class DYLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public DYLoadingView(Context context) {
        super(context);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(VISIBLE);
        // A running animator is kept as it is, so repeated start calls neither stack new animators
        // nor jump back to the beginning.
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(700);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs 0 to 1 and then 1 to 0, so the circles glide back and forth instead of
        // snapping back.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a detach only if start was called before and stop has not hidden the view.
        if (mAnimator != null && getVisibility() == VISIBLE) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each radius is a quarter of the height, so every circle is half as tall as the view. The
        // centres travel the width minus one diameter, which keeps both circles inside the view.
        float radius = getHeight() / 4f;
        float span = getWidth() - 2 * radius;
        float cy = getHeight() / 2f;
        mPaint.setColor(0xFFFF3C6E);
        canvas.drawCircle(radius + span * mFraction, cy, radius, mPaint);
        mPaint.setColor(0xFF28DCE6);
        // The second circle uses 1 - mFraction: at a fraction of 0.25 on a 100×40 view, the
        // centres sit at x 30 and x 70.
        canvas.drawCircle(radius + span * (1 - mFraction), cy, radius, mPaint);
    }
}
