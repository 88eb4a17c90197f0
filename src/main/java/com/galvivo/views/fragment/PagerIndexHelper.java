/*
 * Computes the horizontal span of a tab indicator under a row of title views and hands it to a
 * callback for drawing. One of the bind methods stores a title scroller, the canvas, the selected
 * index and the swipe offset. notifyIndicatorBounds then reads those fields, blends the selected
 * child with the next one, and passes the span to OnCovertCallback. Binding one scroller type does
 * not clear the other, so once both have been bound the callback runs once for each.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndexHelper {
    private PagerTitleScroller fragmentTitleScroller;
    private com.galvivo.views.view_pager.PagerTitleScroller viewPagerTitleScroller;
    private Canvas canvas;
    /**
     * Child position the indicator starts from; both scroller types share it, and whichever bind
     * method ran last sets it.
     */
    private int index;
    /**
     * Fraction of the way from child index toward child index + 1, used as a linear blend factor.
     */
    private float positionOffset;

    public void bindFragmentScroller(PagerTitleScroller scroller, Canvas canvas, int index, float positionOffset) {
        this.fragmentTitleScroller = scroller;
        this.index = index;
        this.positionOffset = positionOffset;
        this.canvas = canvas;
    }

    public void bindViewPagerScroller(com.galvivo.views.view_pager.PagerTitleScroller scroller, Canvas canvas, int index, float positionOffset) {
        this.viewPagerTitleScroller = scroller;
        this.index = index;
        this.positionOffset = positionOffset;
        this.canvas = canvas;
    }


    /**
     * Does nothing when the callback is null. For an index before the last child, the center and
     * width are each blended linearly: a current child at x 0, width 100 (center 50) and a next
     * child at x 100, width 60 (center 130) with offset 0.5 give center 90, width 80, span 50 to
     * 130. For the last child the span is exactly that child's bounds, and an index past the last
     * child produces no callback.
     */
    public void notifyIndicatorBounds(OnCovertCallback onCovertCallback) {
        if (onCovertCallback == null) return;
        if (fragmentTitleScroller != null) {
            if (index < fragmentTitleScroller.getChildCount() - 1) {
                View currentView = fragmentTitleScroller.getChildAt(index);
                View nextView = fragmentTitleScroller.getChildAt(index + 1);
                // getMeasuredWidth() / 2 is integer division, done before it is added to the float
                // x.
                int currentCenterX = (int) (currentView.getX() + currentView.getMeasuredWidth() / 2);
                int nextCenterX = (int) (nextView.getX() + nextView.getMeasuredWidth() / 2);
                currentCenterX = (int) (currentCenterX + (nextCenterX - currentCenterX) * positionOffset);
                int indicatorWidth = (int) (currentView.getMeasuredWidth() + (nextView.getMeasuredWidth() - currentView.getMeasuredWidth()) * positionOffset);
                int startX = currentCenterX - indicatorWidth / 2;
                int endX = currentCenterX + indicatorWidth / 2;
                // Both y values are the scroller's measured height, so the span is a horizontal
                // line along its bottom edge.
                onCovertCallback.onCovertFinished(canvas, startX, fragmentTitleScroller.getMeasuredHeight(), endX, fragmentTitleScroller.getMeasuredHeight());
            } else if (index == fragmentTitleScroller.getChildCount() - 1) {
                int startX = (int) fragmentTitleScroller.getChildAt(index).getX();
                int endX = (int) (fragmentTitleScroller.getChildAt(index).getX() + fragmentTitleScroller.getChildAt(index).getMeasuredWidth());
                onCovertCallback.onCovertFinished(canvas, startX, fragmentTitleScroller.getMeasuredHeight(), endX, fragmentTitleScroller.getMeasuredHeight());
            }
        }
        if (viewPagerTitleScroller != null) {
            if (index < viewPagerTitleScroller.getChildCount() - 1) {
                View currentView = viewPagerTitleScroller.getChildAt(index);
                View nextView = viewPagerTitleScroller.getChildAt(index + 1);
                int currentCenterX = (int) (currentView.getX() + currentView.getMeasuredWidth() / 2);
                int nextCenterX = (int) (nextView.getX() + nextView.getMeasuredWidth() / 2);
                currentCenterX = (int) (currentCenterX + (nextCenterX - currentCenterX) * positionOffset);
                int indicatorWidth = (int) (currentView.getMeasuredWidth() + (nextView.getMeasuredWidth() - currentView.getMeasuredWidth()) * positionOffset);
                int startX = currentCenterX - indicatorWidth / 2;
                int endX = currentCenterX + indicatorWidth / 2;
                onCovertCallback.onCovertFinished(canvas, startX, viewPagerTitleScroller.getMeasuredHeight(), endX, viewPagerTitleScroller.getMeasuredHeight());
            } else if (index == viewPagerTitleScroller.getChildCount() - 1) {
                int startX = (int) viewPagerTitleScroller.getChildAt(index).getX();
                int endX = (int) (viewPagerTitleScroller.getChildAt(index).getX() + viewPagerTitleScroller.getChildAt(index).getMeasuredWidth());
                onCovertCallback.onCovertFinished(canvas, startX, viewPagerTitleScroller.getMeasuredHeight(), endX, viewPagerTitleScroller.getMeasuredHeight());
            }
        }
    }

    /**
     * Receives the bound canvas and the computed span; implementations do the actual drawing.
     */
    public interface OnCovertCallback {
        void onCovertFinished(Canvas canvas, int startX, int startY, int endX, int endY);
    }

}
