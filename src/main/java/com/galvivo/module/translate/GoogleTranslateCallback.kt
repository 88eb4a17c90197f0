/*
 * Parses an OkHttp translation response and reports it to an optional listener. The body is read
 * as a nested JSON array. The first element holds segments, and the first entry of each segment is
 * concatenated into the result.
 */
package com.galvivo.module.translate

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

class GoogleTranslateCallback(private val listener: ITranslateInterface.OnTranslateListener?,
                              private val type: ITranslateInterface.TranslateEngineType,
                              private val from: String,
                              private val to: String) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        listener?.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Calling string() consumes the body, and a missing body is reported as an error with no
        // exception.
        val str = response.body()?.string()
        if (str == null) {
            listener?.onError(null)
        } else {
            try {
                val result: String
                // For example, [[["Hola ","Hello "],["mundo","world"]]] yields "Hola mundo".
                val trans = JSONArray(str)[0] as JSONArray
                var temp = ""
                for (i in 0 until trans.length()) {
                    val tran = trans[i] as JSONArray
                    temp += tran[0]
                }
                result = temp
                // A result of two characters or fewer, such as "ok", is reported as an error
                // rather than success.
                if (result.length > 2)
                    listener?.onSuccess(type, from,to,result)
                else
                    listener?.onError(null)
            } catch (e: JSONException) {
                listener?.onError(e)
                e.printStackTrace()
            }

        }
    }
}
