package com.galvivo.views.widgets.guide;

import android.app.Activity;

/**
 * Collects a tip's settings and makes its GuideManager. Offsets move the tip from its place at
 * the bottom centre: left/top push it right/down, right/bottom push it left/up.
 */
public class GuideBuilder {
    private Activity mActivity;
    private CharSequence mTipText;
    private CharSequence mConfirmText;
    private String mTipKey;
    private int mGuideType;
    private Integer mCycleSeconds;
    private Integer mDelaySeconds;
    private int mXOffset;
    private int mYOffset;
    private int mTextStyle;
    private int mTextSize;
    private int mLineationType;
    private IGuideView.ICallbackListener mCallbackListener;

    public GuideBuilder setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public GuideBuilder setTipText(CharSequence text) {
        mTipText = text;
        return this;
    }

    public GuideBuilder setConfirmText(CharSequence text) {
        mConfirmText = text;
        return this;
    }

    public GuideBuilder setTipKey(String key) {
        mTipKey = key;
        return this;
    }

    public GuideBuilder setGuideKey(String key) {
        return setTipKey(key);
    }

    public GuideBuilder setGuideType(int type) {
        mGuideType = type;
        return this;
    }

    /**
     * Seconds before the tip may show again; -1 for every time.
     */
    public GuideBuilder setCycleSeconds(int seconds) {
        mCycleSeconds = seconds;
        return this;
    }

    /**
     * Seconds the tip stays before it closes by itself.
     */
    public GuideBuilder setDelaySeconds(int seconds) {
        mDelaySeconds = seconds;
        return this;
    }

    public GuideBuilder setOffsets(int left, int top, int right, int bottom) {
        mXOffset = left - right;
        mYOffset = top - bottom;
        return this;
    }

    public GuideBuilder setMargins(int left, int top, int right, int bottom) {
        return setOffsets(left, top, right, bottom);
    }

    public GuideBuilder setPadding(int left, int top, int right, int bottom) {
        return setOffsets(left, top, right, bottom);
    }

    /**
     * A Typeface style (0 normal, 1 bold) for the text.
     */
    public GuideBuilder setTextStyle(int style) {
        mTextStyle = style;
        return this;
    }

    /**
     * Text size in sp; 0 keeps the default.
     */
    public GuideBuilder setTextSize(int sp) {
        mTextSize = sp;
        return this;
    }

    public GuideBuilder setLineationType(int type) {
        mLineationType = type;
        return this;
    }

    public GuideBuilder setCallbackListener(IGuideView.ICallbackListener listener) {
        mCallbackListener = listener;
        return this;
    }

    public GuideManager build(Activity activity) {
        GuideManager manager = new GuideManager(activity);
        GuideViewImpl view = new GuideViewImpl(activity);
        view.setTextStyle(mTextStyle);
        if (mTextSize > 0) view.setTextSize(mTextSize);
        view.setLineationType(mLineationType);
        manager.setGuideWidget(view);
        if (mTipKey != null) manager.setTipKey(mTipKey);
        manager.setTipText(mTipText);
        if (mConfirmText != null) manager.setConfirmText(mConfirmText);
        manager.setGuideType(mGuideType);
        if (mCycleSeconds != null) manager.setCycleSeconds(mCycleSeconds);
        if (mDelaySeconds != null) manager.setDelaySeconds(mDelaySeconds);
        manager.setXOffset(mXOffset);
        manager.setYOffset(mYOffset);
        manager.setCallbackListener(mCallbackListener);
        return manager;
    }

    /**
     * Builds for the activity given to setActivity and shows the tip.
     */
    public void show() {
        build(mActivity).show();
    }
}
