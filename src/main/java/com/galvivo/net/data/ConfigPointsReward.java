/*
 * Loads the setting under "config.points.reward", passing a new instance as the third argument,
 * and exposes one int, registerReward, which is 0 when its key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigPointsReward {

    @SerializedName("registerReward")
    private int registerReward;

    public static ConfigPointsReward load() {
        return GlobalConfig.getInstance().getConfig("config.points.reward", ConfigPointsReward.class, new ConfigPointsReward());
    }

    public int getRegisterReward() {
        return registerReward;
    }
}
