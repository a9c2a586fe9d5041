/*
 * Adapts a nullable Callback to a one-argument function. The string argument is ignored, and
 * nothing happens when callback is null.
 */
package com.ralvovio.demo

class CallbackInvoker(private val callback: Callback?) : Function1<String, Unit> {

    override fun invoke(value: String) = runCallback(value)

    fun runCallback(value: String) {
        callback?.call()
    }
}
