/*
 * Loads the setting under "config.bbs.setting" with null as the third argument, and holds an
 * apiUrl string plus a boxed enable flag that starts as false.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigBbsSetting {

    @SerializedName("apiUrl")
    private String apiUrl;
    @SerializedName("enable")
    private Boolean enable = false;

    public static ConfigBbsSetting load() {
        return GlobalConfig.getInstance().getConfig("config.bbs.setting", ConfigBbsSetting.class, null);
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public Boolean getEnable() {
        return enable;
    }
}
