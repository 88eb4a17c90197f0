package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;

/**
 * Drama of a topic in style 2, 4 or 6: landscape still with the name laid over it, two a row.
 */
public class FeedIndexDynamicItemViewCard2 extends MovieItemCardImpl {

    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_dynamic_item_card_2;
    }
}
