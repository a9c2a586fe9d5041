package com.ralvovio.demo

import android.content.Context
import android.webkit.WebView

/** Work done once the app has started: remembers the version that started. */
object AppInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        AppStore.instance.storedVersion = PackageUtils.versionCode()
    }

    /** Runs after each page that the app's web view finishes; nothing more is done there yet. */
    @JvmStatic
    fun onPageFinished(view: WebView, url: String?) {
    }
}
