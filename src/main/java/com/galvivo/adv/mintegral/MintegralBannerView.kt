/*
 * Hosts a Mintegral banner inside the admob_banner_view layout. The banner is not built until the
 * first measured size. It is then created at that width and height, given the listener, loaded and
 * added to root_layout. Pause, resume and destroy from the host lifecycle reach the banner through
 * AdvBaseView. Clicks and impressions go to the optional third-party listener as "banner"; load
 * failures are only logged.
 */
package com.galvivo.adv.mintegral

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.galvivo.adv.R
import com.galvivo.adv.base.AdvBaseView
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.debug.DLog
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

/**
 * banner
 *
 */
class MintegralBannerView(
        context: Context?, var config: MintegralAdConfig.MtBean, styleId: Int
) : AdvBaseView(context) {

    /**
     * May be set or replaced at any time with setThirdListener; while it is null, clicks and
     * impressions are dropped.
     */
    private var listener: IThirdAdListener? = null

    /**
     * Null until the first size is measured, so pause, resume and destroy do nothing before then.
     */
    private var adView: MBBannerView? = null

    /**
     * Only onClick and onLogImpression reach the listener; the other SDK events are ignored.
     */
    private val mAdListener: BannerAdListener =
        object : BannerAdListener {
            override fun onCloseBanner(ids: MBridgeIds?) {

            }

            override fun onClick(ids: MBridgeIds?) {
                listener?.onClick("banner")
            }

            override fun closeFullScreen(ids: MBridgeIds?) {
            }

            override fun showFullScreen(ids: MBridgeIds?) {
            }

            override fun onLoadFailed(ids: MBridgeIds?, error: String?) {
                DLog.log("Mintegral", "onLoadFailed=$error")
            }

            override fun onLoadSuccessed(ids: MBridgeIds?) {
            }

            override fun onLogImpression(ids: MBridgeIds?) {
                listener?.onShow("banner")
            }

            override fun onLeaveApp(ids: MBridgeIds?) {
            }
        }

    override fun initView(view: View?) {
    }

    /**
     * The layout must contain R.id.root_layout; otherwise the banner still loads but is never
     * added to the view.
     */
    override fun getLayoutId(): Int {
        return R.layout.admob_banner_view
    }

    fun setThirdListener(listener: IThirdAdListener?) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released with the host, not at detach: onSizeMeasured fires once per instance, so a
        // reattached view keeps the same banner.
        adView?.release()
    }

    override fun onPause() {
        super.onPause()
        adView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.onResume()
    }

    /**
     * The measured size passes straight into BannerSize, so a 320x50 measure gives BannerSize(5,
     * 320, 50). Load starts before the view is added, and the refresh time is set to 10.
     */
    override fun onSizeMeasured(width: Int, height: Int) {
        adView = MBBannerView(context)
        adView?.apply {
            init(BannerSize(5, width, height), config.bannerPlacementId, config.bannerUnitId)
            setBannerAdListener(mAdListener)
            setRefreshTime(10)
        }
        adView?.load()
        findViewById<FrameLayout>(R.id.root_layout)?.addView(adView)
    }
}
