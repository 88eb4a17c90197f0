/*
 * Fills the same page role as PagerLayout, but on top of BaseListLayout. getLayout() returns this
 * object, the tag the host sets is stored for lookups by tag, and visibility hints do nothing
 * unless a subclass overrides setUserVisibleHint.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseListLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A card list page of a PagerHostLayout.
 */
public abstract class PagerListLayout extends BaseListLayout implements IPagerLayout {
    protected PagerTag mPagerTag;

    public PagerListLayout(Context context) {
        super(context);
    }

    public PagerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getLayout() {
        // Returns this object, so the host's adapter adds the list layout itself to the pager.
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
