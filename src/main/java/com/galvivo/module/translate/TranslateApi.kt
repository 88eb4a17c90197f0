package com.galvivo.module.translate

import com.galvivo.net.NetHelper
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Sends a translation request to the engine's web endpoint, reached through the app's server
 * domain; the answer is read by GoogleTranslateCallback.
 */
object TranslateApi {

    @JvmStatic
    fun translate(type: ITranslateInterface.TranslateEngineType, from: String, to: String, text: String?,
                  listener: ITranslateInterface.OnTranslateListener?) {
        val url = HttpUrl.parse(NetHelper.getFullUrl("translate_a/single"))
        if (url == null || text.isNullOrEmpty()) {
            listener?.onError(null)
            return
        }
        val request = Request.Builder().url(url.newBuilder()
                .addQueryParameter("client", "gtx")
                .addQueryParameter("sl", from)
                .addQueryParameter("tl", to)
                .addQueryParameter("dt", "t")
                .addQueryParameter("q", text)
                .build()).build()
        NetHelper.getClient().newCall(request).enqueue(GoogleTranslateCallback(listener, type, from, to))
    }
}
