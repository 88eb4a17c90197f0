/*
 * Date view that reuses ScreenLockItemDateView with its own layout, custom_date_view. It builds
 * its view holder from itself and calls updateView once in initView. It leaves the target model
 * null, both by clearing the field in initView and by returning null from getTargetModel, and it
 * ignores slide callbacks.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;

public class CustomDateView extends ScreenLockItemDateView {
    public CustomDateView(Context context) {
        super(context);
    }

    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View rootView) {
        mViewHolder = new ViewHolder(this);
        updateView();
        mTargetModel = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_date_view;
    }

    @Override
    protected ScreenLockBaseItemView.AttrsModel getTargetModel() {
        return null;
    }

    /**
     * Empty, so slide gestures do not change this view.
     */
    @Override
    public void onSlide(float dx) {

    }


}
