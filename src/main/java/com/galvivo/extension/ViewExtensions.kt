package com.galvivo.extension

import android.view.View
import android.view.ViewGroup

/**
 * VISIBLE when true, GONE when false.
 */
fun View.setVisible(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.GONE
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
