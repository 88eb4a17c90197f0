package com.galvivo.utils;

import com.galvivo.net.data.DramaBean;

/**
 * Remembers which dramas the user has shared; a shared drama plays without the free-time limit.
 */
public class ShareHelper {

    private static final String KEY_SHARED = "drama_shared_";

    public static boolean isShared(DramaBean drama) {
        return drama != null && DefaultSPTools.getInstance().getBoolean(KEY_SHARED + drama.getId(), false);
    }

    public static void setShared(DramaBean drama) {
        if (drama != null) {
            DefaultSPTools.getInstance().putBoolean(KEY_SHARED + drama.getId(), true);
        }
    }
}
