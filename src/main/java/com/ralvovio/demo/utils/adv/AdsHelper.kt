/*
 * Starts Google Mobile Ads and decides when callers' ad callbacks run. initAds creates an
 * AppOpenManager that registers itself for activity callbacks and the process lifecycle. Whenever
 * the app comes to the foreground, the manager shows the held app-open ad if one exists, is under
 * four hours old and none is on screen, and otherwise requests another. scheduleAd and
 * showWhenReady choose when and on which thread a Callback runs.
 */
package com.ralvovio.demo.utils.adv

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import androidx.lifecycle.LifecycleObserver
import com.ralvovio.demo.Callback
import com.ralvovio.demo.ConfigProvider
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.Logger
import com.ralvovio.demo.UiHandler
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.schedulers.Schedulers

object AdsHelper {

    fun initAds(context: Context?) {
        MobileAds.initialize(context) { status -> onInitialized(status) }
        // Volume is a 0 to 1 fraction, so ads play at a fifth of app volume; a manager is then
        // made only if the application context is an Application.
        MobileAds.setAppVolume(0.2f)
        (context?.applicationContext as? Application)?.let { AppOpenManager(it) }
    }

    fun warmUp(context: Context?) {

    }

    @JvmOverloads
    fun scheduleAd(callback: Callback, postOnUi: Boolean) {
        // The timer fires once after adDelay milliseconds, and observeOn delivers on an io thread,
        // so the postOnUi flag decides whether the callback reaches the UI thread.
        Observable.timer(ConfigProvider.instance.adDelay, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribe(DelayedAdCallback(postOnUi, callback)::invoke)
    }

    fun showWhenReady(callback: Callback?) {
        // With the VPN service connected or ads disabled the callback runs at once on the caller's
        // thread.
        if (UnifiedVpnManager.isServiceConnected || !ConfigProvider.instance.adEnabled) {
            callback?.call()
            return
        }
        UiHandler.post {
            logAndRun(callback)
        }
    }

    private fun onInitialized(status: InitializationStatus) {}

    private fun logAndRun(callback: Callback?) {
        Logger.log("外网测试成功，开始加载广告")
        callback?.call()
    }

    class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

        private var appOpenAd: AppOpenAd? = null
        private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
        private var currentActivity: Activity? = null
        private var loadTime: Long = 0L

        companion object {
            /**
             * Shared by every AppOpenManager instance through the companion.
             */
            private var isShowing = false
        }

        /**
         * Constructing the manager is enough to start receiving activity callbacks and process
         * ON_START.
         */
        init {
            application.registerActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        fun fetchAd() {
            if (isAdAvailable()) return
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {}
            val request = buildAdRequest()
            AppOpenAd.load(application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
        }

        private fun buildAdRequest(): AdRequest = AdRequest.Builder().build()

        fun isAdAvailable(): Boolean = appOpenAd != null && isAdFresh(4L)

        /**
         * Four hours is 4 × 3,600,000 = 14,400,000 ms; anything that old or older is stale.
         */
        private fun isAdFresh(hours: Long): Boolean = Date().time - loadTime < hours * 3600000

        fun showAdIfAvailable() {
            if (isShowing || !isAdAvailable()) {
                Logger.log("AppOpenManager", "Can not show ad.")
                fetchAd()
                return
            }
            Logger.log("AppOpenManager", "Will show ad.")
            val callback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Cleared before fetchAd, because a held fresh ad would make fetchAd return
                    // without loading.
                    appOpenAd = null
                    isShowing = false
                    fetchAd()
                }

                override fun onAdFailedToShowFullScreenContent(e: AdError) {
                }

                override fun onAdShowedFullScreenContent() {
                    // Blocks a later ON_START from showing again until dismissal resets it.
                    isShowing = true
                }
            }
            appOpenAd?.setFullScreenContentCallback(callback)
            appOpenAd?.show(currentActivity)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
            // The resumed or started activity is the one show() uses.
            currentActivity = activity
        }

        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            currentActivity = null
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            showAdIfAvailable()
            Logger.log("AppOpenManager", "onStart")
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }
    }
}
