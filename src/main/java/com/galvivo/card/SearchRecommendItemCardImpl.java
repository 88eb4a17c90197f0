package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * One drama of the recommended row under search: poster, name and info, taps open it.
 */
public class SearchRecommendItemCardImpl extends MovieItemCardImpl {

    public SearchRecommendItemCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_search_recommend_item_card;
    }
}
