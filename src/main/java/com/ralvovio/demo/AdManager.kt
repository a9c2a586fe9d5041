package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import rx.Observable

/**
 * Owns one ad loader for each place and loads and shows its ads. Ads are shown from the main thread.
 */
class AdManager private constructor() {

    companion object {
        @JvmField
        val instance = AdManager()
    }

    private val loaders = HashMap<AdConfig, AppOpenAdManager>()

    private fun loaderOf(config: AdConfig): AppOpenAdManager = loaders.getOrPut(config) { AppOpenAdManager(config) }

    fun isLoaded(config: AdConfig): Boolean = loaderOf(config).hasFreshAd()

    fun isShowing(): Boolean = AppOpenAdManager.isShowing()

    fun tryShow(activity: Activity?, config: AdConfig): Boolean {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        return loaderOf(config).showAd(activity)
    }

    fun loadAd(context: Context?, config: AdConfig): Observable<*>? =
        context?.let { loaderOf(config).loadAd(it) }

    fun preload(context: Context?, config: AdConfig) {
        if (isLoaded(config)) return
        loadAd(context, config)?.subscribe({ }, { Logger.log(BaseAdLoader.logTag, "preload $config failed: $it") })
    }
}
