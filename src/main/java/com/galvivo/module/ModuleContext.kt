/*
 * Gives a module access to its host: lifecycle observers go onto the lifecycle of the host's
 * LifecycleOwner, view lookups go through the host, and moduleManager resolves a ModuleManagerImpl
 * instance for the same host.
 */
package com.galvivo.module

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ModuleContext(private val host: ModuleHost) {

    fun addObserver2(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    fun removeObserver2(observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }

    fun getLifecycleOwner2(): LifecycleOwner {
        return host.getLifecycleOwner()
    }

    fun <T : View> findViewById(id: Int): T? {
        return host.findView(id)
    }

    val lifecycle: Lifecycle
        get() = getLifecycleOwner2().lifecycle

    val moduleManager: ModuleManager
        get() = ModuleManagerImpl.getInstance(host)

}
