/*
 * Gson model of one configurable home tab or function entry. Terse JSON keys are mapped onto more
 * descriptive field names. The object is read-only after deserialisation, and missing keys leave
 * null or false.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tab ("tag" f0..f13, or a plugin tab) of the home screen or an entry of the function list (cloud config).
 */
public class HomeTabs implements Serializable {
    /**
     * The JSON key "tag" fills the field key.
     */
    @SerializedName("tag")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    /**
     * The JSON key "icon" fills iconUrl.
     */
    @SerializedName("icon")
    private String iconUrl;
    /**
     * A string, not a number, so callers parse it before using it for order.
     */
    @SerializedName("index")
    private String index;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    @SerializedName("extra")
    private String extra;
    /**
     * "plugin" and "view" name a plugin and a view class as strings.
     */
    @SerializedName("plugin")
    private String pluginName;
    @SerializedName("view")
    private String pluginViewClassName;
    /**
     * "open" fills isDefault and "enable" fills isShow; both are false when the key is missing.
     */
    @SerializedName("open")
    private boolean isDefault;
    @SerializedName("enable")
    private boolean isShow;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isShow() {
        return isShow;
    }
}
