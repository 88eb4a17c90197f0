/*
 * Holds a server config response and keeps one shared copy of it. The response is a list of
 * key/value entries plus a code, read by Gson from "data" and "code". getInstance returns the
 * cached copy, or on first call loads it from preferences (or starts empty) and persists it. save
 * writes any instance to preferences under the same key and makes it the shared one. findValue
 * looks up entries by key.
 */
package com.galvivo.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.List;

public class GlobalConfigModel {
    @SerializedName("data")
    public List<ConfigListBean> configList;

    @Expose
    @SerializedName("code")
    private int code;

    private static GlobalConfigModel instance;

    /**
     * The static field is assigned only inside save, so the return relies on inst.save() having
     * run just before it.
     */
    public static synchronized GlobalConfigModel getInstance() {
        if (null != instance) {
            return instance;
        }

        GlobalConfigModel inst = PreferencesUtils.getObject(GlobalApp.appContext, "GlobalConfigModel", GlobalConfigModel.class, null);
        if (null == inst) {
            inst = new GlobalConfigModel();
        }
        inst.save();
        return instance;
    }

    /**
     * Scans the entries in order and returns the first matching value, so with duplicate keys the
     * earliest wins; a null list, a null key or no match all give null.
     */
    public String findValue(String key) {
        if (null == configList || null == key) {
            return null;
        }

        for (int i = 0; i < configList.size(); i++) {
            if (key.equals(configList.get(i).key)) {
                return configList.get(i).value;
            }
        }

        return null;
    }


    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    @Override
    public String toString() {
        return GsonHelper.getInstance().toJson(configList);
    }


    /**
     * Persists this object, then makes it the instance that getInstance hands out.
     */
    public synchronized void save() {
        PreferencesUtils.putObject(GlobalApp.appContext, "GlobalConfigModel", this, null);
        instance = this;
        DLog.log(this);
    }

    public int getCode() {
        return code;
    }

    public static class ConfigListBean {
        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @SerializedName("keyName")
        private String key;

        @SerializedName("keyValue")
        private String value;
    }
}
