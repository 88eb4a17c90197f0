package com.galvivo.utils.global;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtilsWrapper {

    /** True on large and extra large screens (tablets, TVs). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
