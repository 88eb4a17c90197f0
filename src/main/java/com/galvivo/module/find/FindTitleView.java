/*
 * A tab title for the find pager. initView wraps the inflated find_tab_view in a ViewHolder, and
 * onSetPagerTag puts the tag's name into the title. onScrolling blends the title color between
 * 0x000000 and 0xFFFFFF with a weight of 1 - percent. Both callbacks read mViewHolder, so initView
 * must run before either of them.
 */
package com.galvivo.module.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FindTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    public FindTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_tab_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onScrolling(float percent) {
        super.onScrolling(percent);
        mViewHolder.title.setTextColor(mixColors(0x000000, 0xFFFFFF,
                1 - percent));
    }

    @Override
    public void onPageSelected(Boolean changeTag, PagerTag pagerTag) {
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.title.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        mLastItemFlag = lastItemFlag;
    }

    @Override
    public float getMeasureWidthPercent() {
        // A constant 0.25, whatever the tag; the host adds four pages.
        return 0.25f;
    }

    static class ViewHolder {
        TextView title;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
