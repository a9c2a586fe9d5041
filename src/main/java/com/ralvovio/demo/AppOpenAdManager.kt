/*
 * Loads and shows one app open ad, kept in companion state that every AppOpenAdManager instance
 * shares. loadAd wraps AppOpenAd.load in an Observable, and AdLoadCallback stores the loaded ad,
 * emits it and records the load time. showAd shows the stored ad only when it is under four hours
 * old and nothing is showing. Otherwise it starts a load and retries showing once the activity is
 * still alive. After dismissal the ad is cleared, a new load begins and the optional Callback
 * runs.
 */
package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import rx.Observable
import rx.Subscriber

internal class AppOpenAdManager(config: AdConfig) : BaseAdLoader<AppOpenAd>(config) {

    companion object {
        /**
         * Shared across instances, so an ad loaded through one manager is visible to showAd on
         * another.
         */
        private var appOpenAd: AppOpenAd? = null
        private var isShowing = false
        /**
         * Stays -1 until the first successful load, when onAdLoaded sets it to the current epoch
         * millis.
         */
        private var lastLoadTime : Long = -1

        // True when the last successful load happened less than the given number of hours ago.
        private fun isWithinHours(hours: Long): Boolean {
            // With hours = 4 the limit is 14,400,000 ms, so a load from 3 hours ago (10,800,000
            // ms) counts as within.
            return Date().time - lastLoadTime < hours * 3600000L
        }

        fun isShowing(): Boolean = isShowing

        fun setShowing(showing: Boolean) {
            isShowing = showing
        }

        fun getAdUnitId(config: AdConfig): String {
            return "ca-app-pub-0000000000000000/0000000000"
        }

    }

    override val type: AdType
        get() = AdType.Splash

    fun hasFreshAd(): Boolean {
        return appOpenAd != null && isWithinHours(4)
    }

    override fun loadAd(context: Context, vararg params: Any): Observable<AppOpenAd> {
        // Nothing loads until subscription, and each subscription starts its own load.
        return Observable.create { subscriber -> loadSplashAd(subscriber) }
    }

    class AdLoadCallback(private val subscriber: Subscriber<in AppOpenAd>) : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            // Called when an app open ad has loaded.

            appOpenAd = ad
            subscriber.onNext(appOpenAd)
            subscriber.onCompleted()
            lastLoadTime = Date().time

            Logger.logChunked(logTag, "loadSplash success")
        }

        /**
         * Called when an app open ad has failed to load.
         *
         * @param error the error.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {

            // Called when an app open ad has failed to load.
            subscriber.onError(NullPointerException())
            Logger.logChunked(logTag, "loadSplash err $error")
        }
    }

    fun showAd(activity: Activity, vararg params: Any): Boolean {
        if (!hasFreshAd()) {
            // The failure handler is empty, so load errors are dropped, and this call returns
            // false before any retry.
            loadAd(activity).subscribe({ c ->
                if (!activity.isDestroyed && !activity.isFinishing) {
                    showAd(activity, *params)
                }
            }) { t ->
            }
            return false
        }
        if (isShowing) {
            return false
        }
        // Only a first parameter that is a Callback is used; any other value gives null.
        val callback = if (params.isNotEmpty()) params[0] as? Callback else null
        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad makes hasFreshAd false until the next load finishes.
                    appOpenAd = null
                    setShowing(false)
                    // Preloads a replacement so a later showAd can find one ready.
                    loadAd(activity).subscribe({ c ->
                    }) { t ->

                    }
                    callback?.call()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show: the ad is dropped and the caller goes on.
                    appOpenAd = null
                    callback?.call()
                }

                override fun onAdShowedFullScreenContent() {
                    // Stays true until dismissal resets it, so showAd refuses overlapping shows.
                    setShowing(true)
                }
            }
        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
        if (appOpenAd != null) {
            appOpenAd?.show(activity)
        }
        // True means a show was attempted, not that the ad appeared.
        return true
    }

    private fun loadSplashAd(subscriber: Subscriber<in AppOpenAd>) {
        val loadCallback: AppOpenAd.AppOpenAdLoadCallback =
            AdLoadCallback(subscriber)
        AppOpenAd.load(
            ResourceHelper.getInstance().context.applicationContext,
            "ca-app-pub-0000000000000000/0000000000",
            createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
        Logger.logChunked(logTag, "loadSplash start")
    }
}
