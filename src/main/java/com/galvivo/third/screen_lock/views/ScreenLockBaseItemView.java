/*
 * Gives lock-screen items one shared setup: the constructor inflates the subclass's layout into
 * this frame, reads its target model and then calls initView. Because initView runs inside the
 * base constructor, subclass fields set there must have no initializer, or the subclass
 * constructor would overwrite them. While the view is attached, a receiver for minute ticks and
 * for time or zone changes calls updateView. onSlide fades and shrinks the item linearly from full
 * opacity and size towards the target model as the slide nears the item's width.
 */
package com.galvivo.third.screen_lock.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An item of the lock screen (time, date...). Its text follows the clock; while the lock is slid
 * open by dx pixels it goes from its own look towards its target model.
 */
public abstract class ScreenLockBaseItemView extends FrameLayout {

    /** The look an item takes at the end of the slide. */
    public static class AttrsModel {
        public float alpha;
        public float scale;

        public AttrsModel(float alpha, float scale) {
            this.alpha = alpha;
            this.scale = scale;
        }
    }

    protected AttrsModel mTargetModel;

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    public ScreenLockBaseItemView(Context context) {
        this(context, null);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mTargetModel = getTargetModel();
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    public abstract int getLayoutId();

    /** Shows the current time in the item. */
    protected abstract void updateView();

    protected AttrsModel getTargetModel() {
        // Default end look: fully transparent at 80% size.
        return new AttrsModel(0f, 0.8f);
    }

    public void onSlide(float dx) {
        // Before layout the width is 0 and would divide by zero, so a slide is ignored until the
        // view has been measured.
        if (mTargetModel == null || getWidth() == 0) {
            return;
        }
        // Example: width 400 and dx -100 give fraction 0.25, so alpha 0.75 and scale 0.95 with the
        // default model; past the full width the fraction stays at 1.
        float fraction = Math.min(1f, Math.abs(dx) / getWidth());
        setAlpha(1f + (mTargetModel.alpha - 1f) * fraction);
        float scale = 1f + (mTargetModel.scale - 1f) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeReceiver, filter);
        // Refreshes at once, because ticks arrive only once a minute and the text may be stale
        // from before the view was detached.
        updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mTimeReceiver);
        super.onDetachedFromWindow();
    }
}
