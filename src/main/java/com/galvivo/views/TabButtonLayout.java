/*
 * Builds a vertical tab button from a 24 dp square ImageView and an 11 sp TextView, both created
 * in the constructor. Every look setter stores its value and calls refresh, which picks the
 * checked or unchecked colour, name and icon from the view's selected state. setChecked goes
 * through setSelected, so both paths refresh. A tap reports this button to the listener, and its
 * boolean answer is ignored here. The plugin name and view class name are only stored and
 * returned.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One button of the bottom tab bar: an icon over a name, each with a checked and an unchecked
 * look. Selecting it (setSelected/setChecked) switches the look; a tap tells the
 * OnTabSelectedListener. A plugin tab also carries its plugin's name and view class.
 */
public class TabButtonLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(TabButtonLayout tabView);
    }

    private final ImageView mIcon;
    private final TextView mName;
    private int mColorChecked = 0xFFE9463C;
    private int mColorUnchecked = 0xFF999999;
    private int mDrawableChecked;
    private int mDrawableUnchecked;
    private String mNameChecked;
    private String mNameUnchecked;
    private String mPluginName;
    private String mPluginViewClassName;
    private OnTabSelectedListener mListener;

    public TabButtonLayout(Context context) {
        this(context, null);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 24 dp converted to pixels for the icon's width and height, e.g. 72 at a density of 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // With no listener set, a tap has no effect here.
            if (mListener != null) mListener.onTabSelected(this);
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void setColorChecked(int color) {
        mColorChecked = color;
        refresh();
    }

    public void setColorUnchecked(int color) {
        mColorUnchecked = color;
        refresh();
    }

    public void setDrawableChecked(int resId) {
        mDrawableChecked = resId;
        refresh();
    }

    public void setDrawableUnchecked(int resId) {
        mDrawableUnchecked = resId;
        refresh();
    }

    public void setNameChecked(String name) {
        mNameChecked = name;
        refresh();
    }

    public void setNameUnchecked(String name) {
        mNameUnchecked = name;
        refresh();
    }

    /**
     * The icon comes from url in both states.
     */
    public void setNetDrawable(String url) {
        // Zeroing both ids keeps refresh from replacing the loaded image, since refresh sets an
        // icon resource only for a non-zero id.
        mDrawableChecked = 0;
        mDrawableUnchecked = 0;
        Glide.with(getContext()).load(url).into(mIcon);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    @Override
    public void setSelected(boolean selected) {
        // super stores the state first, since refresh reads it back through isSelected.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        // the constructor of LinearLayout calls setSelected before the children exist
        if (mName == null) return;
        boolean checked = isSelected();
        mName.setTextColor(checked ? mColorChecked : mColorUnchecked);
        // A name that was never set is null, which TextView shows as empty text.
        mName.setText(checked ? mNameChecked : mNameUnchecked);
        int drawable = checked ? mDrawableChecked : mDrawableUnchecked;
        // With id 0 the icon keeps whatever image it has, such as one loaded by setNetDrawable.
        if (drawable != 0) mIcon.setImageResource(drawable);
    }

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getPluginViewClassName() {
        return mPluginViewClassName;
    }

    public void setPluginViewClassName(String className) {
        mPluginViewClassName = className;
    }
}
