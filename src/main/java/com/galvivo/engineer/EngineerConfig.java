/*
 * Holds the engineer-mode switches in one shared object, loaded from default preferences on first
 * use and written back by save.
 */
package com.galvivo.engineer;

import com.galvivo.utils.DefaultSPTools;

/**
 * Engineer mode: hidden developer options, switched on from the settings screen.
 */
public class EngineerConfig {
    private static final String SP_KEY_ENABLED = "engineer.enabled";
    private static final String SP_KEY_LOGGER = "engineer.logger";
    private static EngineerConfig instance;

    public boolean enabled;
    public boolean showLogger;

    /**
     * Preferences are read only when the instance is created; later changes to the public fields
     * persist only after save is called.
     */
    public static synchronized EngineerConfig getInstance() {
        if (instance == null) {
            instance = new EngineerConfig();
            instance.enabled = DefaultSPTools.getInstance().getBoolean(SP_KEY_ENABLED, false);
            instance.showLogger = DefaultSPTools.getInstance().getBoolean(SP_KEY_LOGGER, false);
        }
        return instance;
    }

    public void save() {
        DefaultSPTools.getInstance().putBoolean(SP_KEY_ENABLED, enabled);
        DefaultSPTools.getInstance().putBoolean(SP_KEY_LOGGER, showLogger);
    }
}
