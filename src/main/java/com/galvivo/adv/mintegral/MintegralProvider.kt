/*
 * Connects the plugin's IMintegralProvider interface to the Mintegral SDK. init starts the SDK
 * with the configured app id and key and registers this object for the result. Only onInitSuccess
 * sets the shared initialized flag; it also hands the current third-party listener to the
 * interstitial and reward singletons and preloads the native placement. The create methods build
 * ad views from a fresh config read. The show methods first give the SDK an activity for its
 * dialogs, then delegate to the interstitial or reward manager.
 */
package com.galvivo.adv.mintegral

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.galvivo.extension.Do
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.plugin.provider.IMintegralProvider
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.debug.DLog
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import java.lang.ref.WeakReference

class MintegralProvider : IMintegralProvider, SDKInitStatusListener {
    private var listener: IThirdAdListener? = null

    private val config: MintegralAdConfig = MintegralAdConfig.read()

    companion object {
        // Kept in the companion, so it is shared by every provider instance and reported by
        // isInitialized. It stays false after onInitFail.
        private var initialized = false

        fun isInitialized(): Boolean {
            return initialized
        }

    }

    override fun init(context: Context?) {
        // Cleared first, so isInitialized reports false until the SDK calls back with success.
        initialized = false
        with(MBridgeSDKFactory.getMBridgeSDK()) {
            val map = getMBConfigurationMap(config.mt.appId, config.mt.appKey)
            this.setConsentStatus(GlobalApp.getApplication(), 1)
            this.init(map, GlobalApp.getApplication(), this@MintegralProvider)
        }
    }

    private fun currentActivity() = GlobalApp.getCurrentActivity()

    override fun onInitFail(errorMsg: String?) {
        DLog.d("MintegralProvider", "onInitFail=$errorMsg")
    }

    override fun onInitSuccess() {
        initialized = true
        // The managers receive the listener held at this moment, so setThirdAdListener has to run
        // before initialization succeeds for them to report shows and clicks.
        MintegralInterstitialManager.instance.listener = listener
        MintegralRewardManager.instance.listener = listener
        preload(config.mt.nativePlacementId, config.mt.nativeUnitId)
        DLog.d("MintegralProvider", "onInitSuccess")
    }

    override fun setThirdAdListener(listener: IThirdAdListener?) {
        this.listener = listener
    }

    override fun createBannerView(context: Context?, width: Int, height: Int, index: Int): View {
        return MintegralNativeView(context, MintegralAdConfig.read().mt, width, height, listener)
    }

    override fun createNativeView(context: Context?, index: Int, parent: ViewGroup): View {
        // If the parent has not been measured yet, its sizes are zero, and the view then falls
        // back to its own measured size when it loads.
        return MintegralNativeViewForPlay(
            context,
            MintegralAdConfig.read().mt,
            parent.measuredWidth,
            parent.measuredHeight,
            listener,
            parent.measuredWidth
        )
    }

    override fun createInterstitialView(context: Context?, index: Int, parent: ViewGroup): View {
        return MintegralNativeViewForPlay(
            context,
            MintegralAdConfig.read().mt,
            parent.measuredWidth,
            parent.measuredHeight,
            listener,
            parent.measuredWidth
        )
    }

    override fun createIconView(context: Context?, index: Int, parent: ViewGroup): View {
        return MintegralBannerView(context, MintegralAdConfig.read().mt, index)
    }

    override fun createFeedView(context: Context?, index: Int, parent: ViewGroup?): View {
        return MintegralSplashView(context, MintegralAdConfig.read().mt, listener)
    }

    private fun updateDialogActivity(activity: Activity?): Boolean {
        // Only the presence of a current activity is checked, but the activity passed in is the
        // one handed to the SDK, held through a WeakReference.
        if (currentActivity() == null) {
            return false
        }
        with(MBridgeSDKFactory.getMBridgeSDK()) {
            this.updateDialogWeakActivity(WeakReference(activity))
        }
        return true
    }

    override fun showRewardAd(callback: IThirdAdCallback?, deltaCoins: Int) {
        // With no current activity, nothing is shown or loaded and the callback reports a failure.
        updateDialogActivity(currentActivity()).Do {
            MintegralRewardManager.instance.showOrLoad(true, object : IThirdAdCallback {
                override fun onAdFail() {
                    callback?.onAdFail()
                }

                override fun onAdClose() {
                    callback?.onAdClose()
                }

                // 回调时使用调用方传入的奖励数
                override fun onAdReward(coins: Int) {
                    // The reward manager reports -1 for a completed view, so the caller always
                    // receives its own deltaCoins here instead.
                    callback?.onAdReward(deltaCoins)
                }
            })
        }.Else {
            callback?.onAdFail()
        }
    }

    private fun preload(placementId: String, unitId: String) {
        val mBConfigurationMap = MBridgeSDKFactory.getMBridgeSDK()
        val preloadMap: MutableMap<String, Any?> = HashMap()
        // The map asks for one ad (ad_num 1) for the given placement and unit, using the SDK's own
        // key constant for the placement id.
        preloadMap["layout_type"] = 0
        preloadMap["unit_id"] = unitId
        preloadMap["ad_num"] = 1
        preloadMap[MBridgeConstans.PLACEMENT_ID] = placementId
        mBConfigurationMap.preload(preloadMap)
    }

    override fun showInsertAd(activity: Activity?, preferVideo: Boolean) {
        // When updateDialogActivity returns false, the Else branch does nothing, so no
        // interstitial is shown and no callback is made.
        updateDialogActivity(activity).Do {
            MintegralInterstitialManager.instance.showAd(preferVideo)
        }.Else {

        }
    }
}
