/*
 * Scales the pager's cached page views in step with the swipe offset: the page being left shrinks
 * toward 0.8 and its neighbours grow toward 1.0.
 */
package com.galvivo.module.feed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.ViewPagerAdapter;

public class MainPagerListenerImpl implements ViewPager.OnPageChangeListener{
    private ViewPagerAdapter mPagerAdapter;
    private int mCurPosition;

    public MainPagerListenerImpl(ViewPagerAdapter adapter) {
        mPagerAdapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scaleViews(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // When the selection changes, the new page settles at full size and its neighbours at 0.8.
        if (position != mCurPosition) scaleViews(position, 0);
        mCurPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void doScale(View v, float progress) {
        if (v == null) return;
        // Maps progress 0 to 1 onto scale 0.8 to 1.0. For example, at position 2 with offset 0.25,
        // pages 1 and 3 scale to 0.85 and page 2 to 0.95.
        float scale = 0.8f + progress * 0.2f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    private void scaleViews(int position, float progress) {
        if (position - 1 >= 0) {
            doScale(mPagerAdapter.getCacheViews().get(position - 1), progress);
        }
        if (position + 1 < mPagerAdapter.getCacheViews().size()) {
            doScale(mPagerAdapter.getCacheViews().get(position + 1), progress);
        }
        doScale(mPagerAdapter.getCacheViews().get(position), 1 - progress);
    }

}
