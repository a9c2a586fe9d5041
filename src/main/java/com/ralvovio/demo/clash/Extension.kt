package com.ralvovio.demo.clash

/** Holds the notification provider that the VPN service reads. */
object Extension {
    private var provider: ServiceNotificationProvider? = null

    val serviceNotification: ServiceNotificationProvider?
        get() = provider

    fun setServiceNotification(provider: ServiceNotificationProvider) {
        this.provider = provider
    }
}
