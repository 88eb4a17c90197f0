/*
 * Hosts a Mintegral advanced native ad inside this view's root_view container. When the base view
 * reports its measured size, loading is posted to the UI thread. loadAdv then sizes the ad to the
 * target aspect ratio, creates the handler, keeps its ad view group and starts the load. The
 * shared listener attaches that view group when the load succeeds, and it forwards impressions and
 * clicks to the IThirdAdListener with the tag "native". Pause, resume and destroy are passed on to
 * the handler, which is released on destroy.
 */
package com.galvivo.adv.mintegral

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galvivo.adv.R
import com.galvivo.adv.base.AdvBaseView
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ScreenUtils
import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener

class MintegralNativeViewForPlay(
    context: Context?,
    var config: MintegralAdConfig.MtBean,
    var targetWidth: Int,
    var targetHeight: Int,
    var listener: IThirdAdListener?,
    var defaultWidth: Int = ScreenUtils.getScreenWidth()
) :
    AdvBaseView(context) {

    /**
     * Taken from the handler before load() is called, and only added to the layout in
     * onLoadSuccessed.
     */
    private var mAdvancedNativeView: ViewGroup? = null
    private val mAdListener: NativeAdvancedAdListener = object : NativeAdvancedAdListener {
        override fun onLoadFailed(mBridgeIds: MBridgeIds?, msg: String?) {
            DLog.d("Mintegral", "onLoadFailed=$msg")
        }

        override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
            DLog.d("Mintegral", "onLoadSuccessed=${mBridgeIds.toString()}")
            // The ad view fills root_view and is centred. A failed load leaves root_view without
            // the ad, since onLoadFailed only logs.
            val rootView = findViewById<ViewGroup>(R.id.root_view)
            val adView = mAdvancedNativeView
            val params = FrameLayout.LayoutParams(-1, -1)
            params.gravity = Gravity.CENTER
            rootView.addView(adView, params)
        }

        override fun onLogImpression(ids: MBridgeIds?) {
            listener?.onShow("native")
        }

        override fun onClick(ids: MBridgeIds?) {
            listener?.onClick("native")
        }

        override fun closeFullScreen(ids: MBridgeIds?) {
        }

        override fun onLeaveApp(ids: MBridgeIds?) {
        }

        override fun showFullScreen(ids: MBridgeIds?) {
        }

        override fun onClose(ids: MBridgeIds?) {
        }
    }
    private var mNativeHandle: MBNativeAdvancedHandler? = null

    override fun getLayoutId(): Int = R.layout.common_native_view

    override fun initView(view: View) {
    }

    private fun loadAdv() {
        //没有传宽高则使用控件测量的宽高
        if (targetWidth <= 0 || targetHeight <= 0) {
            targetWidth = measuredWidth
            targetHeight = measuredHeight
            // Using the measured width as the ad width as well makes the requested ad size equal
            // to this view's own size.
            defaultWidth = targetWidth
        }
        mNativeHandle =
            MBNativeAdvancedHandler(context as Activity, config.nativePlacementId, config.nativeUnitId)
        // The height keeps the target aspect ratio at the requested width: with defaultWidth 720,
        // targetWidth 1080 and targetHeight 600, it is 720 × 0.5556 = 400. The 1f forces float
        // division, so a ratio below one is not truncated to zero.
        mNativeHandle?.setNativeViewSize(defaultWidth, (defaultWidth * (targetHeight / (targetWidth * 1f))).toInt())
        mNativeHandle?.setCloseButtonState(MBMultiStateEnum.negative)
        mNativeHandle?.setPlayMuteState(1)
        mNativeHandle?.autoLoopPlay(3)
        mNativeHandle?.setAdListener(mAdListener)
        mAdvancedNativeView = mNativeHandle?.adViewGroup
        mNativeHandle?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        mNativeHandle?.release()
    }

    override fun onPause() {
        super.onPause()
        mNativeHandle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mNativeHandle?.onResume()
    }

    override fun onSizeMeasured(w: Int, h: Int) {
        super.onSizeMeasured(w, h)
        // Posting runs loadAdv on a later turn of the UI thread rather than inside this callback,
        // so measuredWidth and measuredHeight are read after this measurement has been reported.
        post {
            loadAdv()
        }
    }

}
