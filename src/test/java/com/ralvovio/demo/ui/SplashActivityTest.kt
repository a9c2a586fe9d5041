package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Looper
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val panel = PanelStandIn()

    @Before
    fun setUp() {
        panel.routes.config["email"] = "desk@panel.test"
    }

    private fun routeFromSplash(): Intent {
        val activity = panel.open(SplashActivity::class.java)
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
        assertEquals(panel.server.url(), RemoteConfigRepository.getHostUrl())
    }

    @Test
    fun signedInUserGoesToTheMainScreen() {
        UserManager.getInstance().setCookies(listOf("1"))
        val next = routeFromSplash()
        assertEquals("com.ralvovio.demo.ui.MainNewActivity", next.component!!.className)
    }
}
