package com.ralvovio.demo

import android.os.Looper
import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelApi
import com.ralvovio.server.PanelServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the panel stand-in on 127.0.0.1, points the app at it and readies the app's holders. */
class PanelStandIn : ExternalResource() {
    val routes = ConfigRoutes()
    val panel = PanelApi()
    lateinit var server: PanelServer

    override fun before() {
        server = panel.register(routes.register(PanelServer(0))).start()
        System.setProperty(AppSettings.PANEL_HOSTS, server.url())
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    fun waitFor(done: () -> Boolean) {
        for (attempt in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    override fun after() {
        // Deliver what is still queued for the main thread (a "host_changed" of the host choice):
        // a dropped delivery would stall that RxBus subscriber for the tests that follow.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        System.clearProperty(AppSettings.PANEL_HOSTS)
    }
}
