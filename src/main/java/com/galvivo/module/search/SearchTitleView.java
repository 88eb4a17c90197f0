/*
 * Shows one tab title in the host's scrolling title bar. As a page scrolls, it scales and recolors
 * the title by the scroll fraction.
 */
package com.galvivo.module.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class SearchTitleView extends PagerTitleView {
    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    public SearchTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isSameMaxOffset, PagerTag newFragmentTag) {

    }

    @Override
    public void onScrolling(float percent) {
        super.onScrolling(percent);
        // Scale grows in step with the fraction: 0 gives 1.0, 0.5 gives 1.15 and 1 gives 1.3. The
        // same factor goes to both axes, so the text keeps its shape.
        mViewHolder.titleView.setScaleX(1.0f + 0.3f * percent);
        mViewHolder.titleView.setScaleY(1.0f + 0.3f * percent);
        // The color mix gets 1 - percent as its weight, so it moves in the opposite direction to
        // the scale, between the two fixed colors.
        mViewHolder.titleView.setTextColor(mixColors(0xff999999, 0xffe9463c, 1.0f - percent));
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        // The title text is the tag's name, the same name the host gave the tab.
        mViewHolder.titleView.setText(tag.name);

    }

    static class ViewHolder {
        TextView titleView;

        ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
