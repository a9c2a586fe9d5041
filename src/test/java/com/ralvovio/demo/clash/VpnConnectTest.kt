package com.ralvovio.demo.clash

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import com.github.kr328.clash.remote.Broadcasts
import com.github.kr328.clash.remote.StatusClient
import com.github.kr328.clash.service.model.Profile
import com.ralvovio.connect.ConnectManager
import com.ralvovio.demo.BroadcastActions
import com.ralvovio.demo.BroadcastPermission
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.NotificationConfig
import com.ralvovio.demo.NotificationHelper
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.Screens
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.invokeWithRetry
import com.ralvovio.server.PanelServer
import com.ralvovio.server.SubscriptionRoutes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {
    @get:Rule
    val screens = Screens()
    private val server = SubscriptionRoutes { true }.register(PanelServer(0)).start()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        ResourceHelper.init(app)
        KeyValueStore.init(app)
        Clash.init(app)
        UnifiedVpnManager.setService(NotificationHelper().apply {
            initialize(app, "vpn")
            setConfig(object : NotificationConfig {
                override fun getContentIntent() = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
                override fun getAccentColor() = 0
                override fun getSmallIconRes() = android.R.drawable.ic_lock_lock
                override fun getLargeIconRes() = android.R.drawable.ic_lock_lock
            })
        })
        val url = server.url() + "/api/v1/client/subscribe?token=t"
        val lines = UnifiedVpnManager.fetchLines(Subscription("$url&flag=clash", null), Subscription(url, null)).toBlocking().single()
        UnifiedVpnManager.setCurrentLine(lines.first())
        activity = screens.open(Activity::class.java)
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Runs the VPN service that the app started, as the host would. */
    private fun runStartedService() = shadowOf(app).nextStartedService.let { intent ->
        assertEquals(TunService::class.java.name, intent.component?.className)
        Robolectric.buildService(TunService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun connectRunsTheServiceAndALineChangeReconnectsThenDisconnectStopsIt() {
        UnifiedVpnManager.connect(activity).subscribe()
        // The app asks for VPN consent; the user grants it
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(10010, shadowOf(activity).nextStartedActivityForResult.requestCode)
        UnifiedVpnManager.onVpnPermissionResult(activity, 10010, Activity.RESULT_OK)
        assertEquals(ConnectStatus.Connecting, ConnectManager.state)
        var service = runStartedService()
        waitFor { UnifiedVpnManager.isServiceConnected }
        assertTrue(Clash.get().broadcasts.running)
        assertEquals("Pluto", StatusClient(app).getCurrentProfileName())
        assertEquals("Pluto", runBlocking { invokeWithRetry { getActiveProfile() } }?.name)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(UnifiedVpnManager.nameOrEmpty, shadowOf(notification).contentTitle)

        // A line change while connected: the service stops, then the app starts it again
        UnifiedVpnManager.reconnectWithDelay(activity)
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        service = runStartedService()
        waitFor { UnifiedVpnManager.isServiceConnected }

        UnifiedVpnManager.disconnect()
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        waitFor { ConnectManager.state == ConnectStatus.Stopped }
        assertFalse(Clash.get().broadcasts.running)
        assertEquals(0L, UnifiedVpnManager.connectedDuration)
    }

    @Test
    fun aProfileChangeReachesTheWaitingSubscribersAndTheBroadcastListeners() {
        val waiting = TestSubscriber<Profile>()
        Clash.get().subscribers.add(waiting)
        val heard = mutableListOf<String>()
        Clash.get().broadcasts.addListener(object : Broadcasts.BroadcastListener {
            override fun onStopped() { heard.add("stopped") }
            override fun onStarted() { heard.add("started") }
            override fun onStoppedWithReason(reason: String?) { heard.add("stopped: $reason") }
            override fun onProfileLoaded() { heard.add("loaded") }
            override fun onProfileChanged() { heard.add("changed") }
        })

        app.sendBroadcast(Intent(BroadcastActions.instance.profileChanged).setPackage(app.packageName), BroadcastPermission.permission)
        waitFor { waiting.completions == 1 }
        assertEquals("Pluto", waiting.onNextEvents.single().name)
        assertEquals(listOf("changed"), heard)
    }
}
