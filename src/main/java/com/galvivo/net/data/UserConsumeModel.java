/*
 * Gson-mapped points costs for playing and for downloading, with separate values for VIP users.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Cloud config "config.points.consume": points that a play or download costs.
 */
public class UserConsumeModel implements Serializable {
    /**
     * All four costs are ints that default to 0 when their key is absent, which reads the same as
     * an action that costs nothing.
     */
    @SerializedName("playCost")
    private int playCost;
    @SerializedName("downloadCost")
    private int downloadCost;
    @SerializedName("vipPlayCost")
    private int vipPlayCost;
    @SerializedName("vipDownloadCost")
    private int vipDownloadCost;

    public int getPlayCost() {
        return playCost;
    }

    public int getDownloadCost() {
        return downloadCost;
    }

    public int getVipPlayCost() {
        return vipPlayCost;
    }

    public int getVipDownloadCost() {
        return vipDownloadCost;
    }
}
