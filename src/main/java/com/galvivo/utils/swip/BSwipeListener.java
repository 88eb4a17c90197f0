package com.galvivo.utils.swip;

/**
 * Callbacks of a swipe-back page.
 */
public interface BSwipeListener {
    /**
     * The page moved to percent of its width, px pixels from its place.
     */
    void onScroll(float percent, int px);

    /**
     * A touch went down on the swipe edge.
     */
    void onEdgeTouch();

    /**
     * The page was swiped far enough to close.
     */
    void onScrollToClose();
}
