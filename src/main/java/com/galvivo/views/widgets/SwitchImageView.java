package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An on/off image: its status is its selected state, shown by the checked or unchecked drawable
 * when they are set. A tap flips it and tells the OnSwitcherListener, unless the screen set its
 * own click listener.
 */
public class SwitchImageView extends AppCompatImageView {

    /**
     * Hears the switch flip; implement any one of the three names.
     */
    public interface OnSwitcherListener {
        default void onSwitch(boolean checked) {
            onSwitchChanged(checked);
        }

        default void onSwitchChanged(boolean checked) {
            setChecked(checked);
        }

        default void setChecked(boolean checked) {
        }
    }

    private OnSwitcherListener mListener;
    private int mDrawableChecked;
    private int mDrawableUnchecked;

    public SwitchImageView(Context context) {
        this(context, null);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setSwitchStatus(!getSwitchStatus());
            if (mListener != null) mListener.onSwitch(getSwitchStatus());
        });
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        mListener = listener;
    }

    public boolean getSwitchStatus() {
        return isSelected();
    }

    public void setSwitchStatus(boolean checked) {
        setSelected(checked);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int drawable = selected ? mDrawableChecked : mDrawableUnchecked;
        if (drawable != 0) setImageResource(drawable);
    }

    public void setDrawableChecked(int resId) {
        mDrawableChecked = resId;
        setSelected(isSelected());
    }

    public void setDrawableUnchecked(int resId) {
        mDrawableUnchecked = resId;
        setSelected(isSelected());
    }
}
