/*
 * Poster card that takes all its drama binding from MovieItemCardImpl and fixes the layout to the
 * landscape still, the same resource FeedIndexDynamicItemViewCard1 uses. The constructors only
 * forward to the parent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Poster card that always takes the horizontal (landscape) layout.
 */
public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {

    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    public MovieItemCardOfHorizonImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardOfHorizonImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_horiz_impl;
    }
}
