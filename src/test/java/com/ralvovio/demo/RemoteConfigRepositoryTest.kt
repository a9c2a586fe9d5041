package com.ralvovio.demo

import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigRepositoryTest {
    private val routes = ConfigRoutes()
    private val server = routes.register(PanelServer(0)).start()

    @Before
    fun setUp() {
        System.setProperty(AppSettings.PANEL_HOSTS, server.url())
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppSettings.PANEL_HOSTS)
    }

    @Test
    fun loadsTheConfigFromThePanelAndKeepsItEncoded() {
        routes.config["email"] = "help@panel.test"
        routes.config["loginless"] = 1
        routes.config["loginless_link"] = "https://a.test/1,https://a.test/2"

        val host = RemoteConfigRepository.loadConfig().toBlocking().single()

        assertEquals(server.url(), host)
        assertEquals(server.url(), RemoteConfigRepository.getHostUrl())
        assertEquals("help@panel.test", RemoteConfigRepository.getEmail())
        assertTrue(RemoteConfigRepository.isLoginlessEnabled())
        assertEquals(listOf("https://a.test/1", "https://a.test/2"), RemoteConfigRepository.getLoginlessLinks())
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("_remote_config", 0)
            .getString(KeyEncoder.encode("email"), null)!!
        assertFalse(stored.contains("help@panel.test"))
        assertEquals("help@panel.test", StringCipher.decrypt(stored))
    }
}
