package com.ralvovio.demo

import androidx.appcompat.app.AppCompatDelegate

/** App state kept across starts: the night mode and the version that last started. */
class AppStore private constructor() {

    private val store = KeyValueStore("_app")

    var nightMode: Int
        get() = store.getInt("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) = store.putInt("night_mode", value)

    var storedVersion: Int
        get() = store.getInt("version", 0)
        set(value) = store.putInt("version", value)

    companion object {
        @JvmField
        val instance = AppStore()

        @JvmStatic
        fun getInstance(): AppStore = instance
    }
}
