package com.galvivo.views.fragment;

import android.graphics.Canvas;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * What both pager hosts share: one title per page in the title row, a tap on a title showing its
 * page, and the pager's scrolling handed on to the title row.
 */
public abstract class PagerTitleHostFragment<T extends PagerTitleView> extends BaseFragment
        implements PagerTitleScroller.OnIndexDrawListener, ViewPager.OnPageChangeListener {

    protected List<T> mTitleViews = new ArrayList<>();
    protected PagerTitleScroller mTitleScroller;

    /** The pager whose pages the titles stand for. */
    protected abstract ViewPager getPager();

    public void onTabClick(T titleView) {
        int index = mTitleViews.indexOf(titleView);
        if (index >= 0) {
            getPager().setCurrentItem(index, isSmoothScroll());
        }
    }

    protected boolean isSmoothScroll() {
        return true;
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleScroller != null) {
            mTitleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleScroller != null) {
            mTitleScroller.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
