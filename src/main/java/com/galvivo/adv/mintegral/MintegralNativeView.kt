/*
 * Hosts a Mintegral native advanced ad inside the view's root_view, and builds the SDK handler
 * only when the base view reports its measured size. onSizeMeasured configures the handler, keeps
 * its ad view group and starts a load. mAdListener adds that group to root_view when the load
 * succeeds, and reports clicks and impressions to listener with the tag "native". Pause, resume
 * and destroy are passed on to the handler, and they do nothing until it exists.
 */
package com.galvivo.adv.mintegral

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.galvivo.adv.R
import com.galvivo.adv.base.AdvBaseView
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ScreenUtils
import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener

class MintegralNativeView (
    context: Context?,
    var config: MintegralAdConfig.MtBean,
    var targetWidth: Int,
    var targetHeight: Int,
    var listener: IThirdAdListener?,
    var defaultWidth: Int = ScreenUtils.getScreenWidth()
) : AdvBaseView(context) {

    private var mNativeHandle: MBNativeAdvancedHandler? = null
    private var mAdvancedNativeView: ViewGroup? = null

    override fun getLayoutId(): Int {
        return R.layout.common_native_view
    }

    override fun initView(view: View) {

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

    override fun onSizeMeasured(width: Int, height: Int) {
        super.onSizeMeasured(width, height)

        // The handler needs an Activity, so this view must be created with an Activity context;
        // otherwise the cast throws ClassCastException.
        mNativeHandle = MBNativeAdvancedHandler(
            this.context as Activity,
            config.nativePlacementId,
            config.nativeUnitId
        )

        // The height keeps the target aspect ratio at defaultWidth, and the measured width and
        // height are not used. With defaultWidth 1080 and a 600x300 target, 1080 * (300 / 600.0)
        // gives 540. The 1.0f forces floating-point division, since integer 300 / 600 would give
        // 0.
        mNativeHandle?.setNativeViewSize(
            defaultWidth,
            (defaultWidth * (targetHeight / (1.0f * targetWidth))).toInt()
        )

        // 设置关闭按钮状态为阴性
        mNativeHandle?.setCloseButtonState(MBMultiStateEnum.negative)

        // 静音播放
        mNativeHandle?.setPlayMuteState(1)

        // 设置自动循环播放
        mNativeHandle?.autoLoopPlay(3)

        mNativeHandle?.setAdListener(mAdListener)

        // The view group is taken before load, but it is added to root_view only in
        // onLoadSuccessed.
        mAdvancedNativeView = mNativeHandle?.adViewGroup

        // 加载广告
        mNativeHandle?.load()
    }

    private val mAdListener = object : NativeAdvancedAdListener {

        override fun showFullScreen(ids: MBridgeIds?) {
        }

        override fun closeFullScreen(ids: MBridgeIds?) {

        }

        override fun onClick(ids: MBridgeIds?) {
            listener?.onClick("native")
        }

        override fun onLoadFailed(ids: MBridgeIds?, message: String?) {
            DLog.d("Mintegral", "onLoadFailed=$message")
        }

        override fun onLoadSuccessed(ids: MBridgeIds?) {
            DLog.d("Mintegral", "onLoadSuccessed=$ids")
            findViewById<ViewGroup>(R.id.root_view).addView(mAdvancedNativeView)
        }

        override fun onLogImpression(ids: MBridgeIds?) {
            listener?.onShow("native")
        }

        override fun onClose(ids: MBridgeIds?) {

        }

        override fun onLeaveApp(ids: MBridgeIds?) {

        }
    }
}
