/*
 * Loads the setting under "config.index.hotrecommend" with null as the third argument, and exposes
 * its list key as one plain String rather than a parsed list.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigIndexHotRecommend {

    @SerializedName("list")
    private String list;

    public static ConfigIndexHotRecommend load() {
        return GlobalConfig.getInstance().getConfig("config.index.hotrecommend", ConfigIndexHotRecommend.class, null);
    }

    public String getList() {
        return list;
    }
}
