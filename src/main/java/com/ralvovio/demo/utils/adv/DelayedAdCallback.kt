/*
 * Runs the wrapped Callback when the delay timer ticks, posted through UiHandler if postOnUi is
 * set, else called directly; the tick value is ignored.
 */
package com.ralvovio.demo.utils.adv

import com.ralvovio.demo.Callback
import com.ralvovio.demo.UiHandler

internal class DelayedAdCallback(private val postOnUi: Boolean, private val callback: Callback) : Function1<Long?, Unit> {

    override fun invoke(tick: Long?) {
        runCallback(tick)
    }

    private fun runCallback(tick: Long?) {
        if (postOnUi) {
            UiHandler.post(callback)
        } else {
            callback.call()
        }
    }
}
