/*
 * Forwards the host activity's lifecycle to its own open hooks while attached to a window, and
 * reports its first non-zero size once. On attach the context type picks one route:
 * AppCompatActivity or FragmentActivity hosts get this view added as an AndroidX lifecycle
 * observer, which drives the annotated hooks. A plain Activity gets mCallback registered on API 29
 * and later. Detach takes the same route to undo it. Subclasses override the hooks and
 * onSizeMeasured, and must call super where marked.
 */
package com.galvivo.adv.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galvivo.base.BaseLayout

abstract class AdvBaseView : BaseLayout, LifecycleObserver {

    /**
     * Gates onSizeMeasured to one call per instance; it becomes true on the first size change with
     * a positive dimension, and nothing here resets it.
     */
    private var hasSize = false  // 已经触发过测量回调

    /**
     * Held in a field so that detach can unregister the same object that attach registered. Each
     * callback forwards to the matching hook, and save-instance-state is ignored.
     */
    private val mCallback: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                this@AdvBaseView.onCreate()
            }

            override fun onActivityStarted(activity: Activity) {
                this@AdvBaseView.onStart()
            }

            override fun onActivityResumed(activity: Activity) {
                this@AdvBaseView.onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                this@AdvBaseView.onPause()
            }

            override fun onActivityStopped(activity: Activity) {
                this@AdvBaseView.onStop()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                this@AdvBaseView.onDestroy()
            }
        }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no context, nothing is registered; detach returns the same way, so the two stay
        // balanced.
        val context = context ?: return
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(this)
        } else if (context is FragmentActivity) {
            context.lifecycle.addObserver(this)
        } else if (context is Activity) {
            // Activity.registerActivityLifecycleCallbacks exists only from API 29, so below that a
            // plain Activity host registers nothing and the hooks never fire.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.registerActivityLifecycleCallbacks(mCallback)
            }
        }
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Mirrors the attach branches so that the observer or callback added there is the one
        // removed.
        val context = context ?: return
        if (context is AppCompatActivity) {
            context.lifecycle.removeObserver(this)
        } else if (context is FragmentActivity) {
            context.lifecycle.removeObserver(this)
        } else if (context is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.unregisterActivityLifecycleCallbacks(mCallback)
            }
        }
    }

    /**
     * Called at most once per instance, with the first size that has a positive width or height.
     */
    open fun onSizeMeasured(width: Int, height: Int) {}

    @CallSuper
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Either dimension counts: a change from 0x0 to 320x0 calls onSizeMeasured(320, 0), and a
        // later change to 640x100 calls nothing.
        if (width > 0 || height > 0) {
            if (!hasSize) {
                // 获取到宽和高回调
                onSizeMeasured(width, height)
            }
            hasSize = true
        }
    }

    /**
     * On the observer route, adding the observer after the host has started replays ON_CREATE,
     * ON_START and ON_RESUME up to the current state; the mCallback route gets only events that
     * come after registration.
     */
    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }
}
