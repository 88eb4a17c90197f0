/*
 * Loads the setting under "config.btweb.setting.v2" through GlobalConfig, with null as the third
 * argument. The result holds btSearch, a list of site entries that each carry a title, a URL and
 * two flags, plus superRegex, a list of strings. Either list is null when its key is absent, so
 * check before iterating.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigBtwebSetting {


    @SerializedName("btSearch")
    private List<BtSearchBean> btSearch;
    @SerializedName("superRegex")
    private List<String> superRegex;

    public static ConfigBtwebSetting load() {
        return GlobalConfig.getInstance().getConfig("config.btweb.setting.v2", ConfigBtwebSetting.class, null);
    }

    public List<BtSearchBean> getBtSearch() {
        return btSearch;
    }

    public List<String> getSuperRegex() {
        return superRegex;
    }

    /**
     * One btSearch entry; enable and keyEncode default to false when their keys are missing.
     */
    public static class BtSearchBean {
        @SerializedName("webTitle")
        private String webTitle;
        @SerializedName("webUrl")
        private String webUrl;
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("keyEncode")
        private boolean keyEncode;

        public String getWebTitle() {
            return webTitle;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isKeyEncode() {
            return keyEncode;
        }
    }
}
