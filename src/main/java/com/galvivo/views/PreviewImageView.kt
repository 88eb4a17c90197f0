/*
 * Shows one image at a time as an overlay view, added to a given container or to the activity's
 * content view, with animated show and dismiss. A single static sInstance tracks the current
 * overlay. show detaches any earlier overlay, then adds the new one and loads the URL. The end of
 * the dismiss animation and detaching from the window each clear sInstance, but only if it still
 * points at that view.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.utils.BirdImageLoader
import com.galvivo.views.widgets.preview_image.ImageViewTouch

/**
 * 图片预览
 */
class PreviewImageView(context: Context) : BaseLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.preview_image_view
    }

    override fun initView(view: View?) {
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismiss() }
        findViewById<ImageViewTouch>(R.id.image_touch_view)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun loadImage(url: String?) {
        BirdImageLoader.load(findViewById<ImageViewTouch>(R.id.image_touch_view), url, R.color.transparent)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (sInstance === this) sInstance = null
    }

    companion object {
        private var sInstance: PreviewImageView? = null

        fun show(activity: Activity, url: String?, container: ViewGroup?) {
            // Only one preview is kept: an earlier attached instance is removed at once, with no
            // animation.
            if (null != sInstance && sInstance?.parent != null) {
                (sInstance?.parent as ViewGroup).removeView(sInstance)
                sInstance = null
            }
            sInstance = PreviewImageView(activity).apply {
                val parent = container ?: activity.findViewById<ViewGroup>(android.R.id.content)
                parent?.addView(this@apply)
            }
            AnimUtils.animateShow(sInstance, null)
            sInstance?.loadImage(url)
        }

        val isShowing: Boolean
            get() = sInstance?.parent != null

        fun dismiss() {
            sInstance?.let {
                if (it.parent == null) return
                AnimUtils.animateDismiss(it, object : AnimUtils.AnimListener() {
                    override fun onAnimationEnd(view: View?) {
                        (it.parent as? ViewGroup)?.removeView(it)
                        // The identity check keeps a newer overlay, created by show during the
                        // dismiss animation, from being forgotten.
                        if (sInstance === it) sInstance = null
                    }
                })
            }
        }
    }
}
