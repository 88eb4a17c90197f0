/*
 * Clips a FrameLayout's children to a shape held by a RoundLayoutHelper. The helper reads its
 * settings from the XML attributes, is given each new size, and applies its clip to the canvas
 * around the drawing of the children.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.views.utils.RoundLayoutHelper;

/**
 * A FrameLayout whose content is clipped to rounded corners.
 */
public class RoundFrameLayout extends FrameLayout {
    private final RoundLayoutHelper mRoundHelper = new RoundLayoutHelper(true);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundHelper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper is handed the new size after the superclass has handled the change.
        mRoundHelper.onSizeChanged(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore keep the clip to the children drawn here; the view's own background is
        // drawn before dispatchDraw and so stays unclipped.
        canvas.save();
        mRoundHelper.clip(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
