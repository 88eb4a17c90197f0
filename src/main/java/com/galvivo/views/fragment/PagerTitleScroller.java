/*
 * Keeps the pager's latest position and offset, passes each title a progress value and its
 * selected state, and centres the selected title in the enclosing HorizontalScrollView. A child's
 * index must equal its page position. Children that are not titles are skipped but still use up an
 * index.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The row of PagerTitleViews inside a pager's HorizontalScrollView. It follows the pager: each
 * title hears how much of its page shows, the selected title is scrolled into view, and the
 * listener draws the indicator for the current position.
 */
public class PagerTitleScroller extends LinearLayout {

    public interface OnIndexDrawListener {
        void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels);
    }

    private OnIndexDrawListener mIndexDrawListener;
    private int mPosition;
    private float mPositionOffset;
    private int mPositionOffsetPixels;

    public PagerTitleScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public PagerTitleScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnIndexDrawListener(OnIndexDrawListener listener) {
        mIndexDrawListener = listener;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        mPositionOffsetPixels = positionOffsetPixels;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof PagerTitleView)) continue;
            // Progress of the page being left and of the one coming in: at position 2 with offset
            // 0.25, title 2 gets 0.75, title 3 gets 0.25 and every other title 0.
            float progress = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((PagerTitleView) child).onScrolling(progress);
        }
        invalidate();
    }

    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0;
        mPositionOffsetPixels = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof PagerTitleView)) continue;
            PagerTitleView title = (PagerTitleView) child;
            title.onPageSelected(i == position, title.getPagerTag());
            // A settled page: 1 for the selected title and 0 for the rest.
            title.onScrolling(i == position ? 1 : 0);
        }
        scrollToChild(position);
        invalidate();
    }

    private void scrollToChild(int position) {
        View child = getChildAt(position);
        if (child != null && getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
            // Scrolls so the child's centre meets the viewport's: left 300, width 100 and viewport
            // 400 give 150; negative values clamp to 0.
            int x = child.getLeft() + child.getWidth() / 2 - scrollView.getWidth() / 2;
            scrollView.smoothScrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children so it lies over the titles, using the position
        // stored by the last scroll or selection.
        super.dispatchDraw(canvas);
        if (mIndexDrawListener != null && getChildCount() > 0) {
            mIndexDrawListener.onIndexDraw(this, canvas, mPosition, mPositionOffset, mPositionOffsetPixels);
        }
    }
}
