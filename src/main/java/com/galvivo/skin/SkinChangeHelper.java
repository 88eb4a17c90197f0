package com.galvivo.skin;

import android.content.Context;

import com.galvivo.utils.DefaultSPTools;

/**
 * Keeps the chosen skin; the app starts with the one saved last (the default skin when none was).
 */
public class SkinChangeHelper {
    private static final String SP_KEY_SKIN = "skin.current";
    public static final String DEFAULT_SKIN = "default";
    private static final SkinChangeHelper instance = new SkinChangeHelper();

    private String currentSkin = DEFAULT_SKIN;

    public static SkinChangeHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        currentSkin = DefaultSPTools.getInstance().getString(SP_KEY_SKIN, DEFAULT_SKIN);
    }
}
