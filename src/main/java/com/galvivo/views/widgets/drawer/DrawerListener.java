package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * Hears a DrawerView finish opening or closing. Screens implement either pair of names.
 */
public interface DrawerListener {
    default void onOpened(View view) {
        onDrawerOpened(view);
    }

    default void onClosed(View view) {
        onDrawerClosed(view);
    }

    default void onDrawerOpened(View view) {
    }

    default void onDrawerClosed(View view) {
    }
}
