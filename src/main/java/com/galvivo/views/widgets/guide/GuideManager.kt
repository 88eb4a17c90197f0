/*
 * Shows a one-off tip overlay over an activity's content, limited per tipKey by stored show data
 * in GuideConfigData. Callers configure it through the setters and then call show, which checks
 * shouldShow, sets up the widget, measures it and posts showGuideView on the root view.
 * showGuideView adds the overlay to the first child of the content frame, places it below the
 * anchor or at the bottom centre, fades it in and schedules dismissal after delaySeconds. A guide
 * action or that timer calls reposition, which fades the overlay out, removes it and passes
 * onDismiss on to the caller's listener.
 */
package com.galvivo.views.widgets.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galvivo.anim.AnimUtils
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.GsonHelper
import java.lang.ref.WeakReference

class GuideManager(activity: Activity) : IGuideView.ICallbackListener {
    private var activity: Activity = activity
    /**
     * show, attachGuideView and dismissGuide reach the activity through this reference.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(activity)
    private var tipKey: String = "default_tip"
    private var tipText: CharSequence? = ""
    private var confirmText: CharSequence? = "我知道啦"
    private var guideType: Int = 0
    private var anchorView: View? = null
    private var delaySeconds: Int = 5
    private var anchorOffset: Int = 0
    private var yOffset: Int = 0
    private var xOffset: Int = 0
    /**
     * -1 lifts the show-count limit in shouldShow.
     */
    private var maxCount: Int = 1
    /**
     * Minimum gap in seconds between two shows of the same tip; the default is one day.
     */
    private var cycleSeconds: Int = 86400
    private var guideWidget: IGuideView? = null
    private var callbackListener: IGuideView.ICallbackListener? = null

    fun noOp(value: Int) {}

    private var rootView: ViewGroup? = null
    private var guideView: View? = null

    /**
     * 点击任意guide动作
     * @return 是否拦截默认动作：消失
     */
    override fun onGuideAction(guide: GuideManager?): Boolean {
        // A caller listener that returns true consumes the action and the guide stays; otherwise
        // it is dismissed. Either way the method returns true.
        callbackListener?.let {
            if (it.onGuideAction(this)) {
                return true
            }
        }
        reposition()
        return true
    }

    override fun onDismiss() {
        callbackListener?.onDismiss()
    }

    private fun shouldShow(tipKey: String, maxCount: Int, cycleSeconds: Int): Boolean {
        // A tip with no stored record is always shown.
        val data = GuideConfigData.load(null, tipKey) ?: return true

        val currentTime = System.currentTimeMillis()
        // If it was last shown 90,000 s ago with cycleSeconds 86400, then 90000 > 86400 passes the
        // time check.
        val intervalSeconds = (currentTime - data.lastShowTime) / 1000

        // A negative stored count skips the maxCount check, and only the time gap decides.
        return if (data.showCount < 0) {
            intervalSeconds > cycleSeconds
        } else {
            (data.showCount < maxCount || maxCount == -1) && intervalSeconds > cycleSeconds
        }
    }

