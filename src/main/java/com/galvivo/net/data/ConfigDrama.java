/*
 * Gson model carrying one per-drama setting, freeTime, which stays 0 when the JSON lacks it.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Per-drama settings, JSON in DramaBean.config.
 */
public class ConfigDrama implements Serializable {
    @SerializedName("freeTime")
    private int freeTime;

    public int getFreeTime() {
        return freeTime;
    }
}
