/*
 * Shows a Mintegral splash ad inside this view once the SDK provider reports it is initialized,
 * and otherwise retries every second. initView posts loadAdv so the load runs after the view is
 * attached. loadAdv then builds an MBSplashHandler from the config's placement and unit ids,
 * attaches a measured logo header, registers the listeners, and loads and shows the ad into the
 * root_view FrameLayout. Only ad clicks and successful shows are forwarded to the
 * IThirdAdListener, tagged "splash"; load failures, dismissals and show failures are only logged.
 * The lifecycle overrides pass pause, resume and destroy on to the handler.
 */
package com.galvivo.adv.mintegral

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galvivo.adv.R
import com.galvivo.adv.base.AdvBaseView
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.debug.DLog
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds

class MintegralSplashView(context: Context?, var config: MintegralAdConfig.MtBean?, var listener: IThirdAdListener?) : AdvBaseView(context) {
    /**
     * Stays null until loadAdv runs with the provider initialized, so before then the lifecycle
     * forwards below do nothing.
     */
    private var mbSplashHandler: MBSplashHandler? = null

    override fun getLayoutId(): Int {
        return R.layout.common_splash_view
    }

    override fun initView(view: View?) {
        post { loadAdv() }
    }

    fun loadAdv() {
        if (MintegralProvider.Companion.isInitialized()) {
            mbSplashHandler = MBSplashHandler(config?.splashPlacementId
                    ?: "", config?.splashUnitId ?: "")
            // Timeout is in milliseconds, so the load is given two seconds.
            mbSplashHandler?.setLoadTimeOut(2000)
            // 使用自定义的结构View（传入了logo的View)
            val view = LayoutInflater.from(context).inflate(R.layout.default_logo_app_bar, null)

            //logo view 测量计算尺寸
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            mbSplashHandler?.setLogoView(view, view.measuredWidth, view.measuredHeight)

            mbSplashHandler?.setSplashLoadListener(object : MBSplashLoadListener {
                override fun onLoadFailed(ids: MBridgeIds, msg: String, reqType: Int) {
                    DLog.info(TAG, "onLoadFailed-${msg}-${reqType}")
                }

                override fun onLoadSuccessed(ids: MBridgeIds, reqType: Int) {
                    DLog.info(TAG, "onLoadSuccessed${reqType}")
                }

                override fun isSupportZoomOut(ids: MBridgeIds?, supported: Boolean) {

                }
            })

            mbSplashHandler?.setSplashShowListener(object : MBSplashShowListener {
                override fun onAdClicked(ids: MBridgeIds) {
                    DLog.info(TAG, "onAdClicked")
                    listener?.onClick("splash")
                }

                override fun onAdTick(ids: MBridgeIds, millisUntilFinished: Long) {
                    DLog.info(TAG, "onAdTick${millisUntilFinished}")
                }

                override fun onDismiss(ids: MBridgeIds, type: Int) {
                    DLog.info(TAG, "onDismiss${type}")
                }

                override fun onShowFailed(ids: MBridgeIds, msg: String) {
                    DLog.info(TAG, "onShowFailed${msg}")
                }

                override fun onShowSuccessed(ids: MBridgeIds) {
                    DLog.info(TAG, "onShowSuccessed")
                    listener?.onShow("splash")
                }

                override fun onZoomOutPlayFinish(ids: MBridgeIds?) {

                }

                override fun onZoomOutPlayStart(ids: MBridgeIds?) {

                }
            })
            // The cast assumes common_splash_view has a FrameLayout with id root_view; the ad is
            // loaded and rendered into that container.
            mbSplashHandler?.loadAndShow(findViewById(R.id.root_view) as FrameLayout)

        } else {
            // The SDK is not ready yet, so this polls again after 1000 ms; each retry schedules
            // the next until initialization succeeds.
            this.postDelayed({
                loadAdv()
            }, 1000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mbSplashHandler?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mbSplashHandler?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mbSplashHandler?.onResume()
    }

    companion object {
        /**
         * The public tag property exposes this private value read-only.
         */
        private val TAG = "Mintegral"
        val tag: String
            get() = TAG

    }
}
