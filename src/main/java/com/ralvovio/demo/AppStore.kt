package com.ralvovio.demo

import androidx.appcompat.app.AppCompatDelegate
import com.ralvovio.demo.utils.UserFactory
import com.ralvovio.presentation.bean.User

/** App state kept across starts: the night mode (applied when set) and the version that last started. */
class AppStore private constructor() {

    private val store = KeyValueStore("_app")

    var nightMode: Int
        get() = store.getInt("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) {
            store.putInt("night_mode", value)
            AppCompatDelegate.setDefaultNightMode(value)
        }

    var storedVersion: Int
        get() = store.getInt("version", 0)
        set(value) = store.putInt("version", value)

    /** Set while the screens come back from a saved state rather than a fresh start. */
    var restored = false

    fun isRestored(): Boolean = restored

    /** A notice is shown once: true until its id is marked shown. */
    fun shouldShowNotification(id: String?): Boolean = store.getString("notice_shown", null) != id

    fun markNotificationShown(id: String?) = store.putString("notice_shown", id)

    fun isLoggedIn(): Boolean = UserManager.getInstance().isSignedIn()

    /** A connection was made; nothing in the app keeps a count of them. */
    fun onConnected() {
    }

    /** The signed-in user as last saved, or null. */
    fun userInfo(): User? = if (isLoggedIn()) UserFactory(true) else null

    /** What the share screen shows: a code generated from the panel site's link. */
    val qrCode: QrCode get() = QrCode(true, RemoteConfigRepository.getHostUrl())

    class QrCode(val generable: Boolean, val content: String)

    companion object {
        @JvmField
        val instance = AppStore()

        @JvmStatic
        fun getInstance(): AppStore = instance
    }
}
