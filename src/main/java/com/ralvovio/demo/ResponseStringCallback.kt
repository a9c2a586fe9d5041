package com.ralvovio.demo

import rx.OooO00o
import java.io.IOException

class ResponseStringCallback(private val subscriber: OooO00o<in String>) : ac {

    override fun onFailure(call: sb, e: IOException) {
        subscriber.onError(e)
    }

    override fun onResponse(call: sb, response: rq2) {
        try {
            if (response.OooO0oo() == 200) {
                val string = response.OooO00o().OooOo0o()
                if (string != null && string.isNotEmpty()) {
                    subscriber.onNext(string)
                    subscriber.onCompleted()
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            subscriber.onError(e)
            return
        }
        subscriber.onError(NullPointerException())
    }
}
