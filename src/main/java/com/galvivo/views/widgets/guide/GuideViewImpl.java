/*
 * Builds the default guide tip in code: a LinearLayout with a rounded, translucent dark background
 * holds the tip text and a confirm label, and sits inside this FrameLayout. The setters feed the
 * text, the confirm label, the text size and style, and the underline. A tap on the confirm label
 * goes to the ICallbackListener.
 */
package com.galvivo.views.widgets.guide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The default tip: a dark rounded box with the text and, when there is one, a confirm action.
 * Its first child is the box, which GuideManager fades in and out.
 */
public class GuideViewImpl extends FrameLayout implements IGuideView {
    private final TextView mText;
    private final TextView mConfirm;
    private ICallbackListener mListener;

    public GuideViewImpl(Context context) {
        super(context);
        // Sizes below are dp values turned into whole pixels through the rounded density, so 12 dp
        // at a density of 2.75 gives 36 pixels.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(16 * dp);
        box.setBackground(background);
        mText = new TextView(context);
        mText.setTextColor(0xFFFFFFFF);
        box.addView(mText);
        mConfirm = new TextView(context);
        mConfirm.setTextColor(0xFFFF7500);
        mConfirm.setPadding(12 * dp, 0, 0, 0);
        mConfirm.setOnClickListener(v -> {
            // The listener receives null as the manager from this view.
            if (mListener != null) mListener.onGuideAction(null);
        });
        box.addView(mConfirm);
        addView(box);
    }

    /**
     * Every type of tip has the same look.
     */
    @Override
    public void setType(int type) {
    }

    @Override
    public void setText(CharSequence text) {
        mText.setText(text);
    }

    @Override
    public void setConfirmText(CharSequence text) {
        mConfirm.setText(text);
        // An empty or null label hides the confirm action, leaving only the text.
        mConfirm.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setICallbackListener(ICallbackListener listener) {
        mListener = listener;
    }

    void setTextSize(int sp) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Both labels get the same size so the confirm action matches the text.
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    void setTextStyle(int style) {
        // A null typeface keeps the default family and applies only the style.
        mText.setTypeface(null, style);
    }

    /**
     * 1 underlines the confirm action, 0 leaves it plain.
     */
    void setLineationType(int type) {
        mConfirm.getPaint().setUnderlineText(type == 1);
    }
}
