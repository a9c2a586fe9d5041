package com.ralvovio.demo

import android.os.Looper
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.ralvovio.presentation.bean.Config
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.server.PanelServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.observers.TestSubscriber
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun withNoHostListStoredTheHostIsTheDefaultSite() {
        assertEquals("https://www.site.example", RemoteConfigRepository.resolveHost().toBlocking().single())
        assertEquals("https://www.site.example", RemoteConfigRepository.getHostUrl())
    }

    @Test
    fun choosesTheLiveHostOfTheDefaultListSavesItAndAnnouncesIt() {
        val dead = PanelServer(0).start().apply { stop() }.url()
        System.setProperty(AppSettings.PANEL_HOSTS, dead + "," + panel.server.url())
        panel.routes.config["hosts"] = listOf(dead, panel.server.url())
        val announced = mutableListOf<String>()
        val listener = object {
            @Subscribe(tags = [Tag("host_changed")])
            fun onHostChanged(host: String) {
                announced.add(host)
            }
        }
        RxBus.get().register(listener)

        val host = RemoteConfigRepository.loadConfig().toBlocking().single()
        shadowOf(Looper.getMainLooper()).idle()
        RxBus.get().unregister(listener)

        assertEquals(panel.server.url(), host)
        assertEquals(panel.server.url(), RemoteConfigRepository.getHostUrl())
        assertEquals(listOf(panel.server.url()), announced)
        assertEquals("support@panel.test", RemoteConfigRepository.getEmail())
        assertTrue(RemoteConfigRepository.isCodeRegisterEnabled())
    }

    @Test
    fun aConfigRequestThatTimesOutLeavesTheStoredSettings() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        panel.server.stop()
        val clock = TestScheduler()
        RxJavaHooks.setOnComputationScheduler { clock }
        val subscriber = TestSubscriber<Config>()
        try {
            RemoteConfigRepository.getConfigObservable().subscribe(subscriber)
            while (subscriber.completions == 0 && subscriber.onErrorEvents.isEmpty()) {
                clock.advanceTimeBy(15, TimeUnit.SECONDS)
                Thread.sleep(20)
            }
        } finally {
            RxJavaHooks.reset()
        }
        subscriber.assertNoValues()
        assertEquals("support@panel.test", RemoteConfigRepository.getEmail())
        assertEquals(listOf(panel.server.url()), RemoteConfigRepository.getHostList())
    }

    @Test
    fun aSignedInUserReloadsTheConfigOnceTheCallCountReachesTheThreshold() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        shadowOf(Looper.getMainLooper()).idle()
        val email = "ann@mail.test"
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.signUp(UserEditor().apply { this.email = email; password = "password1"; code = panel.panel.emailCode(email) }).toBlocking().first()
        UserRepository.signIn(UserEditor().apply { this.email = email; password = "password1" }).toBlocking().first()
        panel.routes.config["email"] = "new@panel.test"
        val reloaded = CountDownLatch(1)

        repeat(AppSettings.getInstance().getRefreshThreshold() - 1) {
            assertFalse(RemoteConfigRepository.refreshIfNeeded { reloaded.countDown() })
        }
        assertEquals("support@panel.test", RemoteConfigRepository.getEmail())
        assertTrue(RemoteConfigRepository.refreshIfNeeded { reloaded.countDown() })

        assertTrue(reloaded.await(10, TimeUnit.SECONDS))
        assertEquals("new@panel.test", RemoteConfigRepository.getEmail())
    }
}
