package com.ralvovio.demo

import com.hwangjr.rxbus.RxBus

/** Ties a screen's RxBus subscriptions to its lifecycle: registered on create, released on destroy. */
object BusLifecycle {
    fun register(target: Any) = RxBus.get().register(target)

    fun unregister(target: Any) = RxBus.get().unregister(target)

    /** Events keep reaching a paused screen, as they reach a resumed one. */
    fun pause(target: Any) = Unit

    fun resume(target: Any) = Unit
}
