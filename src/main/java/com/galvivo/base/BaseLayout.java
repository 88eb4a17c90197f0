/*
 * Base compound view whose constructors all chain to the three-argument one. That constructor
 * computes DP, inflates getLayoutId() into this view when it is not 0, and passes the root to
 * initView.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the app's compound views: inflates getLayoutId() into itself and hands the root to
 * initView().
 */
public abstract class BaseLayout extends FrameLayout {

    /**
     * One dp in pixels.
     */
    protected int DP;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example a density of 2.625 gives 3.
        DP = Math.round(context.getResources().getDisplayMetrics().density);
        View root = this;
        // getLayoutId and initView run inside the constructor, before the subclass's field
        // initializers, so overrides must not depend on those fields; inflating with attach true
        // returns the parent, so root is this view either way.
        if (getLayoutId() != 0) {
            root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        initView(root);
    }

    public abstract int getLayoutId();

    protected void initView(View root) {
    }

    protected String getString(int resId) {
        return getResources().getString(resId);
    }

    protected int getColor(int resId) {
        return getResources().getColor(resId);
    }
}
