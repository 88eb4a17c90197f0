/*
 * Builds the plugin config list by fetching it from the server and merging in plugin descriptions
 * bundled as JSON files under the plugin assets folder. loadConfig sends the request and, on both
 * success and failure, passes the body (or null) to handleConfigResponse. That method parses the
 * body, adds or upgrades entries from local assets by key and version, stores the result through
 * RepluginConfigModel.save, and then calls the listener. The listener is called even when the
 * request fails.
 */
package com.galvivo.replugin;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galvivo.net.BaseApiService;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.replugin.PluginInstallTask;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.GsonHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RepluginConfig {

    private static RepluginConfig instance;

    /**
     * The domain stored under config_domain_data takes precedence; an empty stored value falls
     * back to BaseConfig.domain.
     */
    private String buildPluginListUrl() {
        if (TextUtils.isEmpty(getConfigDomain())) {
            return BaseConfig.domain + "/api/plugin/getPluginList.do?brief=true";
        } else {
            return getConfigDomain() + "/api/plugin/getPluginList.do?brief=true";
        }
    }

    public static String getConfigDomain() {
        return DefaultSPTools.getInstance().getString("config_domain_data", BaseConfig.domain);
    }

    public static RepluginConfig getInstance() {
        if (instance == null) {
            synchronized (RepluginConfig.class) {
                if (instance == null) {
                    instance = new RepluginConfig();
                }
            }
        }
        return instance;
    }

    public void loadConfig(final OnRepluginConfigListener listener) {

        String url = buildPluginListUrl();

        BaseApiService.getInstance().get(url)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Passing null makes the handler fall back to an empty list, so a failed
                        // request still yields a config built from local assets.
                        handleConfigResponse(null, listener);
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleConfigResponse(result, listener);
                    }
                });
    }

    private void handleConfigResponse(String json, OnRepluginConfigListener listener) {
        RepluginConfigModel model = null;
        if (!TextUtils.isEmpty(json)) {
            model = GsonHelper.getInstance().fromJson(json, RepluginConfigModel.class);
        }
        // An empty body, a body Gson turns into null, a missing list or an empty list all reset to
        // a fresh model with code 200, so the merged result can still be saved.
        if (model == null || model.getConfigList() == null || model.getConfigList().size() == 0) {
            model = new RepluginConfigModel();
            model.setStatusCode(200);
            model.setMessage("");
            model.setConfigList(new ArrayList<RepluginConfigModel.ConfigListBean>());
        }

        //读取本地插件信息
        List<PluginInstallTask> localPlugins = loadLocalPlugins();
        for (int i = 0; i < localPlugins.size(); i++) {
            // Example: the server lists key a with vCode 3 and an asset gives key a with vCode 5,
            // so the entry at a's index is replaced by the asset's JSON. With vCode 3 or less, the
            // server entry stays. Asset keys the server does not list are appended.
            int index = findIndexByKey(model.configList, localPlugins.get(i).getKey());
            if (index == -1) {
                RepluginConfigModel.ConfigListBean bean = new RepluginConfigModel.ConfigListBean();
                bean.setKey(localPlugins.get(i).getKey());
                bean.setValue(GsonHelper.getInstance().toJson(localPlugins.get(i)));
                model.getConfigList().add(bean);
            } else {
                //判断版本号
                if (isNewerThan(localPlugins.get(i), model.getConfigList().get(index).getValue())) {
                    RepluginConfigModel.ConfigListBean bean = new RepluginConfigModel.ConfigListBean();
                    bean.setKey(localPlugins.get(i).getKey());
                    bean.setValue(GsonHelper.getInstance().toJson(localPlugins.get(i)));
                    model.getConfigList().set(index, bean);
                }
            }
        }

        // A server response with a non-200 code and a non-empty list still reaches the listener
        // but is not saved.
        if (model != null && model.getStatusCode() == 200 && model.getConfigList() != null) {
            model.save();
        }

        listener.onConfigLoaded(model);
    }

    /**
     * A cached value that Gson turns into null counts as not older, so the existing entry is kept.
     */
    private boolean isNewerThan(PluginInstallTask localTask, String value) {
        PluginInstallTask cacheTask = GsonHelper.getInstance().fromJson(value, PluginInstallTask.class);
        if (cacheTask == null) {
            return false;
        }
        return localTask.getVersionCode() > cacheTask.getVersionCode();
    }

    /**
     * Returns the index of the first entry whose key equals the given key, or -1 if none does.
     */
    private int findIndexByKey(List<RepluginConfigModel.ConfigListBean> list, String key) {
        int result = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Any exception stops the scan and returns the tasks parsed so far. Every file whose name
     * contains .json is read, and files that parse to null are skipped.
     */
    public List<PluginInstallTask> loadLocalPlugins() {
        AssetManager assetManager = GlobalApp.getContext().getAssets();
        List<PluginInstallTask> plugins = new ArrayList<>();
        InputStream ips = null;
        try {
            String[] files = assetManager.list("plugin");
            for (String file : files) {
                if (file.contains(".json")) {
                    ips = assetManager.open("plugin/" + file);
                    StringBuilder sb = FileUtils.readStream(ips, "utf8");
                    String json = sb.toString();
                    PluginInstallTask task = GsonHelper.getInstance().fromJson(json, PluginInstallTask.class);
                    if (task != null) {
                        plugins.add(task);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(ips);
        }
        return plugins;
    }

    interface OnRepluginConfigListener {

        void onConfigLoaded(RepluginConfigModel model);
    }
}
