package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Cloud config "config.find.recommend": the drama ids of the recommend page.
 */
public class ConfigFindRecommend implements Serializable {
    @SerializedName("vodIds")
    private String vodIds;

    public String getVodIds() {
        return vodIds;
    }
}
