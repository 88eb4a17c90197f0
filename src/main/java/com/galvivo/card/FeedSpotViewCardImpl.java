package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Feed grid card of the portrait style: poster with the name and info laid over its foot.
 */
public class FeedSpotViewCardImpl extends MovieItemCardImpl {

    public FeedSpotViewCardImpl(Context context) {
        super(context);
    }

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_spot_view_card;
    }
}
