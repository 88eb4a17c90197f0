/*
 * Converts dip to pixels and reads the screen width in pixels from the display metrics.
 */
package com.galvivo.utils.system;

import android.content.Context;

public class UIUtils {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds: 10 dip at density 2.75 is 27.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
