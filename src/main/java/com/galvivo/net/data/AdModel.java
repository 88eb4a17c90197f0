/*
 * Gson model of one ad slot: a position id, an image address and a link. It is read-only and
 * filled only by deserialisation.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An ad slot of the cloud config ("config.ad.list").
 */
public class AdModel implements Serializable {
    /**
     * Stays 0 when the JSON omits positionId.
     */
    @SerializedName("positionId")
    private int positionId;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("link")
    private String link;

    public int getPositionId() {
        return positionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
