package com.ralvovio.demo.clash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import com.github.kr328.clash.service.StatusProvider
import com.ralvovio.demo.BroadcastActions
import com.ralvovio.demo.BroadcastPermission
import com.ralvovio.demo.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The VPN service that Clash.connect starts. It shows the app's notification in the foreground,
 * loads the active profile into the core (ConfigurationModule), tells the app that it runs once the
 * profile is loaded, and stops on the app's stop broadcast or when the profile fails to load. The
 * TUN device itself belongs to the host and is not set up here.
 */
class TunService : VpnService() {
    private val scope = MainScope()
    private var running = false
    private var stopReason: String? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.`package` != packageName) return
            when (intent.action) {
                BroadcastActions.instance.stop -> stopSelf()
                BroadcastActions.actionProfileLoaded() -> onProfileLoaded()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Extension.serviceNotification?.let {
            it.onCreate(this, it.currentLine())
            it.requestDisplay(this)
        }
        val filter = IntentFilter().apply {
            addAction(BroadcastActions.instance.stop)
            addAction(BroadcastActions.actionProfileLoaded())
        }
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }

        val configuration = ConfigurationModule(this)
        scope.launch { configuration.execute() }
        scope.launch {
            // A profile that fails to load stops the service with its reason
            stopReason = configuration.events.receive().message
            Logger.log("TunService stops: $stopReason")
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    private fun onProfileLoaded() {
        if (running) {
            send(Intent(BroadcastActions.instance.profileChanged))
            return
        }
        running = true
        send(Intent(BroadcastActions.instance.running))
        Extension.serviceNotification?.let { it.onStateChanged(true, it.currentLine(), null) }
    }

    override fun onRevoke() {
        stopReason = "revoked"
        stopSelf()
    }

    override fun onDestroy() {
        scope.cancel()
        unregisterReceiver(receiver)
        StatusProvider.status.currentProfile = null
        Extension.serviceNotification?.let {
            it.onStateChanged(false, it.currentLine(), stopReason)
            it.onDestroy()
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopReason?.let { send(Intent(BroadcastActions.actionStoppedWithReason()).putExtra("stop_reason", it)) }
        send(Intent(BroadcastActions.instance.stopped))
        super.onDestroy()
    }

    private fun send(intent: Intent) = sendBroadcast(intent.setPackage(packageName), BroadcastPermission.permission)
}
