package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of every card: inflates getLayoutId() into itself, lets the subclass find its views, and
 * reports card events (a type and a payload) to the list that holds it.
 */
public abstract class AbsCardItemView extends FrameLayout implements ICardItemView<CardItemData> {

    /**
     * Receives the events a card posts.
     */
    public interface OnCardEventListener {
        void onCardEvent(int type, Object data, AbsCardItemView view);
    }

    private OnCardEventListener mEventListener;
    /**
     * One dp in pixels.
     */
    protected int dp;
    /** the same as dp */
    protected int dpUnit;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = Math.round(context.getResources().getDisplayMetrics().density);
        dpUnit = dp;
        // attributes are read before the views are set up, under either hook name
        initAttributes(attrs);
        readAttributes(attrs);
        View root = this;
        if (getLayoutId() != 0) {
            root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        // Cards name their view setup hook in one of three ways; each runs once. initViewHolder
        // runs before initViews, which cards built on a card's view holder read it in.
        initView(root);
        initViewHolder(root);
        initViews(root);
    }

    protected abstract int getLayoutId();

    protected void initAttributes(AttributeSet attrs) {
    }

    protected void readAttributes(AttributeSet attrs) {
    }

    protected void initView(View root) {
    }

    protected void initViews(View root) {
    }

    protected void initViewHolder(View root) {
    }

    public void setCardEventListener(OnCardEventListener listener) {
        mEventListener = listener;
    }

    public void postEvent(int type, Object data) {
        if (mEventListener != null) {
            mEventListener.onCardEvent(type, data, this);
        }
    }

    public void postEvent(int type) {
        postEvent(type, null);
    }

    // the same as postEvent, under the names cards call it by
    public void notifyCardEvent(int type, Object data) {
        postEvent(type, data);
    }

    public void notifyEvent(int type, Object data) {
        postEvent(type, data);
    }

    public void dispatchEvent(int type, Object data) {
        postEvent(type, data);
    }

    public void sendEvent(int type, Object data) {
        postEvent(type, data);
    }

    public void notifyCardAction(int type, Object data) {
        postEvent(type, data);
    }

    /**
     * An action the card's host sends to the card.
     */
    public void onCardAction(int action, Object params) {
    }
}
