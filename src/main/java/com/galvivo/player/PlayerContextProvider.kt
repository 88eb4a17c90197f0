package com.galvivo.player

import android.app.Activity

import com.galvivo.utils.GlobalApp

/**
 * Player context provider for video player
 */
object PlayerContextProvider {

    /**
     * Get top activity for context retrieval
     */
    fun getTopActivity(): Activity {
        // Callers always get a non-null Activity; no fallback context is offered.
        return GlobalApp.getTopActivity()
    }
}
