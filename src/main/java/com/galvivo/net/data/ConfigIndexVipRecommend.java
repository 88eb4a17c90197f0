/*
 * Loads the setting under "config.index.viprecommend" with null as the third argument, and exposes
 * its list key as one plain String rather than a parsed list.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigIndexVipRecommend {

    @SerializedName("list")
    private String list;

    public static ConfigIndexVipRecommend load() {
        return GlobalConfig.getInstance().getConfig("config.index.viprecommend", ConfigIndexVipRecommend.class, null);
    }

    public String getList() {
        return list;
    }
}
