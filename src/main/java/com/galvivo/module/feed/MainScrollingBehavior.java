/*
 * Ties a scrolling view to a header pager above it in a CoordinatorLayout. Vertical nested scrolls
 * first slide the header up or down, and the view always sits just below the header. When the user
 * lets go part way, a Scroller animates the header to fully open or fully collapsed, stepped by a
 * runnable posted to a Handler. isScrolling marks that animation so a stop event does not start
 * another one, and a newly accepted scroll aborts it.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;

public class MainScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private View mView;
    private View mDependentView;
    private boolean isScrolling = false;
    private Scroller mScroller;

    private Handler mHandler;

    private View mViewPager;
    public MainScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mHandler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        mView = child;
        // The header is found by the id layout_pager. The other callbacks use mDependentView and
        // mViewPager, so this match has to have happened first.
        if (dependency != null && dependency.getId() == R.id.layout_pager) {
            mDependentView = dependency;
            mViewPager = mDependentView.findViewById(R.id.view_pager);
            return true;
        }
        return false;
    }


    private float getCollapsedHeight() {
        return mDependentView.getResources().getDimension(R.dimen.collapsed_header_height);
    }

    private float getStartHeight() {
        return mDependentView.getHeight() + getCollapsedHeight();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the view below the header, so it moves by exactly as much as the header does.
        float translationY = getStartHeight() + mDependentView.getTranslationY();
        mView.setTranslationY(translationY);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        return onUserStopDragging(velocityY);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed) {
        if (dy < 0) {
            return;
        }
        // The view's translation is start height plus header translation, so top works out to
        // header translation minus dy. dy is consumed only while top stays above minus the header
        // height.
        float top = mView.getTranslationY() - getStartHeight() - dy;

        if (top > -mDependentView.getHeight()) {
            setTranslation(top);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }
        // dyUnconsumed is zero or negative here, so top moves the header back down, and only while
        // it stays above its open position 0.
        float top = mView.getTranslationY() - getStartHeight() - dyUnconsumed;

        if (top < 0) {
            setTranslation(top);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        mScroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild,
                target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!isScrolling) {
            // When no fling has started an animation, a release is handled as a slow release at
            // speed 800.
            onUserStopDragging(800.f);
        }
    }


    private boolean onUserStopDragging(float velocity) {
        float translation = mDependentView.getTranslationY();
        float max = -mDependentView.getHeight();
        // When the header is already fully open or collapsed, there is nothing to animate, and
        // returning false leaves the fling to the list.
        if (translation == 0 || translation == max) {
            return false;
        }
        boolean in;
        // Take height 400 and translation -250: the distances to 0 and to -400 are 250 and 150, so
        // the header collapses. The duration is 1000000 / 800 = 1250 ms, while a fling at 4000
        // takes 250 ms and goes by direction, with positive velocity collapsing.
        if (Math.abs(velocity) <= 800.f) {
            // slow release: snap to whichever end is nearer
            in = !(Math.abs(translation) < Math.abs(translation - max));
            velocity = 800.f;
        } else {
            in = velocity > 0;
        }
        float dest = in ? max : 0;
        mScroller.startScroll(0, (int) translation, 0, (int) (dest - translation),
                (int) (1000000f / Math.abs(velocity)));
        mHandler.post(mFlingRunnable);
        isScrolling = true;
        return true;
    }

    private void setTranslation(float top) {
        // offset runs from 0 when open to -1 when collapsed. The view pager moves by twice the
        // collapsed height times offset, for example minus one collapsed height at half way.
        float offset = top / mDependentView.getHeight();
        mDependentView.setTranslationY(top);
        mViewPager.setTranslationY(getCollapsedHeight() * 2.0f * offset);
    }

    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                setTranslation( mScroller.getCurrY());
                mHandler.post(this);
            } else {
                isScrolling = false;
            }
        }
    };
}
