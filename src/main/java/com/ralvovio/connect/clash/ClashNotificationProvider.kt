/*
 * Feeds connection state and live traffic figures from Clash into a NotificationHelper-driven
 * service notification. onCreate initialises the helper. onStateChanged updates the status and
 * starts or stops a one-second polling timer. onDestroy cancels that timer before releasing the
 * helper. The timer subscription is the only mutable state, and every tick reuses the same
 * TrafficStats instance.
 */
package com.ralvovio.connect.clash

import android.app.Service
import androidx.core.app.NotificationCompat
import com.ralvovio.demo.AppStrings
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.NotificationHelper
import com.ralvovio.demo.TrafficStats
import com.ralvovio.demo.clash.Clash
import com.ralvovio.demo.clash.ServiceNotificationProvider
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

class ClashNotificationProvider internal constructor(
    private val helper: NotificationHelper,
    private val impl: ConnectProviderClashImpl
) : ServiceNotificationProvider() {
    private val traffic = TrafficStats()

    private var timerSubscription: Subscription? = null

    override fun getAppNameRes(): Int {
        return AppStrings.app_name
    }

    override fun getAppNotifyIconRes(): Int {
        return helper.appNotifyIcon
    }

    override fun getBuilder(): NotificationCompat.Builder? {
        return helper.builder
    }

    override fun currentLine(): String? {
        return impl.getSelectedLine()?.name
    }

    override fun onCreate(service: Service?, profileName: String?) {
        super.onCreate(service, profileName)

        // The profile name is passed twice, as a two-element list.
        helper.init(service, ListUtils.of(profileName, profileName))
    }

    override fun onDestroy() {
        super.onDestroy()

        timerSubscription?.unsubscribe()
        helper.release()
    }

    override fun onStateChanged(connected: Boolean, line: String?, err: String?) {
        helper.updateStatus(
            if (connected) ConnectStatus.Connected else ConnectStatus.Stopped,
            line, err ?: ""
        )

        // Any earlier timer is cancelled first, so at most one poller exists, and a disconnected
        // state leaves none running.
        timerSubscription?.unsubscribe()

        if (connected) {
            // Interval ticks run on RxJava's default computation scheduler. Indices 0 to 3 of the
            // returned array feed up total, up speed, down total and down speed, in that order.
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe { aLong: Long? ->
                    val trafficStats = Clash.get().traffic()

                    // keep only the ASCII digits of each reported value before parsing it
                    traffic.setUpTotal(trafficStats[0].filter { it.code.toByte() in 48 until 58 }.toLong())
                    // For example, a reported "1.5 KB/s" becomes "15" and is stored as 15.
                    traffic.setUpSpeed(trafficStats[1].filter { it.code.toByte() in 48 until 58 }.toLong())
                    traffic.setDownTotal(trafficStats[2].filter { it.code.toByte() in 48 until 58 }.toLong())
                    traffic.setDownSpeed(trafficStats[3].filter { it.code.toByte() in 48 until 58 }.toLong())

                    helper.updateTraffic(0, traffic)
                }
        }
    }

    override fun onTrafficUpdated(uploadTotal: Long?, downloadTotal: Long, upload: Long) {
    }

    override fun requestDisplay(service: Service?) {
        helper.requestDisplay(service)
    }
}
