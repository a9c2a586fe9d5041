package com.ralvovio.demo

import android.content.Context
import android.content.SharedPreferences

/**
 * A named key-value store kept in the app's SharedPreferences. The one-argument getters give null
 * when the key is absent; putting null removes the key.
 */
class KeyValueStore(private val name: String) {

    private val preferences: SharedPreferences
        get() = (context ?: throw IllegalStateException("KeyValueStore.init was not called"))
            .getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean? =
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean?) {
        if (value == null) remove(key) else preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String): Int? = if (preferences.contains(key)) preferences.getInt(key, 0) else null

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int?) {
        if (value == null) remove(key) else preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long?) {
        if (value == null) remove(key) else preferences.edit().putLong(key, value).apply()
    }

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun putString(key: String, value: String?) {
        if (value == null) remove(key) else preferences.edit().putString(key, value).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun init(context: Context) {
            this.context = context.applicationContext ?: context
        }
    }
}
