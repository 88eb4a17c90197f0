/*
 * Sweeps a highlight across the text by giving the text paint a gradient shader and moving the
 * shader's matrix from an endlessly repeating animator. Both the gradient and the animator are
 * rebuilt on every size change, since both depend on the width. Attaching and detaching start and
 * stop the sweep.
 */
package com.galvivo.views.widgets.effect_text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a light band sweeping across it while it is on screen.
 */
public class EffectTextView extends AppCompatTextView {
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mAnimator;

    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width would give an empty band and an empty sweep, so nothing is built until the
        // view has a width.
        if (w == 0) return;
        int color = getCurrentTextColor();
        // The band is one view width wide, just left of the text, and runs from text colour to
        // white and back; CLAMP paints the text colour beyond it.
        LinearGradient gradient = new LinearGradient(-w, 0, 0, 0,
                new int[]{color, 0xFFFFFFFF, color}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        if (mAnimator != null) mAnimator.cancel();
        // Moving by twice the width carries the band from left of the text fully past its right
        // edge: with w 200 the band's centre goes from -100 to 300.
        mAnimator = ValueAnimator.ofFloat(0, 2 * w);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mMatrix.setTranslate((float) animation.getAnimatedValue(), 0);
            gradient.setLocalMatrix(mMatrix);
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the sweep again after a detach has cancelled it.
        if (mAnimator != null && !mAnimator.isStarted()) mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animator from invalidating a view that is off
        // screen.
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
