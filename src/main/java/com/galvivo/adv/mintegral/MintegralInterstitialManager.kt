/*
 * Shows Mintegral full-screen ads through two SDK handlers, an image interstitial and an
 * interstitial video, both built from the config in the constructor. showAd picks a path by the
 * use flags. The video path shows a ready ad at once, or loads one and lets onVideoLoadSuccess
 * show it when autoShowVideo is set. The image path preloads and lets onInterstitialLoadSuccess
 * show the ad when preloadEnabled is set, so these two flags carry the state between the public
 * calls and the SDK callbacks. Clicks and shows from both handlers go to listener with the tag
 * "interstitial".
 */
package com.galvivo.adv.mintegral

import android.content.Context

import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.debug.DLog
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.mbridge.msdk.out.InterstitialListener
import com.mbridge.msdk.out.MBInterstitialHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

/**
 * Mintegral全屏广告
 */
class MintegralInterstitialManager(
    private var context: Context?,
    private var adConfig: MintegralAdConfig.MtBean?
) {

    companion object {

        /**
         * The shared instance is built with a null context and config, so both init functions
         * return early and both handlers stay null. Every later call on it only sets flags.
         */
        val instance: MintegralInterstitialManager by lazy { MintegralInterstitialManager(null, null) }
    }

    /**
     * Init sets only useVideo, so showAd always takes the video path. The image path runs only if
     * useInterstitial becomes true, and nothing in this class sets it.
     */
    private var useInterstitial = false
    private var useVideo = false

    private var interstitialHandler: MBInterstitialHandler? = null
    private var interstitialVideoHandler: MBInterstitialVideoHandler? = null

    /**
     * It is read each time an SDK callback fires, not captured at construction, so it can be
     * assigned after the handlers are built.
     */
    var listener: IThirdAdListener? = null

    /**
     * This block runs before the preloadEnabled and autoShowVideo initializers further down, which
     * then set both to false. Any value written to them during init would be reset.
     */
    init {
        useVideo = true

        initInterstitial()
        initInterstitialVideo()
    }

    /**
     * 初始化全屏广告
     */
    private fun initInterstitial(){
        // With no config no handler is created, and every later safe call on interstitialHandler
        // is skipped.
        if (adConfig == null) return

        val map = HashMap<String, Any>()
        map[MBridgeConstans.PLACEMENT_ID] = adConfig?.imageInterstitialPlacementId ?: ""
        map["unit_id"] = adConfig?.imageInterstitialUnitId ?: ""

        interstitialHandler = MBInterstitialHandler(context, map)

        // 广告预加载
        interstitialHandler?.preload()

        interstitialHandler?.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdClick(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onInterstitialAdClick")
                listener?.onClick("interstitial")
            }

            override fun onInterstitialClosed(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onInterstitialClosed")
            }

            override fun onInterstitialLoadFail(mBridgeIds: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onInterstitialLoadFail errorMsg:$errorMsg")
            }

            // The ad is shown only after setPreloadEnabled(true) has been called. The preload
            // started at construction, while the flag is still false, only caches the ad.
            override fun onInterstitialLoadSuccess(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onInterstitialLoadSuccess")

                // 预加载成功后再显示
                if (preloadEnabled) {
                    interstitialHandler?.show()
                }
            }

            override fun onInterstitialShowFail(mBridgeIds: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onInterstitialShowFail errorMsg:$errorMsg")
            }

            override fun onInterstitialShowSuccess(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onInterstitialShowSuccess")

                listener?.onShow("interstitial")
            }
        })

    }

    private var preloadEnabled = false

    /**
     * 初始化插屏广告
     */
    private fun initInterstitialVideo(){
        if (adConfig == null) return

        val placementId = adConfig?.videoInterstitialPlacementId ?: ""
        val unitId = adConfig?.videoInterstitialUnitId ?: ""

        interstitialVideoHandler = MBInterstitialVideoHandler(
            context,
            placementId,
            unitId
        )

        interstitialVideoHandler?.setInterstitialVideoListener(object : InterstitialVideoListener {
            override fun onAdCloseWithIVReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {

            }

            override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
                DLog.d(
                    "Mintegral",
                    "onAdClose rewardinfo :isCompleteView：${rewardInfo.isCompleteView}"
                )
            }

            override fun onAdShow(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onAdShow")
                // 展示上报
                listener?.onShow("interstitial")
            }

            override fun onEndcardShow(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onEndcardShow")
            }

            override fun onLoadSuccess(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onLoadSuccess:${Thread.currentThread()}")
            }

            override fun onShowFail(mBridgeIds: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onShowFail=$errorMsg")
            }

            override fun onVideoAdClicked(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onVideoAdClicked")

                // 点击上报
                listener?.onClick("interstitial")
            }

            override fun onVideoComplete(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onVideoComplete")
            }

            override fun onVideoLoadFail(mBridgeIds: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onVideoLoadFail errorMsg:$errorMsg")
            }

            override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds) {
                DLog.d("Mintegral", "onVideoLoadSuccess:${Thread.currentThread()}")
                // The loaded video is shown only when the last showVideo call passed true and the
                // handler reports ready. With false the ad stays loaded, so the next showVideo can
                // show it at once.
                if (interstitialVideoHandler != null && interstitialVideoHandler!!.isReady) {
                    if (autoShowVideo) {
                        interstitialVideoHandler?.show()
                    }
                }
            }
        })
    }

    private var autoShowVideo = false

    /**
     * 展示广告
     */
    fun showAd(isAuto: Boolean) {
        // For example, with useVideo true, showAd(false) on a handler that is not ready only
        // starts a load, and a later showAd call shows the ad once it is ready.
        if (useVideo) {
            showVideo(isAuto)
        } else if (useInterstitial) {
            setPreloadEnabled(isAuto)
        }
    }

    /**
     * 预先加载
     */
    fun setPreloadEnabled(enable: Boolean) {
        // The flag is set before preload so that onInterstitialLoadSuccess sees the new value when
        // the load completes. True makes the loaded ad show, and false only refreshes the cache.
        preloadEnabled = enable

        interstitialHandler?.preload()
    }

    fun showVideo(isAuto: Boolean) {
        // This value is kept for onVideoLoadSuccess. It matters only when no ad is ready yet,
        // because a ready ad is shown below whatever isAuto is.
        autoShowVideo = isAuto

        // 静音播放
        interstitialVideoHandler?.playVideoMute(1)

        if (interstitialVideoHandler != null && interstitialVideoHandler!!.isReady) {
            interstitialVideoHandler?.show()
        } else {
            interstitialVideoHandler?.load()
        }
    }


}
