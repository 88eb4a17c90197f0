package com.galvivo.extension

/**
 * What Do leaves behind: Else runs its block only when the condition was false.
 */
class DoResult(private val done: Boolean) {
    fun Else(block: () -> Unit) {
        if (!done) block()
    }
}

/**
 * Runs block when this is true: `condition.Do { ... }.Else { ... }`.
 */
inline fun Boolean.Do(block: () -> Unit): DoResult {
    if (this) block()
    return DoResult(this)
}
