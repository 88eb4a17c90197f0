package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Actor cell of the full actor list (ActivityTagsAndActors): a larger avatar over the name; a tap opens the filter for the actor.
 */
public class FeedIndexActorsItem2CardImpl extends FeedIndexActorsItemCardImpl {

    public FeedIndexActorsItem2CardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsItem2CardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsItem2CardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_actors_item2_card;
    }
}
