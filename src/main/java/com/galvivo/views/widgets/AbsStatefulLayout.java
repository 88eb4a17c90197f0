/*
 * Switches a frame between the children from its layout and three overlay views, one for each
 * state other than content, which subclasses create. Each state view is built and added only the
 * first time its state is shown, and it fills the frame. showState() walks all the children: it
 * makes the target fully visible, hides the other state views (the progress view can fade out),
 * and shows the remaining children only for CONTENT. The state is recorded once the walk is done.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that shows one of four states: its content (the children from the layout), a progress
 * view, an empty view or an error view. Subclasses create the three state views.
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, EMPTY, ERROR
    }

    /**
     * Starts as CONTENT, which fits a frame whose state views do not exist yet.
     */
    private State mState = State.CONTENT;
    private View mProgressView;
    private View mEmptyView;
    private View mErrorView;
    private boolean mProgressFadeOut;

    public AbsStatefulLayout(Context context) {
        super(context);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract View createProgressView();

    protected abstract View createEmptyView();

    protected abstract View createErrorView();

    public State getState() {
        return mState;
    }

    /**
     * When enabled, the progress view fades out instead of disappearing at once.
     */
    public void setProgressFadeOutEnable(boolean enable) {
        mProgressFadeOut = enable;
    }

    /**
     * Adds the error view last, so it draws above the content children. This getter is protected,
     * so subclasses can reach the view too.
     */
    protected View getErrorView() {
        if (mErrorView == null) {
            mErrorView = createErrorView();
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mErrorView;
    }

    private View getProgressView() {
        if (mProgressView == null) {
            mProgressView = createProgressView();
            addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mProgressView;
    }

    private View getEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = createEmptyView();
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mEmptyView;
    }

    private boolean isStateView(View child) {
        return child == mProgressView || child == mEmptyView || child == mErrorView;
    }

    public void showState(State state) {
        View target = null;
        // CONTENT leaves target null, so no child matches it and only the content children are
        // shown.
        if (state == State.PROGRESS) target = getProgressView();
        else if (state == State.EMPTY) target = getEmptyView();
        else if (state == State.ERROR) target = getErrorView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                // Cancelling stops a fade left over from an earlier hide, whose end action would
                // otherwise set this view GONE after it was shown again. Alpha is then put back to
                // fully opaque.
                child.animate().cancel();
                child.setAlpha(1f);
                child.setVisibility(VISIBLE);
            } else if (isStateView(child)) {
                hideStateView(child);
            } else {
                // Content children are GONE in every other state, so they take no layout space
                // under the overlay.
                child.setVisibility(state == State.CONTENT ? VISIBLE : GONE);
            }
        }
        mState = state;
    }

    private void hideStateView(final View view) {
        // Views that are not visible are left as they are, so no fade starts on a view that is
        // already hidden.
        if (view.getVisibility() != VISIBLE) return;
        if (view == mProgressView && mProgressFadeOut) {
            // Fades over 300 ms, then sets GONE and puts alpha back to 1, so the next show starts
            // opaque.
            view.animate().alpha(0f).setDuration(300).withEndAction(() -> {
                view.setVisibility(GONE);
                view.setAlpha(1f);
            }).start();
        } else {
            view.setVisibility(GONE);
        }
    }

    public void showContent() {
        showState(State.CONTENT);
    }

    /**
     * Same effect as showProgress().
     */
    public void showLoading() {
        showState(State.PROGRESS);
    }

    public void showProgress() {
        showState(State.PROGRESS);
    }

    public void showEmpty() {
        showState(State.EMPTY);
    }
}
