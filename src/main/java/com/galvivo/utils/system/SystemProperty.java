/*
 * Reads system dimensions by resource name from the "android" package and stores the keyboard
 * height in DefaultSPTools under one key.
 */
package com.galvivo.utils.system;

import android.content.Context;

import com.galvivo.utils.DefaultSPTools;

public class SystemProperty {

    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    /** Remembers the last soft keyboard height, in pixels. */
    public static void setKeyboardHeight(Context context, int height) {
        DefaultSPTools.getInstance().putInt(KEY_KEYBOARD_HEIGHT, height);
    }

    private static int getDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing bar height gives 0
        // pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
