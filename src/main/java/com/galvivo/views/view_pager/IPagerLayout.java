package com.galvivo.views.view_pager;

import android.view.View;

import com.galvivo.views.fragment.PagerTag;

/**
 * A view that is one page of a PagerHostLayout.
 */
public interface IPagerLayout {
    View getLayout();

    PagerTag getLayoutTag();

    void setPagerTag(PagerTag tag);

    /**
     * The page became the shown one (true) or stopped being it.
     */
    void setUserVisibleHint(boolean isVisibleToUser);
}
