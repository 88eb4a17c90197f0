/*
 * Card for one drama that keeps all of MovieItemCardImpl's behaviour and only swaps in the
 * portrait poster layout. Its three constructors just pass their arguments up.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Drama of a topic in style 0, 3 or 5: portrait poster, three a row.
 */
public class FeedIndexDynamicItemViewCard0 extends MovieItemCardImpl {

    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Same resource as MovieItemCardOfPortraitImpl, so the two cards look alike.
        return R.layout.vips_movie_card_impl;
    }
}
