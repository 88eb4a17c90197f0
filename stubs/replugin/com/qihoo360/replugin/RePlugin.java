// Stand-in for com.qihoo360.replugin.RePlugin (RePlugin plugin host): installing a plugin file
// records it under its name (the file name less its extension) and it is installed from then on; a
// missing file installs nothing. Nothing is loaded from the file.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RePlugin {

    private static final Map<String, PluginInfo> installed = new ConcurrentHashMap<>();

    /** The installed plugin, or null when the file is not there. */
    public static PluginInfo install(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        PluginInfo info = new PluginInfo(name, file.getPath());
        installed.put(name, info);
        return info;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return installed.containsKey(pluginName);
    }
}
