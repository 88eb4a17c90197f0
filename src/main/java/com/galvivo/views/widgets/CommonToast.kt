package com.galvivo.views.widgets

import android.widget.Toast
import com.galvivo.utils.GlobalApp

/**
 * Short toasts on the application context. Callers reach it statically or through getInstance();
 * success, failure and error toasts are plain toasts of the message.
 */
object CommonToast {

    @JvmStatic
    fun getInstance(): CommonToast = this

    @JvmStatic
    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(GlobalApp.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(resId: Int) = show(GlobalApp.getContext().getString(resId))

    @JvmStatic
    fun showToast(message: String?) = show(message)

    @JvmStatic
    fun showText(message: String?) = show(message)

    @JvmStatic
    fun showSuccess(message: String?) = show(message)

    @JvmStatic
    fun showFailure(message: String?) = show(message)

    @JvmStatic
    fun showError(message: String?) = show(message)
}
