/*
 * Lays out up to four items, each measured and centred in the RecyclerView, with a level-based
 * scale and downward offset so they read as a stack with item 0 on top. Every layout pass scraps
 * and re-adds the views, so the look and touch listeners are set afresh. mFristView is set to the
 * top card's view, or left null when there are no items.
 */
package com.galvivo.views.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first items out as a stack of cards, centred, the first on top and the ones below
 * smaller and lower. Touching the top card starts its swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    static final int SHOW_COUNT = 4;
    static final float SCALE_GAP = 0.05f;
    static final int TRANSLATE_GAP_DP = 14;

    private final RecyclerView mRecyclerView;
    private final ItemTouchHelper mTouchHelper;
    /**
     * The view of the top card, null while the stack is empty.
     */
    public View mFristView;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        mRecyclerView = recyclerView;
        mTouchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mFristView = null;
        int count = Math.min(getItemCount(), SHOW_COUNT);
        float gap = TRANSLATE_GAP_DP * mRecyclerView.getResources().getDisplayMetrics().density;
        // bottom card first, so the top card is drawn last
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            // Levels stop at 2: item 1 is scaled to 0.95 and sits 14 dp lower, while items 2 and 3
            // are both scaled to 0.9 and sit 28 dp lower. The fourth card therefore sits hidden
            // behind the third until that one moves up.
            int level = Math.min(position, SHOW_COUNT - 2);
            view.setScaleX(1 - SCALE_GAP * level);
            view.setScaleY(1 - SCALE_GAP * level);
            view.setTranslationY(gap * level);
            // A reused view may still carry the offset and tilt of an earlier swipe, so both are
            // reset.
            view.setTranslationX(0);
            view.setRotation(0);
            if (position == 0) {
                mFristView = view;
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                view.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mTouchHelper.startSwipe(holder);
                    }
                    // Returning false leaves the touch to the view's usual handling; the helper
                    // tracks the swipe once startSwipe is called.
                    return false;
                });
            } else {
                // Otherwise a view that was the top card before would keep its listener.
                view.setOnTouchListener(null);
            }
        }
    }
}
