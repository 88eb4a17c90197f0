/*
 * Shows the current time as 24-hour hours and minutes, refreshed by the base class on attach and
 * on each clock broadcast.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's clock (hours and minutes).
 */
public class ScreenLockItemTimeView extends ScreenLockBaseItemView {

    /**
     * Assigned in initView from the base constructor; having no initializer, it keeps that value
     * after this class's constructor runs.
     */
    private TextView mTimeView;

    public ScreenLockItemTimeView(Context context) {
        super(context);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View rootView) {
        mTimeView = rootView.findViewById(R.id.tv_time);
        updateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_item_time;
    }

    @Override
    protected void updateView() {
        // For example, 9:05 in the evening reads 21:05, with leading zeros kept.
        mTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }
}
