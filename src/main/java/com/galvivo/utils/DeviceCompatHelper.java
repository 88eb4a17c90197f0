/*
 * Maps whether the device counts as a TV to the numeric codes the app uses. isTvDevice needs both
 * the compat-pad config flag and a large screen. getDeviceCategory and getPlatformCategory combine
 * that with the layout orientation into 2/4 (horizontal) or 3/5 (vertical). The other getters
 * return 2 on a TV and 1 otherwise, except the tier getters, which return 4/2 and 5/3.
 */
package com.galvivo.utils;

import android.content.res.Configuration;

import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.utils.global.CommonUtilsWrapper;

public class DeviceCompatHelper {

    private static DeviceCompatHelper instance;

    public static DeviceCompatHelper getInstance() {
        // Created on first use and kept for the process.
        if (instance == null) {
            instance = new DeviceCompatHelper();
        }
        return instance;
    }

    public static boolean isNightMode() {
        // Masks uiMode down to its night bits, so other mode flags do not affect the result.
        return (GlobalApp.getContext().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Horizontal TV gives 4, horizontal non-TV 2, vertical TV 5, and vertical non-TV 3.
     */
    public int getDeviceCategory() {
        if (GCDefaultConst.isHorizontalLayout()) {
            if (isTvDevice()) {
                return 4;
            } else {
                return 2;
            }
        } else {
            if (isTvDevice()) {
                return 5;
            } else {
                return 3;
            }
        }
    }

    public int getScreenType() {
        if (isTvDevice()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getLayoutType() {
        if (isTvDevice()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getPlatformCategory() {
        if (GCDefaultConst.isHorizontalLayout()) {
            if (isTvDevice()) {
                return 4;
            } else {
                return 2;
            }
        } else {
            if (isTvDevice()) {
                return 5;
            } else {
                return 3;
            }
        }
    }

    public int getCacheType() {
        if (isTvDevice()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getDecodeType() {
        if (isTvDevice()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getRenderType() {
        if (isTvDevice()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getPremiumTier() {
        if (isTvDevice()) {
            return 4;
        } else {
            return 2;
        }
    }

    public int getStandardTier() {
        if (isTvDevice()) {
            return 5;
        } else {
            return 3;
        }
    }

    public boolean isTvDevice() {
        // The config flag is checked first, so with it off the screen size is never queried.
        if (!ConfigSystemCommon.load().isCompatPad()) {
            return false;
        }
        return CommonUtilsWrapper.isLargeScreen(GlobalApp.getContext());
    }

    /**
     * Lifts non-TV categories to their TV counterparts (2 to 4, 3 to 5) only on a TV; on a
     * horizontal TV, adjustForTv(2) equals getDeviceCategory().
     */
    public int adjustForTv(int category) {
        if (isTvDevice()) {
            if (category == 2) {
                return 4;
            }
            if (category == 3) {
                return 5;
            }
        }
        return category;
    }

    public int getTypeForMode(int mode) {
        // Mode 0 gives the layout-aware category; every other mode only distinguishes TV (2) from
        // non-TV (1).
        if (mode == 0) {
            return DeviceCompatHelper.getInstance().getDeviceCategory();
        }
        if (isTvDevice()) {
            return 2;
        }
        return 1;
    }

}
