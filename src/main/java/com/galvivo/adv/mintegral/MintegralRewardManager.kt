/*
 * Wraps one Mintegral reward video handler behind a lazily created singleton, built from the
 * application context and the reward config. showOrLoad stores the caller's callback and an
 * auto-show flag, then shows at once if an ad is ready or otherwise starts a load. The listener
 * shows the ad on load success when auto-show is set. On close it reports a reward of -1 for a
 * completed view and a plain close otherwise, while shows and clicks go to the IThirdAdListener
 * that the provider assigns.
 */
package com.galvivo.adv.mintegral

import android.content.Context
import android.text.TextUtils
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.debug.DLog
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

class MintegralRewardManager(private val context: Context?, private val config: MintegralAdConfig.MtBean?) {

    /**
     * Declared above the init block because property initializers and init blocks run in order,
     * and initRewardVideoHandler reads both ids. A null config yields empty ids.
     */
    private val placementId: String = config?.rewardPlacementId.orEmpty()
    private val unitId: String = config?.rewardUnitId.orEmpty()
    private var rewardVideoHandler: MBRewardVideoHandler? = null

    init {
        initRewardVideoHandler()
    }

    private var callback: IThirdAdCallback? = null
    var listener: IThirdAdListener? = null

    companion object {
        val instance: MintegralRewardManager by lazy {
            MintegralRewardManager(GlobalApp.getApplication(), MintegralAdConfig.read().mt)
        }
    }

    private var autoShow = false

    private fun initRewardVideoHandler() {
        // With no config, no handler is created, so later showOrLoad calls only record the
        // callback and the flag.
        config ?: return
        rewardVideoHandler = MBRewardVideoHandler(context, placementId, unitId)
        rewardVideoHandler?.setRewardVideoListener(object : RewardVideoListener {
            override fun onAdShow(ids: MBridgeIds) {
                DLog.d("Mintegral", "onAdShow")
                listener?.onShow("reward")
            }

            // Load failure is logged and the pending callback is told that no ad came.
            override fun onVideoLoadFail(ids: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onVideoLoadFail errorMsg:$errorMsg")
                callback?.onAdFail()
            }

            override fun onVideoLoadSuccess(ids: MBridgeIds) {
                DLog.d(
                    "Mintegral",
                    "onVideoLoadSuccess: ${if (TextUtils.isEmpty(placementId)) "" else placementId}  $unitId"
                )
                // Set only when showOrLoad asked to show, so a load started with false just
                // fetches the ad without showing it.
                if (autoShow)
                    rewardVideoHandler?.show("", "")
            }

            override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {
                // A reward needs a completed view, and closing early reports onAdClose instead.
                // The provider replaces the -1 amount with its own coin count.
                if (rewardInfo.isCompleteView) {
                    callback?.onAdReward(-1)
                } else {
                    callback?.onAdClose()
                }
            }

            override fun onShowFail(ids: MBridgeIds, errorMsg: String) {
                DLog.d("Mintegral", "onShowFail=$errorMsg")
            }

            override fun onVideoComplete(ids: MBridgeIds) {
                DLog.d("Mintegral", "onVideoComplete : ${if (TextUtils.isEmpty(placementId)) "" else placementId}  $unitId")
            }

            override fun onLoadSuccess(ids: MBridgeIds) {
                DLog.d("Mintegral", "onLoadSuccess: ${if (TextUtils.isEmpty(placementId)) "" else placementId}  $unitId")
            }

            override fun onVideoAdClicked(ids: MBridgeIds) {
                DLog.d("Mintegral", "onVideoAdClicked : ${if (TextUtils.isEmpty(placementId)) "" else placementId}  $unitId")
                listener?.onClick("reward")
            }

            override fun onEndcardShow(ids: MBridgeIds) {

            }
        })
    }

    fun showOrLoad(showOrLoad: Boolean, callback: IThirdAdCallback) {
        // Only one callback is kept, so a second call before the first ad closes sends all later
        // results to the newer caller.
        this.callback = callback
        this.autoShow = showOrLoad
        if (rewardVideoHandler?.isReady == true) {
            rewardVideoHandler?.show("-", "-")
        } else {
            rewardVideoHandler?.load()
        }
    }
}
