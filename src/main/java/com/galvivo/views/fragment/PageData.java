package com.galvivo.views.fragment;

/**
 * A page of PagerHostFragmentN: the fragment class the adapter creates, and its tag.
 */
public class PageData {
    public Class fragmentClass;
    public PagerTag pagerTag;

    public PageData(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
