package com.ralvovio.demo

import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelApi
import com.ralvovio.server.PanelServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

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

    override fun after() {
        server.stop()
        System.clearProperty(AppSettings.PANEL_HOSTS)
    }
}
