/*
 * Performs the same steps as HostChangedNotifier: it logs, saves the host with setHostValue, and
 * then posts it on RxBus under "host_changed".
 */
package com.ralvovio.demo

import com.hwangjr.rxbus.RxBus

object HostChangedRxPublisher : Function1<String, Unit> {

    override fun invoke(value: String) = publishHostChanged(value)

    fun publishHostChanged(host: String) {
        Logger.log("rcm h success")
        RemoteConfigRepository.setHostValue(host)
        RxBus.get().post("host_changed", host)
    }
}
