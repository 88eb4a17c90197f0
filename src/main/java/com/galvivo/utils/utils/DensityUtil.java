/*
 * Converts dp to pixels by the system density, rounding positive results to the nearest pixel.
 */
package com.galvivo.utils.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
