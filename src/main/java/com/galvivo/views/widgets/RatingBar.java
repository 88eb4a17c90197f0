/*
 * Draws five stars side by side and colors them up to the score by clipping a gold copy of each
 * star. setStar rounds to the nearest half and keeps the value between 0 and 5. Touches are
 * handled only while a listener is set: the x of a down, move or up event maps to a score in half
 * stars, and only a change is stored and reported.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a score from 0 to 5 in half steps. A touch sets the score and tells the
 * OnRatingChangeListener, when one is set.
 */
public class RatingBar extends View {
    private static final int STARS = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float star);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStarValue;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setStar(float star) {
        // 2.3 becomes round(4.6) / 2 = 2.5, and 7 is held at 5.
        mStarValue = Math.max(0, Math.min(STARS, Math.round(star * 2) / 2f));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the bar only displays its score; with zero width the x could not be
        // mapped to a score.
        if (mListener == null || getWidth() == 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Rounds up to the next half star: on a 500 px bar, x 130 gives 130 / 500 * 10 = 2.6,
            // ceil 3, so 1.5 stars. The floor of 0.5 means a touch at the far left never clears
            // the score.
            float star = (float) Math.ceil(event.getX() / getWidth() * STARS * 2) / 2f;
            star = Math.max(0.5f, Math.min(STARS, star));
            // Reports only a change, so moving within the same half star does not call the
            // listener again.
            if (star != mStarValue) {
                setStar(star);
                mListener.onRatingChange(star);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell, sized to the smaller of a fifth of the width and the
        // height; the cells start at the left, so any extra width stays empty on the right.
        float size = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size / 2 * 0.9f);
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            // How much of this star the score covers: at 2.5, stars 0 and 1 get 1, star 2 gets 0.5
            // and the others get 0.
            float fill = Math.max(0, Math.min(1, mStarValue - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the covered fraction of the cell from its left, so half a star shows
                // its left half in gold.
                canvas.clipRect(i * size, 0, i * size + size * fill, getHeight());
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting at the top, alternating between the outer
            // radius and an inner radius of 45% of it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
    }
}
