/*
 * onTouch follows one gesture. Down records the start x, each move shifts the clock, the date and
 * the tip by the distance travelled, and up or cancel either finishes the activity or springs the
 * views back. slide moves all three views by the same dx.
 */
package com.galvivo.module;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;

/**
 * 锁屏界面: the clock and the date; sliding sideways by a third of the width unlocks.
 */
public class FragmentScreenLock extends BaseFragment implements View.OnTouchListener {

    private ScreenLockBaseItemView mTimeView;
    private ScreenLockBaseItemView mDateView;
    private TextView mTipView;
    private float mDownX;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_lock;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        mTimeView = mView.findViewById(R.id.view_lock_time);
        mDateView = mView.findViewById(R.id.view_lock_date);
        mTipView = mView.findViewById(R.id.tv_lock_tip);
        mView.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Computed before the switch; on ACTION_DOWN it uses the previous mDownX and is ignored.
        float dx = event.getRawX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                // Consuming DOWN is what lets the view receive the MOVE and UP that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                slide(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the distance counts, in either direction. On a 1080-pixel-wide view a
                // release 400 pixels away finishes and one 300 pixels away slides back. A cancel
                // past the threshold also finishes.
                if (Math.abs(dx) > v.getWidth() / 3f && getActivity() != null) {
                    getActivity().finish();
                } else {
                    slide(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void slide(float dx) {
        mTimeView.onSlide(dx);
        mDateView.onSlide(dx);
        mTipView.setTranslationX(dx);
    }
}
