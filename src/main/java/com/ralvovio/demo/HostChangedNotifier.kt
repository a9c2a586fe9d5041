/*
 * Stores the new host through setHostValue, then posts it on RxBus with the "host_changed" tag.
 * Storing first lets subscribers that read the repository see the new value.
 */
package com.ralvovio.demo

import com.hwangjr.rxbus.RxBus

object HostChangedNotifier : Function1<String, Unit> {

    override fun invoke(value: String) = notifyHostChanged(value)

    fun notifyHostChanged(host: String) {
        Logger.log("rcm h success")
        RemoteConfigRepository.setHostValue(host)
        RxBus.get().post("host_changed", host)
    }
}
