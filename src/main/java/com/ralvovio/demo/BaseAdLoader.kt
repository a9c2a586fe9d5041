package com.ralvovio.demo

import android.content.Context
import com.google.android.gms.ads.AdRequest
import rx.Observable

/**
 * Loads the ads of one format for one place.
 */
abstract class BaseAdLoader<T>(val config: AdConfig) {

    companion object {
        const val logTag = "ads-loader"
    }

    abstract val type: AdType

    abstract fun loadAd(context: Context, vararg params: Any): Observable<T>

    fun createAdRequest(): AdRequest = AdRequest.Builder().build()
}
