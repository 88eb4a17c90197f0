/*
 * A page keeps its settings and, once attach runs, a SwipeLayout placed between the decor view and
 * its first child. onInterceptTouchEvent decides from the down position and the movement whether a
 * drag starts. onTouchEvent then moves the content through moveTo, and on release settle animates
 * it to closed or back to zero. Listeners hear onEdgeTouch on an edge down, onScroll on each move
 * or animation frame, and onScrollToClose after a closing animation. The setters return the page
 * for chaining, and the layout reads the fields at touch time, so they take effect before or after
 * attach.
 */
package com.galvivo.utils.swip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-back for one activity: a drag to the right that starts on the left edge moves the window
 * content with it, over a scrim; let go past a third of the width and the listeners hear
 * onScrollToClose, otherwise the content slides back.
 */
public class BSwipeBackPage {

    /**
     * Lets a screen veto or force a swipe per touch event.
     */
    public interface ISwipe {
        /**
         * Asked only once an edge drag passes the slop and direction tests; false blocks the drag
         * for that move.
         */
        boolean canSwipe(MotionEvent event);

        /**
         * Asked on every move before the other tests; true starts a drag even off the edge and
         * within the slop.
         */
        boolean shouldInterceptTouch(MotionEvent event);
    }

    private final Activity mActivity;
    private final List<BSwipeListener> mListeners = new ArrayList<>();
    private SwipeLayout mLayout;
    private boolean mEnable = true;
    private ISwipe mSwipeCallback;
    /**
     * The top byte 0x99 is the alpha, 153 of 255, over black.
     */
    private int mScrimColor = 0x99000000;
    /**
     * With this default on a 1080 px wide screen, a swipe must start at x of 108 or less.
     */
    private float mEdgePercent = 0.1f;
    private boolean mRelateEnable;
    private int mRelateOffset;

    BSwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    void attach() {
        // A second attach returns here, so the content is never wrapped twice.
        if (mLayout != null) return;
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // The decor's first child is the window content that the swipe moves.
        View content = decor.getChildAt(0);
        mLayout = new SwipeLayout(mActivity);
        if (content != null) {
            decor.removeView(content);
            mLayout.addView(content);
        }
        // The layout goes in at index 0 and fills the decor, taking the place of the content it
        // now holds.
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BSwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public BSwipeBackPage setSwipeCallback(ISwipe callback) {
        mSwipeCallback = callback;
        return this;
    }

    public BSwipeBackPage setScrimColor(int color) {
        mScrimColor = color;
        return this;
    }

    /**
     * The part of the width, from the left, where a swipe may start.
     */
    public BSwipeBackPage setSwipeEdgePercent(float percent) {
        mEdgePercent = percent;
        return this;
    }

    public BSwipeBackPage addListener(BSwipeListener listener) {
        mListeners.add(listener);
        return this;
    }

    /**
     * Whether the page below moves along; kept for the screens that set it.
     */
    public BSwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public BSwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    private class SwipeLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX, mDownY;
        private boolean mOnEdge;
        private boolean mDragging;
        /**
         * This is the content's current translation, also read by the scrim and by the close
         * decision.
         */
        private float mOffset;

        SwipeLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setWillNotDraw(false);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable || content() == null) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mDragging = false;
                    // The edge test uses the width at touch time, e.g. width 1080 and percent 0.5
                    // allow x up to 540.
                    mOnEdge = mDownX <= getWidth() * mEdgePercent;
                    if (mOnEdge) {
                        for (BSwipeListener listener : mListeners) listener.onEdgeTouch();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSwipeCallback != null && mSwipeCallback.shouldInterceptTouch(ev)) {
                        mDragging = true;
                        break;
                    }
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    // An ordinary drag must start on the edge, move right past the slop and move
                    // more sideways than up or down: dx 30 and dy 10 pass with a slop of 24.
                    if (mOnEdge && dx > mTouchSlop && dx > Math.abs(dy)
                            && (mSwipeCallback == null || mSwipeCallback.canSwipe(ev))) {
                        mDragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Returning true takes the rest of the gesture from the child views.
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mDragging) {
                // When no child took the touch, events come here directly, so moves rerun the
                // intercept tests. A down is claimed only on the edge, so later moves still
                // arrive.
                if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(ev)) {
                    return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mEnable && mOnEdge;
                }
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The offset is clamped at 0, so moving left of the down point never shifts
                    // the content left.
                    moveTo(Math.max(0, ev.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // The page closes when released past a third of the width: on 1080 px, an
                    // offset over 360.
                    settle(mOffset > getWidth() / 3f);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void moveTo(float offset) {
            mOffset = offset;
            content().setTranslationX(offset);
            invalidate();
            // A zero width gives 0 and avoids dividing by zero.
            float percent = getWidth() == 0 ? 0 : offset / getWidth();
            for (BSwipeListener listener : mListeners) listener.onScroll(percent, (int) offset);
        }

        private void settle(final boolean close) {
            // The offset animates for 200 ms to the full width or back to 0, and moveTo on each
            // frame keeps listeners and scrim in step.
            ValueAnimator animator = ValueAnimator.ofFloat(mOffset, close ? getWidth() : 0);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (close) {
                        // Looping over a copy lets a listener add listeners during the callback
                        // without upsetting the loop.
                        for (BSwipeListener listener : new ArrayList<>(mListeners)) listener.onScrollToClose();
                    }
                }
            });
            animator.start();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (mOffset > 0 && getWidth() > 0) {
                // the scrim fades as the page moves away
                float left = 1f - mOffset / getWidth();
                // The scrim's alpha shrinks with distance: 153 at half the width gives 76.
                int alpha = (int) (((mScrimColor >>> 24) & 0xFF) * left);
                canvas.save();
                // Only the strip left of the moved content, from 0 to the offset, is darkened.
                canvas.clipRect(0, 0, mOffset, getHeight());
                canvas.drawColor((alpha << 24) | (mScrimColor & 0xFFFFFF));
                canvas.restore();
            }
            super.dispatchDraw(canvas);
        }
    }
}
