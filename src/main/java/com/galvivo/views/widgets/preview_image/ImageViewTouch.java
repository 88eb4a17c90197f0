/*
 * Shows a drawable fitted and centred in the view, and lets the user zoom it between 1x and 4x
 * with a pinch and drag it with one finger while zoomed. Two transforms are kept apart: the base
 * matrix fits the drawable to the view, and the user matrix holds the pinches and drags.
 * applyMatrix joins them into the draw matrix each time either one changes. fit() rebuilds the
 * base and clears the user transform when the drawable or the view size changes. Touch events go
 * to the scale detector first, and then the switch tracks drags and decides whether the gesture
 * ends as a click.
 */
package com.galvivo.views.widgets.preview_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (1x to 4x) with two fingers and moved with one;
 * a tap still counts as a click.
 */
public class ImageViewTouch extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mUserMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Total zoom of the user matrix relative to the fitted image; onScale keeps it between 1 and
     * MAX_SCALE, and fit() resets it to 1.
     */
    private float mScale = 1f;
    private float mLastX, mLastY;
    private boolean mMoved;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the product stays in range. At mScale 3, a pinch factor of
                // 1.5 becomes 4/3, giving exactly 4. At mScale 1.2, a factor of 0.5 becomes 1/1.2,
                // giving 1.
                float factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, detector.getScaleFactor()));
                mScale *= factor;
                // Scaling around the focus point keeps the spot between the fingers still on
                // screen.
                mUserMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call setImageDrawable before this class's field
        // initialisers have run, so mUserMatrix may still be null here; fit() would throw on it.
        if (mUserMatrix != null) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        mUserMatrix.reset();
        mScale = 1f;
        // The user zoom is reset even on this early return, but the previous base matrix stays as
        // it was.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) return;
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        // Base first, then user: the focus points and drag offsets are in view coordinates, so the
        // user matrix has to act after the fit.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mUserMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the scale detector, even during a drag, so it sees a second finger
        // arrive.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger down, the image zoomed in and no pinch running. The
                // last position is updated either way, so a drag that follows a pinch does not
                // jump.
                if (event.getPointerCount() == 1 && mScale > 1f && !mScaleDetector.isInProgress()) {
                    mUserMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                    mMoved = true;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so lifting afterwards is not a click.
                mMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                // Moves made at 1x leave mMoved false, so such a touch still ends as a click.
                if (!mMoved) performClick();
                break;
            default:
                break;
        }
        // Claims every event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