    private fun measureGuideView() {
        try {
            // Measuring before attaching gives the measured size that bottom-centre placement
            // uses.
            this.guideView?.measure(-1, -1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getRootView() = rootView

    fun getActivityRef() = activityRef

    fun getDelaySeconds() = delaySeconds

    fun getXOffset() = xOffset

    fun getAnchorOffset() = anchorOffset

    fun setXOffset(xOffset: Int) {
        this.xOffset = xOffset
    }

    fun getTipKey(): String {
        return tipKey
    }

    fun getGuideView(): View? {
        return guideView
    }

    fun getAnchorView(): View? {
        return anchorView
    }

    fun setYOffset(yOffset: Int) {
        this.yOffset = yOffset
    }

    fun setGuideType(guideType: Int) {
        this.guideType = guideType
    }

    fun setConfirmText(confirmText: CharSequence?) {
        this.confirmText = confirmText
    }

    private fun attachGuideView(guide: View) {
        activityRef.get()
        if (activityRef == null) return
        guideView = guide
        measureGuideView()
        // The overlay goes into the first child of the content frame, so every position is
        // relative to that view.
        rootView = activityRef.get()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?
        this.rootView?.post(object : Runnable {
            override fun run() {
                showGuideView(this@GuideManager)
            }
        })
    }

    fun setTipKey(tipKey: String) {
        this.tipKey = tipKey
    }

    fun setCycleSeconds(cycleSeconds: Int) {
        this.cycleSeconds = cycleSeconds
    }

    fun getYOffset(): Int {
        return yOffset
    }

    fun setDelaySeconds(delaySeconds: Int) {
        this.delaySeconds = delaySeconds
    }

    fun setCallbackListener(listener: IGuideView.ICallbackListener?) {
        this.callbackListener = listener
    }

    fun show() {
        activityRef.get() ?: return
        // Loaded only for the log line when the tip is skipped.
        val configData = GuideConfigData.load(null, tipKey)
        if (!shouldShow(tipKey, maxCount, cycleSeconds)) {
            DLog.log("GuideManager", "showToastTipMulti 该提示已过时：" + GsonHelper.getInstance().toJson(configData))
        } else {
            // The widget is built once and reused; one passed to setGuideWidget is used instead,
            // and it must be a View for the cast below.
            if (guideWidget == null) {
                guideWidget = GuideViewImpl(activityRef.get()!!)
            }

            guideWidget?.setType(guideType)
            guideWidget?.setText(tipText)
            guideWidget?.setConfirmText(confirmText)
            guideWidget?.setICallbackListener(this)

            attachGuideView(guideWidget as View)
        }
    }

    fun setTipText(tipText: CharSequence?) {
        this.tipText = tipText
    }

    fun reposition() {
        // Posted on the guide view, so nothing happens if no guide view has been attached yet.
        guideView?.post(object : Runnable {
            override fun run() {
                dismissGuide(this@GuideManager)
            }
        })
    }

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    fun setAnchorOffset(anchorOffset: Int) {
        this.anchorOffset = anchorOffset
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setGuideWidget(guideWidget: IGuideView?) {
        this.guideWidget = guideWidget
    }

    companion object {
        private fun repositionLater(ref: WeakReference<GuideManager>) {
            // Does nothing if the manager has already been garbage collected.
            ref.get()?.reposition()
        }

        private fun showGuideView(guideManager: GuideManager) {
            guideManager.getGuideView()?.visibility = View.VISIBLE
            val params = FrameLayout.LayoutParams(-2, -2)
            var x = 0
            var y: Int

            if (guideManager.getAnchorView() == null) {
                // A root 1080 wide and a guide 400 wide give x = 540 - 200 = 340, and y puts the
                // guide's bottom edge on the root's bottom edge.
                x = (guideManager.getRootView()!!.width / 2).toFloat()
                    .minus((guideManager.getGuideView()?.measuredWidth ?: 0) / 2.0f).toInt()
                y = guideManager.getRootView()!!.height - (guideManager.getGuideView()?.measuredHeight ?: 0)
            } else {
                val rootLocation = IntArray(2)
                val anchorLocation = IntArray(2)

                guideManager.getRootView()?.getLocationOnScreen(rootLocation)
                guideManager.getAnchorView()?.getLocationOnScreen(anchorLocation)

                // Screen positions are subtracted to get the anchor's offset inside the root view.
                x = anchorLocation[0] - rootLocation[0]
                y = anchorLocation[1] - rootLocation[1]
            }
            x += guideManager.getXOffset()
            // positionGuideView later adds the anchor's height; an anchor at y 300 with height
            // 100, yOffset 20 and anchorOffset 10 puts the guide at 300 + 10 + 100 = 410.
            y += guideManager.getYOffset() - guideManager.getAnchorOffset()
            (guideManager.getGuideView()?.parent as? ViewGroup)?.removeView(guideManager.getGuideView())
            // Removing from an earlier parent first matters because addView throws for a child
            // that already has a parent, for example when show runs again.
            guideManager.getRootView()?.addView(guideManager.getGuideView(), params)
            guideManager.getRootView()?.post {
                // Posted so the position is set after the layout pass that follows addView.
                positionGuideView(guideManager, x, y)
            }
            // only a weak reference is held by the delayed dismissal
            val ref = WeakReference(guideManager)
            // A delaySeconds of 5 posts the dismissal after 5000 ms.
            guideManager.getRootView()?.postDelayed({
                repositionLater(ref)
            }, guideManager.getDelaySeconds() * 1000L)

            GuideConfigData.recordShow(guideManager.getTipKey())

            // Only the first child fades in, so the guide view must be a ViewGroup.
            AnimUtils.animateAlpha((guideManager.getGuideView() as ViewGroup).getChildAt(0), 0.0f, 1.0f, null)
        }

        private fun positionGuideView(guideManager: GuideManager, x: Int, y: Int) {
            guideManager.getGuideView()?.setX(x.toFloat())
            // Adds the anchor's measured height to place the guide under it; without an anchor
            // nothing is added.
            guideManager.getGuideView()?.setY(y.toFloat() + (guideManager.getAnchorView()?.measuredHeight
                ?: 0))
        }

        private fun dismissGuide(guideManager: GuideManager) {
            val groupView = guideManager.getGuideView() as ViewGroup

            AnimUtils.animateAlpha(groupView.getChildAt(0), 1.0f, 0.0f, object : AnimUtils.AnimListener() {
                override fun onAnimationEnd(view: View?) {
                    super.onAnimationEnd(view)
                    // If the activity is gone by the end of the fade, the view is not removed and
                    // onDismiss is not sent.
                    guideManager.getActivityRef().get()?.let {
                        guideManager.getRootView()?.removeView(guideManager.getGuideView())
                        guideManager.onDismiss()
                    }
                }
            })
        }
    }
}
