package com.galvivo.replugin;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.plugin.replugin.PluginInstallTask;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin component over the RePlugin host: the plugin list from the server, the download and
 * install of the plugins not installed yet, and the fragments, views and activities of a plugin.
 * A plugin's classes are looked up by name once the plugin is loaded.
 */
@NotProguard
public class RepluginProvider implements IRepluginProvider {

    private static final String TAG = "RepluginProvider";

    private Context mContext;
    private final Set<String> mRunningPlugins = ConcurrentHashMap.newKeySet();

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RepluginDownloadManager.getInstance().setProvider(this);
        startTask();
    }

    @Override
    public List<PluginInstallTask> getPluginList() {
        return tasksOf(RepluginConfigModel.getCached());
    }

    private static List<PluginInstallTask> tasksOf(RepluginConfigModel model) {
        List<PluginInstallTask> tasks = new ArrayList<>();
        if (model == null || model.getConfigList() == null) {
            return tasks;
        }
        for (RepluginConfigModel.ConfigListBean bean : model.getConfigList()) {
            PluginInstallTask task = GsonHelper.getInstance().fromJson(bean.getValue(), PluginInstallTask.class);
            if (task != null) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public PluginInstallTask getPluginByKey(String key) {
        for (PluginInstallTask task : getPluginList()) {
            if (TextUtils.equals(task.getKey(), key)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public boolean isPluginInstalled(String key) {
        return !TextUtils.isEmpty(key) && RePlugin.isPluginInstalled(key);
    }

    @Override
    public boolean isPluginRunning(String key) {
        return mRunningPlugins.contains(key);
    }

    /**
     * Installs a downloaded plugin file. The host knows a plugin by the name of its file, so a file
     * of a listed plugin is first named after the plugin's key.
     */
    public boolean install(String path) {
        File file = new File(path);
        for (PluginInstallTask task : getPluginList()) {
            if (RepluginDownloadTask.getDownloadFile(task).equals(file)) {
                File named = new File(file.getParentFile(), task.getKey() + ".apk");
                if (file.renameTo(named)) {
                    file = named;
                }
                break;
            }
        }
        boolean installed = RePlugin.install(file.getPath()) != null;
        DLog.d(TAG, "install " + file + ": " + installed);
        return installed;
    }

    @Override
    public Fragment getPluginFragment(String key, String fragmentName) {
        if (loadPlugin(key) == null) {
            return null;
        }
        try {
            return (Fragment) Class.forName(fragmentName, true, RePlugin.fetchClassLoader(key)).newInstance();
        } catch (Exception e) {
            DLog.d(TAG, "no fragment " + fragmentName + " in " + key + ": " + e);
            return null;
        }
    }

    @Override
    public View getPluginView(String key, String viewName) {
        Context context = loadPlugin(key);
        if (context == null) {
            return null;
        }
        try {
            return (View) Class.forName(viewName, true, RePlugin.fetchClassLoader(key)).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            DLog.d(TAG, "no view " + viewName + " in " + key + ": " + e);
            return null;
        }
    }

    /**
     * @return the plugin's context, or null when the plugin is not installed
     */
    @Override
    public Context loadPlugin(String name) {
        if (!isPluginInstalled(name)) {
            return null;
        }
        Context context = RePlugin.fetchContext(name);
        if (context != null) {
            mRunningPlugins.add(name);
        }
        return context;
    }

    @Override
    public void startPreload() {
        for (PluginInstallTask task : getPluginList()) {
            if (task.isStartLoad()) {
                loadPlugin(task.getKey());
            }
        }
    }

    @Override
    public void attachRePluginBaseContext(Application application) {
        mContext = application;
    }

    /**
     * Loads the plugin list and downloads the enabled plugins that this version of the app can
     * load and that are not installed yet; each is installed when its download ends.
     */
    @Override
    public void startTask() {
        RepluginConfig.getInstance().loadConfig(model -> {
            List<PluginInstallTask> downloads = new ArrayList<>();
            for (PluginInstallTask task : tasksOf(model)) {
                if (task.isEnable() && task.getMinCode() <= BaseConfig.versionCode && !isPluginInstalled(task.getKey())) {
                    downloads.add(task);
                }
            }
            RepluginDownloadManager.getInstance().downloadPlugins(downloads);
            startPreload();
        });
    }

    // The host keeps no state of its own across the application's life cycle.
    @Override
    public void onRePluginCreate() {
    }

    @Override
    public void onRePluginLowMemory() {
    }

    @Override
    public void onRePluginTrimMemory(int level) {
    }

    @Override
    public void onRePluginConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void safeStartActivity(Context context, String key, String className, Bundle extras) {
        if (loadPlugin(key) == null) {
            return;
        }
        Intent intent = RePlugin.createIntent(key, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (!RePlugin.startActivity(context, intent)) {
                DLog.d(TAG, "no activity " + className + " in " + key);
            }
        } catch (ActivityNotFoundException e) {
            DLog.d(TAG, "no activity " + className + " in " + key);
        }
    }
}
