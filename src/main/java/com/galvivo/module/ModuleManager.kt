package com.galvivo.module

/**
 * Holds the modules of one host and hands them the host's lifecycle.
 */
interface ModuleManager {

    fun addModule(module: ModuleLifecycle)

    fun removeModule(module: ModuleLifecycle)
}
