/*
 * Shows a source text alongside its translation in a dialog. setSourceText stores the text and
 * starts translation immediately. The translate step fills the views and derives the target
 * language from the device language code. It then calls TranslateApi, and the result is shown
 * through showTranslation. Subclasses pick the engine by overriding getEngineType.
 */
package com.galvivo.module.translate

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.thread.UIHandlerUtils

open class TranslateDialog(context: Context) : Dialog(context, R.style.base_dialog) {

    private var sourceText: String? = null

    init {
        setContentView(R.layout.translate_activity)
    }

    open fun getEngineType(): ITranslateInterface.TranslateEngineType {
        return ITranslateInterface.TranslateEngineType.GOOGLE
    }

    fun setSourceText(text: String?): TranslateDialog {
        this.sourceText = text
        // Translation starts here, so each call sends a new request.
        translate()
        return this
    }

    private fun translate() {
        val engineType = getEngineType()
        findViewById<TextView>(R.id.tv_untranslate)?.text = sourceText ?: ""
        findViewById<TextView>(R.id.tv_translate)?.movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_btn_confirm)?.setOnClickListener { dismiss() }

        //去掉zh_CN中的下划线
        val tl = CommonUtils.getLanguageCode(getContext())
        val local = tl.replace("_", "-")
        // Together these lines drop the separator, so "zh_CN" becomes "zhCN" while "en" stays
        // "en".
        val lang = if (local.contains("-")) local.replace("-", "") else local

        TranslateApi.translate(engineType, "auto", lang, sourceText, object : ITranslateInterface.OnTranslateListener {
            override fun onSuccess(type: ITranslateInterface.TranslateEngineType, source: String?, to: String?, result: String) {
                // The result is posted through UIHandlerUtils rather than applied directly, so the
                // view is updated on that handler's thread.
                UIHandlerUtils.getInstance().post {
                    showTranslation(type, source, to, result)
                }
            }

            // Errors are ignored, so the translated view keeps its current text.
            override fun onError(e: Exception?) {}
        })
    }

    private fun dismissDialog(result: String?) {
        dismiss()
    }

    private fun showTranslation(type: ITranslateInterface.TranslateEngineType, source: String?, to: String?, result: String) {
        // For engines whose supportApi is false, the dialog is closed instead of showing the
        // result.
        if (type.supportApi) {
            findViewById<TextView>(R.id.tv_translate)?.text = result
        } else {
            dismissDialog(result)
        }
    }
}
