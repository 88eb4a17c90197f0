package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Creates the item view for a card type.
 */
public interface ICardItemFactory<D, V extends ICardItemView<D>> {
    V createCardView(Context context, int type);
}
