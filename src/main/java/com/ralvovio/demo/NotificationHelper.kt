package com.ralvovio.demo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The VPN service's notification: the line, the connection state and the traffic. The service
 * shows it in the foreground (requestDisplay) and each update replaces it while it shows.
 */
class NotificationHelper {
    var config: NotificationConfig? = null
        private set
    var builder: NotificationCompat.Builder? = null
        private set
    private var context: Context? = null
    private var channel: String = ""
    private var displayed = false

    val appNotifyIcon: Int
        get() = config?.getSmallIconRes() ?: 0

    fun initialize(context: Context, channel: String) {
        this.context = context.applicationContext ?: context
        this.channel = channel
        builder = NotificationCompat.Builder(context, channel)
    }

    fun setConfig(config: NotificationConfig) {
        this.config = config
    }

    /** Readies the notification for the service: texts are its title and its text. */
    fun init(service: Service?, texts: List<String?>) {
        val context = service ?: context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(channel, context.getString(StringIds2.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        builder?.apply {
            setSmallIcon(appNotifyIcon)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setContentTitle(texts.getOrNull(0))
            setContentText(texts.getOrNull(1))
            config?.let {
                setColor(it.getAccentColor())
                setContentIntent(it.getContentIntent())
            }
        }
    }

    /** Takes the notification away when the service ends. */
    fun release() {
        displayed = false
        context?.let { NotificationManagerCompat.from(it).cancel(NOTIFICATION_ID) }
    }

    fun updateStatus(status: ConnectStatus, line: String?, error: String) {
        val context = context ?: return
        builder?.setContentTitle(line)
        builder?.setContentText(
            when {
                error.isNotEmpty() -> error
                status == ConnectStatus.Connected -> context.getString(StringIds2.notification_connected)
                else -> context.getString(StringIds2.notification_disconnected)
            }
        )
        refresh()
    }

    fun updateTraffic(index: Int, stats: TrafficStats) {
        builder?.setSubText(
            "↑ ${TrafficFormatter.formatSpeed(stats.upSpeed)} ↓ ${TrafficFormatter.formatSpeed(stats.downSpeed)}"
        )
        builder?.setContentInfo(
            "${TrafficFormatter.formatTotal(stats.upTotal)} / ${TrafficFormatter.formatTotal(stats.downTotal)}"
        )
        refresh()
    }

    /** Shows the notification as the service's foreground notification. */
    fun requestDisplay(service: Service?) {
        val notification = builder?.build() ?: return
        service?.startForeground(NOTIFICATION_ID, notification)
        displayed = true
    }

    private fun refresh() {
        val context = context ?: return
        val notification = builder?.build() ?: return
        if (displayed) {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        const val NOTIFICATION_ID = 0x10
    }
}
