package com.galvivo.plugin.adv;

/**
 * Shows and clicks of the third-party ads, each tagged with its kind ("banner", "native",
 * "interstitial", "reward", "splash").
 */
public interface IThirdAdListener {

    void onShow(String type);

    void onClick(String type);
}
