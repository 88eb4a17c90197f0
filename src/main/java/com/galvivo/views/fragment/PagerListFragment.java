package com.galvivo.views.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvivo.base.BaseListFragment;

/**
 * A card list page of a pager host. It sets its list up and loads it the first time it is
 * visible: then initFragment() runs.
 */
public abstract class PagerListFragment extends BaseListFragment implements IPagerFragment {
    protected PagerTag mPagerTag;
    private boolean mListInitialized;
    private boolean mViewReady;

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

    /**
     * Runs once, the first time the page is visible, after its list is set up.
     */
    public void initFragment() {
    }

    @Override
    public void doInitialize() {
    }

    @Override
    protected void initList() {
        mViewReady = true;
        initIfVisible();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initIfVisible();
    }

    private void initIfVisible() {
        if (mViewReady && !mListInitialized && getUserVisibleHint()) {
            mListInitialized = true;
            super.initList();
            initFragment();
        }
    }
}
