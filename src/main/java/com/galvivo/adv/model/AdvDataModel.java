package com.galvivo.adv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One ad place of the cloud config: where it shows (position), whether it is open, how often a
 * banner turns to its next item (interval, seconds) and the ads it holds. placementId/unitId are
 * the two numbers a Mintegral native place is created with; the provider takes them as the
 * target width and height of the ad.
 */
public class AdvDataModel implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("position")
    private int position;

    @SerializedName("open")
    private boolean open;

    @SerializedName("interval")
    private int interval;

    @SerializedName("placementId")
    private int placementId;

    @SerializedName("unitId")
    private int unitId;

    @SerializedName("items")
    private List<AdvItemModel> items;

    /**
     * The config key the place was read under; set when it is loaded, not part of the config.
     */
    private transient String provider;

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpen() {
        return open;
    }

    public int getInterval() {
        return interval;
    }

    public int getPlacementId() {
        return placementId;
    }

    public int getUnitId() {
        return unitId;
    }

    public List<AdvItemModel> getItems() {
        return items;
    }

    public void setItems(List<AdvItemModel> items) {
        this.items = items;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
