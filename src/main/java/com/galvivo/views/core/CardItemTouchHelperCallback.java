/*
 * Drives the swipe-away of a card stack laid out by CardLayoutManager: cards can be swiped left or
 * right, never dragged, and a swipe starts only through startSwipe on a touch of the top card.
 * While the card moves, onChildDraw tilts it and rescales the cards beneath. When a swipe
 * completes, by hand or through the animation of toLeft or toRight, removeTop drops the first
 * entry of the list and tells the adapter and listener. Only the list passed in is changed before
 * notifyDataSetChanged, so it has to be the one the adapter shows.
 */
package com.galvivo.views.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;

import java.util.List;

/**
 * Swipes the top card of a CardLayoutManager stack left or right, by hand or by toLeft/toRight.
 * A swiped card's item leaves the list; the cards below grow into place while it moves.
 */
public class CardItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final RecyclerAdapter mAdapter;
    private final List<CardItemData> mData;
    private OnSwipeListener mListener;

    public CardItemTouchHelperCallback(RecyclerAdapter adapter, List<CardItemData> data) {
        mAdapter = adapter;
        mData = data;
    }

    public void setOnSwipedListener(OnSwipeListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        removeTop(viewHolder, direction);
    }

    private void removeTop(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mData.isEmpty()) return;
        // The swiped view may be reused for another card; dropping its listener keeps a later
        // touch on it from starting a swipe before the next layout sets listeners afresh.
        viewHolder.itemView.setOnTouchListener(null);
        CardItemData item = mData.remove(0);
        // This makes CardLayoutManager lay the stack out again, which resets scale, offset and
        // rotation and makes the next card the top one.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(viewHolder, item, direction);
            // onSwipedClear follows onSwiped only when this swipe took the last entry.
            if (mData.isEmpty()) {
                mListener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return;
        // dX is measured against half the width and held within -1 to 1. On a 1000 px list, a 250
        // px move gives 0.5: a tilt of 7.5 degrees, with the lower cards half-way to their next
        // step.
        float ratio = Math.max(-1, Math.min(1, dX / (recyclerView.getWidth() / 2f)));
        viewHolder.itemView.setRotation(ratio * 15);
        followTop(recyclerView, Math.abs(ratio));
        if (mListener != null) {
            mListener.onSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }

    /**
     * The cards below the top one move a step up as the top one leaves (progress 0 to 1).
     */
    private void followTop(RecyclerView recyclerView, float progress) {
        float gap = CardLayoutManager.TRANSLATE_GAP_DP * recyclerView.getResources().getDisplayMetrics().density;
        int count = recyclerView.getChildCount();
        // Child views run from bottom to top, because CardLayoutManager adds the bottom card
        // first. The loop stops short of the last child, the card being swiped.
        for (int i = 0; i < count - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int level = Math.min(count - 1 - i, CardLayoutManager.SHOW_COUNT - 2);
            // Each lower card moves from its level towards the one above: at progress 0.5, a
            // level-1 card sits at 0.5, scaled to 0.975 and half a gap lower than the top card.
            float current = level - progress;
            child.setScaleX(1 - CardLayoutManager.SCALE_GAP * current);
            child.setScaleY(1 - CardLayoutManager.SCALE_GAP * current);
            child.setTranslationY(gap * current);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the tilt set in onChildDraw, so a reused view does not keep it.
        viewHolder.itemView.setRotation(0);
    }

    public void toLeft(RecyclerView recyclerView) {
        swipeOut(recyclerView, ItemTouchHelper.LEFT);
    }

    public void toRight(RecyclerView recyclerView) {
        swipeOut(recyclerView, ItemTouchHelper.RIGHT);
    }

    private void swipeOut(RecyclerView recyclerView, int direction) {
        if (mData.isEmpty() || recyclerView.getChildCount() == 0) return;
        View top = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(top);
        float distance = recyclerView.getWidth() * (direction == ItemTouchHelper.LEFT ? -1.5f : 1.5f);
        top.animate().translationX(distance).rotation(direction == ItemTouchHelper.LEFT ? -15 : 15)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view's animator keeps its listener for later animations of that view,
                        // so it is dropped here; otherwise a later animation would remove another
                        // card.
                        top.animate().setListener(null);
                        removeTop(holder, direction);
                    }
                }).start();
    }
}
