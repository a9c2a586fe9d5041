/*
 * Bridges an okhttp Callback to an Rx Observer. A 200 response with a non-empty body emits that
 * body once and then completes. Every other outcome ends in exactly one onError.
 */
package com.ralvovio.demo

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rx.Observer

class ResponseStringCallback(private val subscriber: Observer<in String>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        subscriber.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // Only code 200 counts; any other code, including other 2xx codes, falls through to
            // the NullPointerException at the end.
            if (response.code == 200) {
                val string = response.body?.string()
                if (string != null && string.isNotEmpty()) {
                    subscriber.onNext(string)
                    subscriber.onCompleted()
                    return
                }
            }
        } catch (e: Exception) {
            // Reading the body can throw. The return keeps the fallback onError below from firing
            // a second time.
            e.printStackTrace()
            subscriber.onError(e)
            return
        }
        // Reached for non-200 codes and for bodies that are null or empty.
        subscriber.onError(NullPointerException())
    }
}
