/*
 * Holds the plugin config list as pairs of a key and a JSON value, and keeps one process-wide copy
 * that mirrors what is stored in preferences under the RepluginConfigModel key. save writes the
 * object and makes it the cached instance. getCached returns that instance or, on its first call,
 * loads it from preferences, creating an empty model if nothing is stored.
 */
package com.galvivo.replugin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.List;

/**
 * 插件配置信息
 */
public class RepluginConfigModel {

    private static RepluginConfigModel instance;

    @Expose
    @SerializedName(value = "code")
    private int statusCode;

    @SerializedName("data")
    public List<ConfigListBean> configList;

    /**
     * The load path ends in save, which sets instance, so the returned value is never null.
     */
    public static synchronized RepluginConfigModel getCached() {
        if (instance != null) {
            return instance;
        }
        RepluginConfigModel model = PreferencesUtils.getObject(
                GlobalApp.appContext, "RepluginConfigModel", RepluginConfigModel.class, null);
        if (model == null) {
            model = new RepluginConfigModel();
        }
        model.save();
        return instance;
    }


    public void setConfigList(List<ConfigListBean> configList) {
        this.configList = configList;
    }

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    public synchronized void save() {
        PreferencesUtils.putObject(GlobalApp.appContext, "RepluginConfigModel", this, null);
        instance = this;
        DLog.d(this);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {

    }

    /**
     * RepluginConfig parses each value as a PluginInstallTask serialized to JSON, matched to its
     * entry by key.
     */
    public static class ConfigListBean {
        @SerializedName(value = "kKey")
        private String key;
        @SerializedName(value = "kValue")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
