package com.ralvovio.demo

import android.os.Handler
import android.os.Looper

/**
 * Runs callbacks on the main thread.
 */
object UiHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(callback: Callback) {
        handler.post { callback.call() }
    }
}
