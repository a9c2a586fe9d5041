package com.ralvovio.demo

import android.app.Service
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * The VPN service's notification. This part keeps what the app and the line list give it; showing
 * and updating the notification comes with the connect part (issue 10).
 */
class NotificationHelper {
    private var config: NotificationConfig? = null
    var builder: NotificationCompat.Builder? = null
        private set

    val appNotifyIcon: Int
        get() = config?.getSmallIconRes() ?: 0

    fun initialize(context: Context, channel: String) {
        builder = NotificationCompat.Builder(context, channel)
    }

    fun setConfig(config: NotificationConfig) {
        this.config = config
    }

    fun init(service: Service?, texts: List<String?>) = Unit

    fun release() = Unit

    fun updateStatus(status: ConnectStatus, line: String?, error: String) = Unit

    fun updateTraffic(index: Int, stats: TrafficStats) = Unit

    fun requestDisplay(service: Service?) = Unit
}
