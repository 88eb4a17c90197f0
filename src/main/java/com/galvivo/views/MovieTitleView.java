/*
 * A pager tab title that shows a name, with a formatted count appended when the count is nonzero,
 * and blends its text color between grey and red by 1 minus the scroll fraction. onPageSelected
 * feeds 1 or 0 into onScrolling, so selection and live scrolling share one coloring path. Each
 * title is measured at half the width of its grandparent view.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class MovieTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    public MovieTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.galvivo.bird.R.layout.movie_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two levels of parents must exist and the outer one must be a View. If that view has not
        // been measured yet, its width is 0. For example, a 1080 px grandparent gives each title
        // 540 px.
        View viewParent = (View) getParent().getParent();
        int width = viewParent.getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageSelected(Boolean isCurrent, PagerTag pagerTag) {
        if (isCurrent) {
            onScrolling(1.0f);
        } else {
            onScrolling(0.0f);
        }
    }

    @Override
    public void onScrolling(float scrolling) {
        super.onScrolling(scrolling);
        int color = PagerTitleView.mixColors(0xFF999999, 0xFFE9463C, 1.0f - scrolling);
        mViewHolder.titleView.setTextColor(color);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        // obj must hold an Integer count; a null or non-Integer obj throws here.
        int mCount = (int) pagerTag.obj;
        if (mCount == 0) {
            mViewHolder.titleView.setText(pagerTag.name);
        } else {
            mViewHolder.titleView.setText(pagerTag.name + " " + StringUtils.formatCount(mCount));
        }
    }


    static class ViewHolder{

        TextView titleView;

        ViewHolder(View rootView){
            titleView = rootView.findViewById(com.galvivo.bird.R.id.tv_title);
        }
    }

}
