/*
 * Shows a float fixed to two decimals, either at once or by running a ValueAnimator whose updates
 * rewrite the text as the value climbs from zero over 800 ms.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows a number with two decimals; setNumber can count up to it from zero.
 */
public class RollingNumberTextView extends AppCompatTextView {
    private ValueAnimator mAnimator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(float number, boolean animate) {
        // Cancelling a running count first stops its later frames from overwriting the new value.
        if (mAnimator != null) mAnimator.cancel();
        if (!animate) {
            setText(format(number));
            return;
        }
        // The count always starts at zero, not at the value shown before, so 12.5 runs from 0.00
        // up to 12.50.
        mAnimator = ValueAnimator.ofFloat(0, number);
        mAnimator.setDuration(800);
        mAnimator.addUpdateListener(animation -> setText(format((float) animation.getAnimatedValue())));
        mAnimator.start();
    }

    private static String format(float number) {
        // Locale.US keeps the decimal separator a dot in every device language.
        return String.format(Locale.US, "%.2f", number);
    }
}
