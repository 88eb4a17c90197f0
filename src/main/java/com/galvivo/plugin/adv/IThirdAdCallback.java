package com.galvivo.plugin.adv;

/**
 * Outcome of a reward ad, told back to the one who asked for it. A close can come without a
 * reward (the video was left early).
 */
public interface IThirdAdCallback {

    default void onAdShow() {
    }

    void onAdReward(int coins);

    void onAdClose();

    default void onAdFail() {
    }
}
