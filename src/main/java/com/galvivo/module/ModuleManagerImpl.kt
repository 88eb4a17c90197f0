/*
 * getInstance keeps one manager per host in a weak map, and each manager observes its host's
 * lifecycle from construction. Events go to a snapshot of the modules. On ON_DESTROY the manager
 * clears its modules, stops observing and drops itself from the map, so a later getInstance for
 * that host builds a new manager.
 */
package com.galvivo.module

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/**
 * One manager per host: forwards the host's lifecycle events to every added module.
 */
class ModuleManagerImpl private constructor(host: ModuleHost) : ModuleManager, LifecycleEventObserver {

    private val modules = ArrayList<ModuleLifecycle>()

    init {
        host.getLifecycleOwner().lifecycle.addObserver(this)
    }

    override fun addModule(module: ModuleLifecycle) {
        if (!modules.contains(module)) modules.add(module)
    }

    override fun removeModule(module: ModuleLifecycle) {
        modules.remove(module)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Iterating a copy lets a module add or remove modules from inside its callback.
        for (module in ArrayList(modules)) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> module.onCreate()
                Lifecycle.Event.ON_START -> module.onStart()
                Lifecycle.Event.ON_RESUME -> module.onResume()
                Lifecycle.Event.ON_PAUSE -> module.onPause()
                Lifecycle.Event.ON_STOP -> module.onStop()
                Lifecycle.Event.ON_DESTROY -> module.onDestroy()
                else -> {}
            }
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            modules.clear()
            source.lifecycle.removeObserver(this)
            // Removed by value, under the same lock that getInstance takes.
            synchronized(managers) { managers.values.remove(this) }
        }
    }

    companion object {
        /**
         * Weak keys let a host be collected without an explicit remove; WeakHashMap is not
         * thread-safe, hence the locks.
         */
        private val managers = WeakHashMap<ModuleHost, ModuleManagerImpl>()

        @JvmStatic
        fun getInstance(host: ModuleHost): ModuleManager {
            synchronized(managers) {
                return managers.getOrPut(host) { ModuleManagerImpl(host) }
            }
        }
    }
}
