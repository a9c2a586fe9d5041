package com.ralvovio.demo

import android.content.SharedPreferences

/**
 * The store behind [PreferenceDelegates]: reads and writes go straight to [preferences].
 */
class PreferenceStore(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** Gives back [defaultValue] when the key is absent, so a non-null default gives a non-null value. */
    @Suppress("UNCHECKED_CAST")
    fun <T : String?> getString(key: String, defaultValue: T): T = preferences.getString(key, defaultValue) as T

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        preferences.getStringSet(key, defaultValue) ?: defaultValue

    fun putStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }
}
