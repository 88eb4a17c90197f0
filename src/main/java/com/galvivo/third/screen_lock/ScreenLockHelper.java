package com.galvivo.third.screen_lock;

import com.galvivo.utils.DefaultSPTools;

/**
 * Whether the lock screen is shown when the screen goes off; the user's choice from the settings.
 */
public class ScreenLockHelper {

    private static final String SP_KEY_ENABLED = "sp_key_screen_lock_enabled";

    public static void setEnabled(boolean enabled) {
        DefaultSPTools.getInstance().putBoolean(SP_KEY_ENABLED, enabled);
    }

    public static boolean isEnabled() {
        return DefaultSPTools.getInstance().getBoolean(SP_KEY_ENABLED, false);
    }
}
