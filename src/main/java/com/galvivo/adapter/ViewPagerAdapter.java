/*
 * Pager adapter that makes each page once through createView and keeps it in a list indexed by
 * position. destroyItem only detaches the view, so a page scrolled back into range is the same
 * view object.
 */
package com.galvivo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of views that keeps every page view it made, by position, so a listener can reach
 * them while the pager scrolls.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mCacheViews = new ArrayList<>();

    protected abstract View createView(ViewGroup container, int position);

    public List<View> getCacheViews() {
        return mCacheViews;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pads the list with nulls up to the position: asking for page 2 first grows an empty list
        // to three slots.
        while (mCacheViews.size() <= position) {
            mCacheViews.add(null);
        }
        View view = mCacheViews.get(position);
        if (view == null) {
            view = createView(container, position);
            mCacheViews.set(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned for a page is its view itself.
        return view == object;
    }
}
