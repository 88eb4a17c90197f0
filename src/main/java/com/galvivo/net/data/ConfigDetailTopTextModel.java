/*
 * Loads the setting under "config.detail.top.text" with null as the third argument. It holds a
 * list of TxtsBean entries, each pairing a txt string with a click string, plus a switch flag and
 * an interval.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigDetailTopTextModel {

    @SerializedName("txts")
    private List<TxtsBean> txts;
    /**
     * switchOn and interval are boxed and stay null when their keys are absent, so unboxing them
     * without a null check throws a NullPointerException.
     */
    @SerializedName("switchOn")
    private Boolean switchOn;
    @SerializedName("interval")
    private Integer interval;

    public static ConfigDetailTopTextModel load() {
        return GlobalConfig.getInstance().getConfig("config.detail.top.text", ConfigDetailTopTextModel.class, null);
    }

    public Integer getInterval() {
        return interval;
    }

    public Boolean getSwitchOn() {
        return switchOn;
    }

    public List<TxtsBean> getTxts() {
        return txts;
    }


    public static class TxtsBean {

        @SerializedName("click")
        private String click;
        @SerializedName("txt")
        private String txt;

        public String getClick() {
            return click;
        }

        public String getTxt() {
            return txt;
        }
    }

}
