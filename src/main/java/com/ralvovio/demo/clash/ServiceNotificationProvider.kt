package com.ralvovio.demo.clash

import android.app.Service
import androidx.core.app.NotificationCompat

/** What the VPN service (TunService) asks of the app's notification. */
open class ServiceNotificationProvider {
    open fun getAppNameRes(): Int = 0
    open fun getAppNotifyIconRes(): Int = 0
    open fun getBuilder(): NotificationCompat.Builder? = null
    open fun currentLine(): String? = null
    open fun onCreate(service: Service?, profileName: String?) = Unit
    open fun onDestroy() = Unit
    open fun onStateChanged(connected: Boolean, line: String?, err: String?) = Unit
    open fun onTrafficUpdated(uploadTotal: Long?, downloadTotal: Long, upload: Long) = Unit
    open fun requestDisplay(service: Service?) = Unit
}
