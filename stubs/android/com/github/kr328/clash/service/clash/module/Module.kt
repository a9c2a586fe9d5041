/*
 * Stand-in for the Clash service's module base (com.github.kr328.clash.service.clash.module.Module
 * of Clash for Android, not served): a piece of the VPN service that runs as a coroutine, receives
 * the app's own broadcasts through a channel and reports its events to the service.
 */
package com.github.kr328.clash.service.clash.module

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

abstract class Module<E>(protected val service: Service) {
    private val receivers = mutableListOf<BroadcastReceiver>()

    /** The module's events (a load failure, ...), read by the service that runs it. */
    val events = Channel<E>(Channel.UNLIMITED)

    protected fun receiveBroadcast(configure: IntentFilter.() -> Unit): ReceiveChannel<Intent> {
        val channel = Channel<Intent>(Channel.CONFLATED)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only the app's own broadcasts
                if (intent != null && intent.`package` == service.packageName) channel.trySend(intent)
            }
        }
        val filter = IntentFilter().apply(configure)
        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            service.registerReceiver(receiver, filter)
        }
        receivers.add(receiver)
        return channel
    }

    protected suspend fun enqueueEvent(event: E) = events.send(event)

    /** Runs the module; its receivers go when it ends or is cancelled. */
    suspend fun execute() {
        try {
            run()
        } finally {
            receivers.forEach(service::unregisterReceiver)
            receivers.clear()
        }
    }

    abstract suspend fun run()
}
