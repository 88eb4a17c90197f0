package com.galvivo.views.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears the top card of a card stack being swiped.
 */
public interface OnSwipeListener {
    /**
     * ratio: how far the card has moved, -1 (all the way left) to 1 (right).
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * The card left the stack; item is its CardItemData.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, Object item, int direction);

    /**
     * The last card left the stack.
     */
    void onSwipedClear();
}
