package com.galvivo.views.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Slides a DrawerView from one x (or y, when vertical) to another; at the end the drawer is in
 * the target state and the listener hears onClosed when that is the drawer's resting state,
 * onOpened otherwise.
 */
public class DrawerAnimation {
    private final DrawerView mDrawer;
    private final int mFrom;
    private final int mTo;
    private final boolean mVertical;
    private final DrawerView.STATE mTarget;
    private int mDuration = 300;
    private DrawerListener mListener;

    public DrawerAnimation(DrawerView drawer, int from, int to, boolean vertical, DrawerView.STATE target) {
        mDrawer = drawer;
        mFrom = from;
        mTo = to;
        mVertical = vertical;
        mTarget = target;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    public void play() {
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, mTo);
        animator.setDuration(mDuration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (mVertical) {
                mDrawer.getBaseView().setY(value);
            } else {
                mDrawer.getBaseView().setX(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDrawer.setState(mTarget);
                if (mListener == null) return;
                if (mTarget == mDrawer.defState) {
                    mListener.onClosed(mDrawer);
                } else {
                    mListener.onOpened(mDrawer);
                }
            }
        });
        animator.start();
    }
}
