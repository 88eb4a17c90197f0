/*
 * A page for PagerHostLayout that is its own page view. getLayout() returns this object, the tag
 * set by the host is kept for lookups by tag, and visibility hints are ignored unless a subclass
 * overrides setUserVisibleHint.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A plain view page of a PagerHostLayout.
 */
public abstract class PagerLayout extends BaseLayout implements IPagerLayout {
    protected PagerTag mPagerTag;

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getLayout() {
        // The page is its own view, so the host adds this very object to the pager.
        return this;
    }

    @Override
    public PagerTag getLayoutTag() {
        return mPagerTag;
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        mPagerTag = tag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
