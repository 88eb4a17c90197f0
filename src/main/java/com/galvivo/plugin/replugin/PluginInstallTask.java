/*
 * Describes one plugin as Gson reads it from JSON with short keys such as pKey and vCode, taken
 * either from an asset file or from the value of a config entry. Its fields are filled only by
 * deserialization and are read through getters.
 */
package com.galvivo.plugin.replugin;

import com.google.gson.annotations.SerializedName;

public class PluginInstallTask {

    /**
     * 是否属性更新通知
     */
    @SerializedName(value = "pNotify")
    private boolean notify = true;
    /**
     * 插件key
     */
    @SerializedName(value = "pKey")
    private String key;
    /**
     * 插件名称
     */
    @SerializedName(value = "pName")
    private String name;
    /**
     * 描述
     */
    @SerializedName(value = "pDes")
    private String description;
    /**
     * 下载路径
     */
    @SerializedName(value = "pPath")
    private String path;
    /**
     * 插件刷新通知动作
     */
    @SerializedName(value = "pAction")
    private String action;

    /**
     * 需要加载的Fragment
     */
    @SerializedName(value = "pFragment")
    private String fragment;
    /**
     * 需要加载的Service
     */
    @SerializedName(value = "pService")
    private String service;
    /**
     * 插件启动加载
     */
    @SerializedName(value = "pStartLoad")
    private boolean startLoad;
    /**
     * 是否允许加载
     */
    @SerializedName(value = "pEnable")
    private boolean enable;
    /**
     * 加载最小PCode版本
     */
    @SerializedName(value = "pMinCode")
    private int minCode;
    /**
     * 插件版本
     */
    @SerializedName(value = "vCode")
    private int versionCode;

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getFragment() {
        return fragment;
    }

    /**
     * The key identifies a plugin throughout: when merging configs, when checking for duplicate
     * downloads, when matching notifications, and when naming the MD5-based download file.
     */
    public String getKey() {
        return key;
    }

    public int getMinCode() {
        return minCode;
    }

    public String getName() {
        return name;
    }

    /**
     * A path that starts with xn: names an asset to copy; any other path is turned into a full URL
     * before the download.
     */
    public String getPath() {
        return path;
    }

    public String getService() {
        return service;
    }

    /**
     * Compared as a plain int; a local asset copy replaces a config entry only when its value is
     * strictly greater.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * This is true when pNotify is absent from the JSON, because Gson runs the implicit no-arg
     * constructor, which applies the field initializer.
     */
    public boolean isNotify() {
        return notify;
    }

    public boolean isStartLoad() {
        return startLoad;
    }
}
