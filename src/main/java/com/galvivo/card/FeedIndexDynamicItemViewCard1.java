package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Drama of a topic in style 1: landscape still with the name below, two a row.
 */
public class FeedIndexDynamicItemViewCard1 extends MovieItemCardImpl {

    public FeedIndexDynamicItemViewCard1(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_horiz_impl;
    }
}
