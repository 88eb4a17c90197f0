package com.galvivo.views.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Rounds a view's corners (attribute baseuiRoundRadius, 4dp by default). With clip, clip() cuts
 * the canvas to the rounded rect; otherwise draw() paints the four corners in fillColor, which
 * must match what is behind the view (-1 until set: nothing is painted).
 */
public class RoundLayoutHelper {
    public int fillColor = -1;
    private boolean mFillColorSet;
    private final boolean mClip;
    private float mRadius;
    private final Path mRoundPath = new Path();
    private final Path mCornerPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundLayoutHelper(boolean clip) {
        mClip = clip;
    }

    public void init(Context context, AttributeSet attrs) {
        float defaultRadius = 4 * context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutHelper);
        mRadius = typedArray.getDimension(R.styleable.RoundLayoutHelper_baseuiRoundRadius, defaultRadius);
        typedArray.recycle();
    }

    public void setFillColor(int color) {
        fillColor = color;
        mFillColorSet = true;
    }

    public void onSizeChanged(int width, int height) {
        mRoundPath.reset();
        mRoundPath.addRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, Path.Direction.CW);
        mCornerPath.reset();
        mCornerPath.addRect(0, 0, width, height, Path.Direction.CW);
        mCornerPath.op(mRoundPath, Path.Op.DIFFERENCE);
    }

    public void clip(Canvas canvas) {
        if (mClip) {
            canvas.clipPath(mRoundPath);
        }
    }

    public void draw(Canvas canvas) {
        if (!mClip && (fillColor != -1 || mFillColorSet)) {
            mPaint.setColor(fillColor);
            canvas.drawPath(mCornerPath, mPaint);
        }
    }
}
