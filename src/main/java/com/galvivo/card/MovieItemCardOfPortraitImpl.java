/*
 * Poster card that keeps all of MovieItemCardImpl's binding and fixes the layout to the portrait
 * poster, the same resource FeedIndexDynamicItemViewCard0 returns. The constructors only forward
 * to the parent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Poster card that keeps the portrait layout whatever the layout style.
 */
public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {

    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }

    public MovieItemCardOfPortraitImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardOfPortraitImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_impl;
    }
}
