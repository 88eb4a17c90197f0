/*
 * Search bar card with two tap targets: the search box opens the search screen, and the filter
 * button opens the filter screen for the category in typeId1. The card takes no adapter data. Its
 * owner sets the category through setTypeId1, and the value is read only when the button is
 * clicked.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.search.ActivitySearch;

import java.util.HashMap;

/**
 * Search bar over the home pages: the box opens search, the filter button the filter screen of
 * the page's category (typeId1, 0 on the feed).
 */
public class FeedSearchLayoutCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Stays 0 unless setTypeId1 is called. It may change at any time after initView, because only
     * the click reads it.
     */
    private int typeId1 = 0;

    public FeedSearchLayoutCardImpl(Context context) {
        super(context);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_search_layout_card;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.layout_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_filter).setOnClickListener(this);
    }

    public void setTypeId1(int typeId1) {
        this.typeId1 = typeId1;
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_search) {
            ActivitySearch.start(getContext());
        } else if (v.getId() == R.id.tv_filter) {
            // Passes the current category along with an empty parameter map.
            FragmentFilterAll.start(getContext(), typeId1, new HashMap<>());
        }
    }
}
