/*
 * Component provider for a plugin framework. It lists plugin install tasks, checks the install and
 * running state of a plugin by key, loads plugin contexts, fragments and views, and starts plugin
 * activities. The attach, create, low-memory, trim-memory and configuration methods take the same
 * arguments as the matching Application lifecycle callbacks.
 */
package com.galvivo.plugin.provider;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.replugin.PluginInstallTask;

import java.util.List;

public interface IRepluginProvider extends IComponentProvider {

    List<PluginInstallTask> getPluginList();

    PluginInstallTask getPluginByKey(String key);

    boolean isPluginInstalled(String key);

    boolean isPluginRunning(String key);

    Fragment getPluginFragment(String key, String fragmentName);

    View getPluginView(String key, String viewName);

    Context loadPlugin(String name);

    void startPreload();

    void attachRePluginBaseContext(Application application);

    void startTask();

    void onRePluginCreate();

    void onRePluginLowMemory();

    void onRePluginTrimMemory(int level);

    void onRePluginConfigurationChanged(Configuration newConfig);

    /**
     * Starts an activity from the plugin identified by key, passing the given extras.
     */
    void safeStartActivity(Context context, String key, String className, Bundle extras);

}
