/*
 * Draws the image through a RoundLayoutHelper in clip mode. The helper reads the corner radius
 * from the view's attributes and rebuilds its rounded path on each size change. onDraw then cuts
 * the canvas to that path for the image drawing only.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.views.utils.RoundLayoutHelper;

/**
 * An image clipped to rounded corners.
 */
public class CustomRoundImageView extends AppCompatImageView {
    private final RoundLayoutHelper mRoundHelper = new RoundLayoutHelper(true);

    public CustomRoundImageView(Context context) {
        this(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundHelper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundHelper.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair keeps the rounded clip from outlasting this onDraw call, so
        // whatever the view draws afterwards is not cut.
        canvas.save();
        mRoundHelper.clip(canvas);
        super.onDraw(canvas);
        canvas.restore();
    }
}
