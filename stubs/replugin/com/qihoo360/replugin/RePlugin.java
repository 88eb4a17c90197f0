// Stand-in for com.qihoo360.replugin.RePlugin (RePlugin plugin host): installing a plugin file
// records it under its name (the file name less its extension) and it is installed from then on; a
// missing file installs nothing. Nothing is loaded from the file: an installed plugin's classes,
// context and activities are the host's own.
package com.qihoo360.replugin;

import android.app.ActivityThread;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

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

    /** The class loader of an installed plugin, or null. */
    public static ClassLoader fetchClassLoader(String pluginName) {
        return isPluginInstalled(pluginName) ? RePlugin.class.getClassLoader() : null;
    }

    /** The context of an installed plugin, or null. */
    public static Context fetchContext(String pluginName) {
        return isPluginInstalled(pluginName) ? ActivityThread.currentApplication() : null;
    }

    public static Intent createIntent(String pluginName, String className) {
        return new Intent().setComponent(new ComponentName(pluginName, className));
    }

    /** Starts the activity of an installed plugin named by the intent's component; false if there is none. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !isPluginInstalled(component.getPackageName())) {
            return false;
        }
        try {
            context.startActivity(new Intent(intent).setClassName(context, component.getClassName()));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
