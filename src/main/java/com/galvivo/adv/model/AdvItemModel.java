package com.galvivo.adv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ad of a place. adSource 0 is the app's own ad (image, title and a target url), 1 Admob,
 * 2 Facebook, 3 Mintegral. adDevice 2 marks ads for the other platform. adDuration is how long a
 * splash or reward ad stays, in seconds; adReward the coins a reward ad gives.
 */
public class AdvItemModel implements Serializable {

    @SerializedName("id")
    private int adId;

    @SerializedName("open")
    private boolean adOpen;

    @SerializedName("device")
    private int adDevice;

    @SerializedName("source")
    private int adSource;

    @SerializedName("style")
    private int adTypeStyle;

    @SerializedName("reward")
    private int adReward;

    @SerializedName("duration")
    private int adDuration;

    @SerializedName("title")
    private String adTitle;

    @SerializedName("image")
    private String adImage;

    @SerializedName("url")
    private String adUrl;

    private int adPosition;

    private String adKey;

    /**
     * The place this ad belongs to, set after loading; left out of Gson and serialization.
     */
    private transient AdvDataModel parentData;

    public int getAdId() {
        return adId;
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public int getAdDevice() {
        return adDevice;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdTypeStyle() {
        return adTypeStyle;
    }

    public int getAdReward() {
        return adReward;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdImage() {
        return adImage;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public AdvDataModel getParentData() {
        return parentData;
    }

    public void setParentData(AdvDataModel parentData) {
        this.parentData = parentData;
    }
}
