/*
 * Provides a Google-engine translation dialog, plus a static helper that opens it for a given
 * text.
 */
package com.galvivo.module.translate

import android.content.Context

class TranslateDialogGoogle(context: Context) : TranslateDialog(context) {

    override fun getEngineType(): ITranslateInterface.TranslateEngineType {
        return ITranslateInterface.TranslateEngineType.GOOGLE
    }



    companion object {

        /**
         * The translation request starts in setSourceText, before show() puts the dialog on
         * screen.
         */
        @JvmStatic
        fun showTranslate(context: Context, text: String) {
            TranslateDialogGoogle(context).setSourceText(text).show()
        }
    }
}
