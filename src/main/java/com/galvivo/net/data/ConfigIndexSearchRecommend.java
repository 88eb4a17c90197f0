/*
 * Loads the setting under "config.index.searchrecommend" with null as the third argument, and
 * exposes its list key as one plain String rather than a parsed list.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigIndexSearchRecommend {

    @SerializedName("list")
    private String list;

    public static ConfigIndexSearchRecommend load() {
        return GlobalConfig.getInstance().getConfig("config.index.searchrecommend", ConfigIndexSearchRecommend.class, null);
    }

    public String getList() {
        return list;
    }
}
