package com.ralvovio.demo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigRepositoryTest {
    @get:Rule
    val panel = PanelStandIn()

    @Test
    fun loadsTheConfigFromThePanelAndKeepsItEncoded() {
        panel.routes.config["email"] = "help@panel.test"
        panel.routes.config["loginless"] = 1
        panel.routes.config["loginless_link"] = "https://a.test/1,https://a.test/2"

        val host = RemoteConfigRepository.loadConfig().toBlocking().single()

        assertEquals(panel.server.url(), host)
        assertEquals(panel.server.url(), RemoteConfigRepository.getHostUrl())
        assertEquals("help@panel.test", RemoteConfigRepository.getEmail())
        assertTrue(RemoteConfigRepository.isLoginlessEnabled())
        assertEquals(listOf("https://a.test/1", "https://a.test/2"), RemoteConfigRepository.getLoginlessLinks())
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("_remote_config", 0)
            .getString(KeyEncoder.encode("email"), null)!!
        assertFalse(stored.contains("help@panel.test"))
        assertEquals("help@panel.test", StringCipher.decrypt(stored))
    }
}
