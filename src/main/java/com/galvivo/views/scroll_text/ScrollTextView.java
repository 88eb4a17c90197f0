/*
 * Cycles through a list of text items, showing one at a time and sliding the old one up out of the
 * view as the next arrives. WorkHandler drives the loop: each message makes showNextItem add a new
 * ScrollItemFlowView child and animate it, then scheduleNext queues the next message after
 * interval. setItems replaces the list and triggers an immediate step, attaching and detaching
 * resume and stop the loop, and clicks on a child report its model through callback. Subclasses
 * can supply the child view and react to scroll hooks.
 */
package com.galvivo.views.scroll_text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends LinearLayout implements View.OnClickListener {
    public CommomListener.Callback callback;
    private List<ScrollItemFlowModel> items;
    private WorkHandler workHandler;
    /**
     * Delay between steps in milliseconds; setItems keeps it above animDuration so each slide can
     * finish before the next one starts.
     */
    private long interval = 2000L;
    /**
     * Index of the item the next step shows; it wraps to 0 after the last item.
     */
    private int currentIndex = 0;
    private long animDuration = 500;
    private ObjectAnimator inAnimator;
    private ObjectAnimator outAnimator;
    private int textColor = 0xff999999;

    public ScrollTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    private void removeScrollMessages() {
        if (workHandler != null) {
            workHandler.removeMessages(WorkHandler.MSG_FOR_SHOW_NEXT);
        }
    }

    /**
     * Called once per step, so each item gets a fresh view; a subclass can override it to supply a
     * differently styled one.
     */
    protected ScrollItemFlowView getScrollItemFlowView() {
        return new ScrollItemFlowView(getContext());
    }

    /**
     * Any pending step is dropped first, so at most one is queued. With zero or one item nothing
     * is queued, so a single item is shown once and stays.
     */
    public void scheduleNext() {
        try {
            removeScrollMessages();
            if (items == null || items.size() <= 1) return;
            workHandler.sendEmptyMessageDelayed(WorkHandler.MSG_FOR_SHOW_NEXT, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ScrollItemFlowView) {
            if (callback != null) {
                // Reports event code 0 with the model of the clicked line.
                callback.onEvent(0, ((ScrollItemFlowView) v).getData());
            }
        }
    }

    /**
     * Read from initAttributes, which runs inside the constructor, so an override executes before
     * the subclass's own fields are initialized. Returning false skips the placeholder item and
     * the first delayed step.
     */
    protected boolean shouldScroll() {
        return true;
    }

    protected void onScrollStarted() {

    }

    protected void onScrollOutFinished() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending step stops the cycle while the view is off screen;
        // onAttachedToWindow restarts it.
        removeScrollMessages();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Returns if a step is already queued, so the loop is not doubled. With no child yet the
        // first item is shown at once; otherwise the next step waits a full interval.
        if (workHandler == null || workHandler.hasMessages(WorkHandler.MSG_FOR_SHOW_NEXT)) return;
        if (getChildCount() == 0) {
            workHandler.sendEmptyMessage(WorkHandler.MSG_FOR_SHOW_NEXT);
        } else {
            scheduleNext();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            measureChild(view, measuredWidth, measuredHeight);
        }
    }

    public void setCallback(CommomListener.Callback callback) {
        this.callback = callback;
    }

    public void setItems(List<ScrollItemFlowModel> data, int currentIndex, int interval) {
        // Runs via post, so the list change happens on the UI thread after messages already
        // queued. A null list throws inside the try and is only printed.
        post(() -> {
            try {
                if (items == null) {
                    items = new ArrayList<>();
                }
                // An empty list keeps the old index; showNextItem then returns early because items
                // is empty.
                if (!data.isEmpty()) {
                    this.currentIndex = currentIndex;
                }
                items.clear();
                items.addAll(data);
                this.interval = interval;
                // For example, interval 300 with animDuration 500 becomes 600.
                if (this.interval <= animDuration) {
                    this.interval = animDuration + 100;
                }
                // Shows the first new item immediately, sliding the currently displayed line out.
                workHandler.sendEmptyMessage(WorkHandler.MSG_FOR_SHOW_NEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initAttributes(AttributeSet attrs) {
        textColor = 0xff999999;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTextView);
            // The fontColor attribute overrides the default grey used for every new child.
            textColor = typedArray.getColor(R.styleable.ScrollTextView_fontColor, 0xff999999);
            typedArray.recycle();
        }
        workHandler = new WorkHandler(this);
        items = new ArrayList<>();
        if (shouldScroll()) {
            items.add(new ScrollItemFlowModel("去搜索电影~"));
            // Placeholder line shown after one second until setItems supplies real data.
            workHandler.sendEmptyMessageDelayed(WorkHandler.MSG_FOR_SHOW_NEXT, 1000);
        }
    }

    /**
     * Holds the view only weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    public static class WorkHandler extends Handler {
        public static final int MSG_FOR_SHOW_NEXT = -1;
        public static final int MSG_FOR_SHOW_NEXT_NO_DELAY = -2;
        public WeakReference<ScrollTextView> viewRef;

        public WorkHandler(ScrollTextView ref) {
            this.viewRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null || viewRef.get() == null) return;
            // Shows first, then schedules, so the interval counts from the start of each slide.
            viewRef.get().showNextItem(msg);
            viewRef.get().scheduleNext();
        }

    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void showNextItem(Message msg) {
        int what = msg.what;
        if (what != WorkHandler.MSG_FOR_SHOW_NEXT && what != WorkHandler.MSG_FOR_SHOW_NEXT_NO_DELAY) {
            return;
        }
        try {
            if (items == null || items.isEmpty()) return;
            // Animator.cancel() also calls onAnimationEnd, so cancelling here removes the outgoing
            // view and resets the incoming one before a new child is added. This keeps the layout
            // at no more than two children.
            if (inAnimator != null && inAnimator.isRunning()) {
                inAnimator.cancel();
            }
            if (outAnimator != null && outAnimator.isRunning()) {
                outAnimator.cancel();
            }
            ScrollItemFlowView scrollItemView = getScrollItemFlowView();
            scrollItemView.setOnClickListener(this);
            scrollItemView.setTextColor(textColor);
            // setItems takes currentIndex from the caller as given, so it must lie in 0..size-1
            // for this lookup.
            scrollItemView.setData(items.get(currentIndex));
            scrollItemView.setGravity(Gravity.CENTER_VERTICAL);
            addView(scrollItemView, new LayoutParams(-1, -1));
            currentIndex++;
            if (currentIndex >= items.size()) {
                currentIndex = 0;
            }
            // The very first item has nothing to replace, so it just appears without animation.
            if (getChildCount() < 2) return;
            // Both children move up by the view's full height over the same duration, so the old
            // line leaves as the new one takes its place.
            outAnimator = ObjectAnimator.ofFloat(getChildAt(0), "translationY", 0, -getMeasuredHeight());
            inAnimator = ObjectAnimator.ofFloat(getChildAt(1), "translationY", 0, -getMeasuredHeight());
            inAnimator.setInterpolator(new DecelerateInterpolator());
            outAnimator.setInterpolator(new DecelerateInterpolator());
            inAnimator.setDuration(animDuration);
            outAnimator.setDuration(animDuration);
            inAnimator.setRepeatMode(ValueAnimator.REVERSE);
            outAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // When the slide ends, the incoming view's translation is reset to 0, because removing
            // the outgoing child moves it into the first slot.
            inAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((View) (inAnimator).getTarget()).setTranslationY(0);
                }
            });
            outAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the outgoing view so the layout holds only the line now shown.
                    removeView((View) (outAnimator).getTarget());
                    onScrollOutFinished();
                }
            });
            inAnimator.start();
            outAnimator.start();
            onScrollStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }
}
