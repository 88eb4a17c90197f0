/*
 * Loads the account setting under "config.account.setting", passing a new instance as the third
 * argument, and exposes one float, rate, which is 0 when its key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigAccountSetting {

    @SerializedName("rate")
    private float rate;

    public static ConfigAccountSetting load() {
        return GlobalConfig.getInstance().getConfig("config.account.setting", ConfigAccountSetting.class, new ConfigAccountSetting());
    }

    public float getRate() {
        return rate;
    }

}
