/*
 * Draws a horizontal seek bar and turns touch drags into a fraction from 0 to 1. onDraw recomputes
 * progressRect, which both the drawing and onTouchEvent use. A drag sets dragging, so setProgress
 * ignores outside updates until the finger lifts or the gesture is cancelled.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Thin play progress bar: background, buffered part, played part and a thumb. Dragging it reports
 * the picked fraction (0..1) when the finger lifts; setStopEnable(false) turns dragging off.
 */
public class LayoutProgress extends View {

    public interface OnSeekListener {
        void onSeek(float progress);
    }

    protected int backgroundColor;
    protected int secondaryColor;
    protected int progressColor;
    protected int thumbColor;
    protected float strokeWidth;
    protected float density;
    protected float progress;
    protected float secondaryProgress;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF progressRect = new RectF();

    private boolean stopEnable = true;
    /**
     * While this is true, setProgress calls are dropped, so playback updates cannot pull the thumb
     * away from the finger.
     */
    private boolean dragging;
    private OnSeekListener seekListener;

    public LayoutProgress(Context context) {
        super(context);
        init();
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        backgroundColor = 0x5FFFFFFF;
        secondaryColor = 0x8FFFFFFF;
        progressColor = 0xFFEA5927;
        thumbColor = 0xFFFFFFFF;
        // Stroke widths are given in dp. initStyle halves them, so 3 at density 2 becomes 3
        // pixels.
        strokeWidth = 3;
        initStyle();
    }

    /**
     * Subclasses set their colours and stroke before calling this.
     */
    protected void initStyle() {
        strokeWidth = strokeWidth * density / 2;
    }

    public void setStopEnable(boolean enable) {
        stopEnable = enable;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    public void setProgress(float progress) {
        if (dragging) {
            return;
        }
        // Values outside 0..1 are clamped, so 1.2 draws as a full bar.
        this.progress = clamp(progress);
        invalidate();
    }

    public void setSecondaryProgress(float progress) {
        secondaryProgress = clamp(progress);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // progressRect is set only in onDraw. Before the first draw its width is 0, and the touch
        // is not consumed.
        if (!stopEnable || progressRect.width() <= 0) {
            return false;
        }
        // With left 20 and width 200, a touch at x 120 gives 0.5. A finger beyond either end gives
        // 0 or 1.
        float value = clamp((event.getX() - progressRect.left) / progressRect.width());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture partway through the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                progress = value;
                invalidate();
                return true;
            // Only the lift reports a seek. Moves just redraw, so one drag gives one onSeek.
            case MotionEvent.ACTION_UP:
                dragging = false;
                progress = value;
                invalidate();
                if (seekListener != null) {
                    seekListener.onSeek(value);
                }
                return true;
            // A cancel ends the drag without a seek. The bar keeps the last dragged value until
            // the next setProgress.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is inset 8 dp inside the padding on each side and is centred vertically.
        float pad = 8 * density;
        float centerY = getHeight() / 2f;
        progressRect.set(getPaddingLeft() + pad, centerY - strokeWidth / 2,
                getWidth() - getPaddingRight() - pad, centerY + strokeWidth / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(progressRect, paint);
        // The buffered part is drawn before the played part, so the played colour lies on top
        // where they overlap.
        paint.setColor(secondaryColor);
        canvas.drawRect(progressRect.left, progressRect.top,
                progressRect.left + secondaryProgress * progressRect.width(), progressRect.bottom, paint);
        paint.setColor(progressColor);
        canvas.drawRect(progressRect.left, progressRect.top,
                progressRect.left + progress * progressRect.width(), progressRect.bottom, paint);
        drawThumb(canvas);
    }

    protected void drawThumb(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        // The thumb has a radius of 5 dp and sits at the end of the played part.
        canvas.drawCircle(progressRect.left + progress * progressRect.width(), progressRect.centerY(), 5 * density, paint);
    }
}
