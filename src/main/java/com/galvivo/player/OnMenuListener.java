package com.galvivo.player;

import android.view.View;

/**
 * A settings panel pick: category 0 size, 1 player, 3 speed, with the item's value.
 */
public interface OnMenuListener {

    void onMenuSelected(View view, int category, Object value);
}
