/*
 * Lets code replace a TextView's left or bottom compound drawable without losing the other three,
 * and tint them all at once. A replacement reads the current four drawables, swaps one slot and
 * sets all four back.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with compound drawables that can be swapped and tinted from code.
 */
public class TextDrawableView extends AppCompatTextView {

    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawable(int index, Drawable drawable) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawable != null) {
            // setCompoundDrawables draws each drawable at its bounds as they stand, so the bounds
            // are set to the intrinsic size first; a null clears the slot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Slots follow the order left, top, right, bottom, so 0 is left and 3 is bottom.
        drawables[index] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setDrawableLeft(Drawable drawable) {
        setDrawable(0, drawable);
    }

    public void setDrawableBottom(Drawable drawable) {
        setDrawable(3, drawable);
    }

    /**
     * Tints every compound drawable with color.
     */
    public void setDrawableColor(int color) {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate keeps the tint on this drawable instead of sharing it with others loaded
                // from the same resource; SRC_IN fills the drawable's opaque shape with the
                // colour.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
