/*
 * Gives the inherited title scroller a type in this package, with the constructors that code and
 * layout inflation call.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title row of a PagerHostLayout.
 */
public class PagerTitleScroller extends com.galvivo.views.fragment.PagerTitleScroller {

    public PagerTitleScroller(Context context) {
        super(context);
    }

    public PagerTitleScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
