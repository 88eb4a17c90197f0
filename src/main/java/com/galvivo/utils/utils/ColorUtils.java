package com.galvivo.utils.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorUtils {

    /** Muted placeholder colours; white text stays readable on each. */
    private static final int[] PLACEHOLDER_COLORS = {
            0xFF5C6B7A, 0xFF6B5C7A, 0xFF7A6B5C, 0xFF5C7A6B, 0xFF7A5C6B, 0xFF6B7A5C
    };

    /** A placeholder colour picked from the uri, so the same uri always gets the same colour. */
    public static Drawable getColorDrawable(String uri) {
        int index = uri == null ? 0 : Math.abs(uri.hashCode() % PLACEHOLDER_COLORS.length);
        return new ColorDrawable(PLACEHOLDER_COLORS[index]);
    }

    /** True when the colour is light enough that dark text belongs on it. */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
