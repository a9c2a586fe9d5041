package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Looper
import com.ralvovio.demo.AppSettings
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.UserManager
import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashActivityTest {
    private val routes = ConfigRoutes()
    private val server = routes.register(PanelServer(0)).start()

    @Before
    fun setUp() {
        System.setProperty(AppSettings.PANEL_HOSTS, server.url())
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
        routes.config["email"] = "desk@panel.test"
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppSettings.PANEL_HOSTS)
    }

    private fun routeFromSplash(): Intent {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let {
                assertTrue(activity.isFinishing)
                return it
            }
            Thread.sleep(50)
        }
        throw AssertionError("the splash screen opened no screen")
    }

    @Test
    fun signedOutUserGoesToSignInAfterTheConfigIsApplied() {
        val next = routeFromSplash()
        assertEquals("com.ralvovio.demo.ui.SignInActivity", next.component!!.className)
        assertEquals("desk@panel.test", RemoteConfigRepository.getEmail())
        assertEquals(server.url(), RemoteConfigRepository.getHostUrl())
    }

    @Test
    fun signedInUserGoesToTheMainScreen() {
        UserManager.getInstance().setItemIds(listOf("1"))
        val next = routeFromSplash()
        assertEquals("com.ralvovio.demo.ui.MainNewActivity", next.component!!.className)
    }
}
