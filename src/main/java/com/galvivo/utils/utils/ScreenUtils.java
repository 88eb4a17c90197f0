/*
 * Reads the screen width in pixels from the resources held by GlobalApp.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class ScreenUtils {

    public static int getScreenWidth() {
        return GlobalApp.getResources().getDisplayMetrics().widthPixels;
    }
}
