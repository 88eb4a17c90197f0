package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Tag cell of the full tag list (ActivityTagsAndActors): icon over name; a tap opens the filter for the tag.
 */
public class FeedIndexClassesItem2CardImpl extends FeedIndexClassesItemCardImpl {

    public FeedIndexClassesItem2CardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesItem2CardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesItem2CardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_classes_item2_card;
    }
}
