package com.ralvovio.demo

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ralvovio.demo.utils.adv.AdsHelper
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.observers.Subscribers
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val screens = Screens()
    private val time = TestScheduler()

    private class FakeAd : AppOpenAd() {
        var shown = 0
        var shownOnMainThread = false
        private var callback: FullScreenContentCallback? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        override fun show(activity: Activity?) {
            shown++
            shownOnMainThread = Looper.myLooper() == Looper.getMainLooper()
        }
    }

    private fun cacheAd(ad: AppOpenAd?, ageMillis: Long) {
        fun field(name: String) = AppOpenAdManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("appOpenAd").set(null, ad)
        field("lastLoadTime").setLong(null, Date().time - ageMillis)
    }

    @Before
    fun setUp() {
        cacheAd(null, 0)
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
        RxJavaHooks.setOnComputationScheduler { time }
        // io work runs at once, on a thread of its own
        RxJavaHooks.setOnIOScheduler { Schedulers.from { work -> Thread(work).apply { start(); join() } } }
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    private fun advance(seconds: Long) {
        time.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appOpenAdOlderThanFourHoursIsDropped() {
        val activity = screens.open(Activity::class.java)
        val ad = FakeAd()
        AppOpenAdManager.AdLoadCallback(Subscribers.empty()).onAdLoaded(ad)
        assertTrue(AdManager.instance.isLoaded(AdConfig.Connect))
        cacheAd(ad, TimeUnit.HOURS.toMillis(4) + 1000)
        assertFalse(AdManager.instance.isLoaded(AdConfig.Connect))
        assertFalse(AdManager.instance.tryShow(activity, AdConfig.Connect))
        assertEquals(0, ad.shown)
        cacheAd(ad, TimeUnit.HOURS.toMillis(3))
        assertTrue(AdManager.instance.tryShow(activity, AdConfig.Connect))
        assertEquals(1, ad.shown)
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdManager.instance.isLoaded(AdConfig.Connect))
    }

    @Test
    fun appOpenAdThatFailsToShowIsDroppedAndItsCallerGoesOn() {
        val activity = screens.open(Activity::class.java)
        val ad = FakeAd()
        cacheAd(ad, 0)
        var done = 0
        assertTrue(AppOpenAdManager(AdConfig.Connect).showAd(activity, Callback { done++ }))
        ad.fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(0, "Ad not ready", "test"))
        assertEquals(1, done)
        assertFalse(AdManager.instance.isLoaded(AdConfig.Connect))
    }

    @Test
    fun delayedCallbackRunsOnce() {
        var runs = 0
        AdsHelper.scheduleAd({ runs++ }, true)
        time.advanceTimeBy(ConfigProvider.instance.adDelay - 1, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, runs)
        advance(60)
        assertEquals(1, runs)
    }

    @Test
    fun connectPageGoesOnWithoutAnAd() {
        val activity = screens.open(FragmentActivity::class.java)
        val page = Fragment()
        activity.supportFragmentManager.beginTransaction().add(page, "connect").commitNow()
        ConnectAdController.onFragmentCreated(page)
        ConnectAdController.prepareConnected(page)
        advance(ConfigProvider.instance.adDelay / 1000 + ConfigProvider.getCurrent().getTimeoutSeconds() + 1)
        assertFalse(AdManager.instance.isLoaded(AdConfig.Connect))
        ConnectAdController.onConnectedScreen(page)
        ConnectAdController.onDestroy(page)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun checkInRunsWithoutAnAdAndShowsOneOnceReady() {
        val activity = screens.open(Activity::class.java)
        displayCheckInAd(activity)
        advance(ConfigProvider.instance.delay + 5)
        assertFalse(AdManager.instance.isLoaded(AdConfig.Connect))
        val ad = FakeAd()
        cacheAd(ad, 0)
        advance(1)
        assertEquals(1, ad.shown)
        assertTrue(ad.shownOnMainThread)
        advance(5)
        assertEquals(1, ad.shown)
    }
}
