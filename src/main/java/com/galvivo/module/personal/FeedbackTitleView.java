/*
 * A pager tab title that shows a PagerTag's name and colours its text by selection, and reports a
 * fixed width share of 0.5 through getMeasureWidthPercent. Selection changes go through
 * onTabClicked with 1 or 0, which also forwards that value to the base class's onScrolling.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FeedbackTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    public FeedbackTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isSelect, PagerTag pagerTag) {
        if (isSelect) {
            onTabClicked(1);
        } else {
            onTabClicked(0);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag item) {
        // Needs initView to have run first, because mViewHolder is created there.
        mViewHolder.titleText.setText(item.name);
    }

    /**
     * The same progress goes to onScrolling and into the colour blend, whose factor is 1 -
     * process: process 1 gives factor 0 and process 0 gives factor 1.
     */
    public void onTabClicked(float process) {
        super.onScrolling(process);
        // blend between the unselected and the selected title color
        mViewHolder.titleText.setTextColor(PagerTitleView.mixColors(
                -6710887,
                -1489348,
                1 - process));
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        mLastItemFlag = lastItemFlag;
    }

    static class ViewHolder {
        TextView titleText;

        ViewHolder(View view) {
            titleText = view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public float getMeasureWidthPercent() {
        return 0.5f;
    }
}
