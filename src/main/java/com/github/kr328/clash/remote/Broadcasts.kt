/*
 * Keeps a running flag in step with the app's start, stop and profile broadcasts and passes each
 * broadcast on to the registered listeners. register() builds a filter for the five actions,
 * registers one receiver on the Application and seeds running from the status provider.
 * unregister() removes that receiver and clears running. The receiver sets running before it
 * notifies listeners, so a listener reads the new state. Listeners can only be added.
 */
package com.github.kr328.clash.remote

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.ralvovio.demo.BroadcastActions
import com.ralvovio.demo.Logger

class Broadcasts(private val application: Application) {
    interface BroadcastListener {
        fun onStopped()
        fun onStarted()
        fun onStoppedWithReason(reason: String?)
        fun onProfileLoaded()
        fun onProfileChanged()
    }

    private val listeners = mutableListOf<BroadcastListener>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only handle broadcasts addressed to this app's package
            if (intent?.`package` != context?.packageName) {
                return
            }
            // Only the start and stop actions change running. For a stop with reason, the listener
            // gets null when the stop_reason extra is absent.
            when (intent?.action) {
                BroadcastActions.actionStopped() -> {
                    running = false
                    listeners.forEach { it.onStopped() }
                }
                BroadcastActions.actionStarted() -> {
                    running = true
                    listeners.forEach { it.onStarted() }
                }
                BroadcastActions.actionStoppedWithReason() -> {
                    running = false
                    listeners.forEach {
                        it.onStoppedWithReason(intent?.getStringExtra("stop_reason"))
                    }
                }
                BroadcastActions.actionProfileChanged() -> {
                    listeners.forEach { it.onProfileChanged() }
                }
                BroadcastActions.actionProfileLoaded() -> {
                    listeners.forEach { it.onProfileLoaded() }
                }
            }
        }
    }

    var running: Boolean = false
    private var registered: Boolean = false

    /**
     * Nothing checks for duplicates, so a listener added twice gets every event twice.
     */
    fun addListener(listener: BroadcastListener) = listeners.add(listener)

    /**
     * A call made while already registered returns at once. registered turns true only after
     * registerReceiver succeeds, so a failure is logged and a later call tries again.
     */
    fun register() {
        if (registered) return

        try {
            val filter = IntentFilter().apply {
                addAction(BroadcastActions.actionStopped())
                addAction(BroadcastActions.actionStarted())
                addAction(BroadcastActions.actionStoppedWithReason())
                addAction(BroadcastActions.actionProfileChanged())
                addAction(BroadcastActions.actionProfileLoaded())
            }
            // From API 33 a receiver of the app's own broadcasts must say it is not exported
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                application.registerReceiver(receiver, filter)
            }
            registered = true

            // Broadcasts sent before registration were not received, so running is seeded here: a
            // non-null current profile name counts as running.
            running = StatusClient(application).getCurrentProfileName() != null
        } catch (e: Exception) {
            Logger.log("Register global receiver: $e")
        }
    }

    /**
     * If unregisterReceiver throws, the exception is logged and registered and running keep their
     * old values.
     */
    fun unregister() {
        if (!registered) return

        try {
            application.unregisterReceiver(receiver)
            registered = false

            running = false
        } catch (e: Exception) {
            Logger.log("Unregister global receiver: $e")
        }
    }
}
