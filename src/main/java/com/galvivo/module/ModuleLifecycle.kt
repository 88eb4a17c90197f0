/*
 * Lifecycle callbacks a module may override; each default body does nothing.
 */
package com.galvivo.module

interface ModuleLifecycle {

    fun onCreate() {

    }

    fun onStart() {

    }

    fun onResume() {

    }

    fun onPause() {

    }

    fun onStop() {

    }

    fun onDestroy() {

    }

    fun onViewCreated() {

    }
}
