/*
 * Draws a pill-shaped on/off switch and routes taps. With a listener set, a tap only reports the
 * direction it asks for, and the state changes when the listener calls setOpened; without a
 * listener the view flips itself. onDraw reads mOpened on every draw, so setOpened invalidates to
 * repaint.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the OnStateChangedListener to turn it on or off (the listener sets
 * setOpened); without a listener it flips itself.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mListener == null) {
                setOpened(!mOpened);
            } else if (mOpened) {
                mListener.toggleToOff(this);
            } else {
                mListener.toggleToOn(this);
            }
        });
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height gives the track fully rounded ends and centres the knob vertically.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        // The track colour marks the state, one colour when open and another when closed.
        mPaint.setColor(mOpened ? 0xFFE9463C : 0xFFDDDDDD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // On a 100×40 view the knob centre is at x 80 when open and x 20 when closed, with a knob
        // radius of 16.
        float cx = mOpened ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius * 0.8f, mPaint);
    }
}
