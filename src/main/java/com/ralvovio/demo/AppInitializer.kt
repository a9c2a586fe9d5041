package com.ralvovio.demo

import android.content.Context

/** Work done once the app has started: remembers the version that started. */
object AppInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        AppStore.instance.storedVersion = PackageUtils.versionCode()
    }
}
