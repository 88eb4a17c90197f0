/*
 * Renders one pager tab title that grows and shifts colour as the strip reports scroll progress.
 * The host can swap the selected and unselected colours, and they are reapplied at once using the
 * last stored progress.
 */
package com.galvivo.module.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class HomeTitleView extends PagerTitleView {
    private ViewHolder mViewHolder;
    public PagerTag mPagerTag;
    private boolean mLastItemFlag = false;

    private int mSelectColor = 0xFF000000;
    private int mUnselectColor = 0xFF333333;

    /**
     * Starts at 1, so colours set before any scroll are applied as at full progress.
     */
    private float mProgress = 1;
    public HomeTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_tab_item;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isHost, PagerTag pagerTag) {

    }

    @Override
    public void onScrolling(float progress) {
        mProgress = progress;
        // Scale runs linearly from 1.0 at progress 0 to 1.6 at progress 1; for example, 0.5 gives
        // 1.3.
        mViewHolder.titleText.setScaleX(1.0f + progress * 0.6f);               //缩放1.0 --> 1.6f
        mViewHolder.titleText.setScaleY(1.0f + progress * 0.6f);               //缩放1.0 --> 1.6f
        // The blend ratio passed to mixColors is 1 - progress, so progress 0.25 passes 0.75.
        mViewHolder.titleText.setTextColor(mixColors(mUnselectColor, mSelectColor, 1 - progress));
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
        mViewHolder.titleText.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        mLastItemFlag = lastItemFlag;
    }

    public void setSelectColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnselectColor = unSelectColor;
        // Re-runs onScrolling with the stored progress so the new colours show without waiting for
        // the next scroll.
        onScrolling(mProgress);
    }

    static class ViewHolder {
        TextView titleText;

        ViewHolder(View v) {
            titleText = v.findViewById(R.id.tv_title);
        }
    }
}
