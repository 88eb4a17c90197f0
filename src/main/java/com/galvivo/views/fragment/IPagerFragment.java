package com.galvivo.views.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is one page of a PagerHostFragment.
 */
public interface IPagerFragment {
    void setPagerTag(PagerTag pagerTag);

    PagerTag getFragmentTag();

    Fragment getFragment();
}
