package com.galvivo.module.translate

/**
 * Engines and the listener of a translation request.
 */
interface ITranslateInterface {

    /** supportApi: the engine answers through an API, so its result is shown in the dialog. */
    enum class TranslateEngineType(val supportApi: Boolean) {
        GOOGLE(true)
    }

    interface OnTranslateListener {
        fun onSuccess(type: TranslateEngineType, source: String?, to: String?, result: String)

        fun onError(e: Exception?)
    }
}
