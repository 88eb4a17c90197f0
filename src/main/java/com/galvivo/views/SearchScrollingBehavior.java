/*
 * Collapses and expands a header, the view with id layout_main_header, by translating it while
 * keeping the child directly below it. Positive nested scroll moves the header up until it reaches
 * its collapsed limit, and leftover negative scroll from the content pulls it back toward 0. When
 * a drag or fling ends partway, a Scroller animates the header to one end, stepped by a runnable
 * reposted on a Handler. The views are captured in layoutDependsOn, so the other callbacks need it
 * to have run first.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class SearchScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private Scroller mScroller;
    private Handler mHandler;
    private boolean isScrolling = false;
    private View mDependentView;
    private View mView;
    private View mViewHeader;

    public SearchScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // Bound to the constructing thread's Looper, which must exist, so the animation steps run
        // on that thread.
        mHandler = new Handler();
    }

    private float getCollapsedHeight() {
        return this.mDependentView.getResources().getDimension(com.galvivo.bird.R.dimen.collapsed_header_height);
    }

    private float getStartHeight() {
        return mDependentView.getHeight();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        mView = child;
        if (dependency != null && dependency.getId() == com.galvivo.bird.R.id.layout_main_header) {
            mDependentView = dependency;
            mViewHeader = mDependentView.findViewById(com.galvivo.bird.R.id.layout_main_header);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Header height plus its translation puts the child's top at the header's visible bottom;
        // for example, a 600 px header at -200 gives 400.
        mView.setTranslationY(getStartHeight() + mDependentView.getTranslationY());
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        //下拉，不处理
        if (dy < 0) {
            return;
        }
        // Because the child sits at height plus header translation, this equals the header
        // translation minus dy. The header moves, and dy is consumed, only while the result stays
        // above the collapsed limit.
        float newTransY = mView.getTranslationY() - getStartHeight() - dy;
        if (newTransY > -mDependentView.getHeight() + getCollapsedHeight()) {
            setTranslation(newTransY);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }
        // dyUnconsumed is zero or negative here, so the header moves down, and no move is made
        // when the result would reach 0 or beyond.
        float newTransY = mView.getTranslationY() - getStartHeight() - dyUnconsumed;
        if (newTransY < 0) {
            setTranslation(newTransY);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        mScroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!isScrolling) {
            // Snaps at the minimum speed when no animation is already running.
            onUserStopDragging(800);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    private boolean onUserStopDragging(float velocity) {
        float transY = this.mDependentView.getTranslationY();
        float thr = -this.mDependentView.getHeight() + getCollapsedHeight();
        float distanceY;
        // If the header is already fully open or fully collapsed, there is nothing to animate and
        // the fling is not consumed.
        if (transY != 0 && transY != thr) {
            boolean toCollapsed;
            // A fling faster than 800 follows its sign, with positive velocity collapsing.
            if (Math.abs(velocity) > 800) {
                toCollapsed = velocity > 0;
            } else {
                // A slow release picks the nearer end, with ties going to collapsed. For example,
                // with height 600 and collapsed height 100, thr is -500; at -300 the distances are
                // 300 and 200, so it collapses.
                toCollapsed = !(Math.abs(transY) < Math.abs(transY - thr));
                velocity = 800;
            }
            distanceY = toCollapsed ? thr : 0;
            // Duration is 500000 / speed ms: 625 ms at 800 and 250 ms at 2000.
            mScroller.startScroll(0, (int) transY, 0, (int) (distanceY - transY), (int) (500000 / Math.abs(velocity)));
            mHandler.post(mFlingRunnable);
            isScrolling = true;
            return true;
        }
        return false;
    }

    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step applies the Scroller's current Y and reposts itself until the animation
            // ends, then clears isScrolling.
            if (mScroller.computeScrollOffset()) {
                setTranslation(mScroller.getCurrY());
                mHandler.post(this);
            } else {
                isScrolling = false;
            }
        }
    };

    private void setTranslation(float distanceY) {
        mDependentView.getHeight();
        mDependentView.setTranslationY(distanceY);
    }

    public void backToTop() {
        // Does nothing before layoutDependsOn has found the header; otherwise animates the header
        // to 0 in 250 ms.
        if (mDependentView == null) {
            return;
        }
        float transY = this.mDependentView.getTranslationY();
        float distanceY = 0;
        mScroller.startScroll(0, (int) transY, 0, (int) (distanceY - transY), (int) (500000 / Math.abs(2000)));
        mHandler.post(mFlingRunnable);
    }
}
