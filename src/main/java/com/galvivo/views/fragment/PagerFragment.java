/*
 * Holds the PagerTag that a pager host or adapter assigns through setPagerTag and returns it
 * unchanged, so the host can match this page by tag; getFragment returns the page itself.
 */
package com.galvivo.views.fragment;

import androidx.fragment.app.Fragment;

import com.galvivo.base.BaseFragment;

/**
 * A plain fragment page of a pager host.
 */
public abstract class PagerFragment extends BaseFragment implements IPagerFragment {
    protected PagerTag mPagerTag;

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    @Override
    public PagerTag getFragmentTag() {
        return mPagerTag;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
