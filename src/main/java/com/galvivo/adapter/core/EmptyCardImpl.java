package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Card for a type the factory does not know: an empty view of no height.
 */
public class EmptyCardImpl extends AbsCardItemView {

    public EmptyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void bindData(CardItemData data) {
    }
}
