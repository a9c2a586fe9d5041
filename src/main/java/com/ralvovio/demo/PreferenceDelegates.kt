/*
 * Builds property delegates that read and write named keys in a PreferenceStore, with one factory
 * method per stored type. Each returned object captures its key and default and goes to the store
 * on every get and set without caching. As a result, several delegates on the same key see each
 * other's writes. Enum and mapped delegates keep their values as strings and convert them on the
 * way in and out.
 */
package com.ralvovio.demo

import kotlin.reflect.KProperty

/**
 * Factory for property delegates backed by a [PreferenceStore].
 */
class PreferenceDelegates(val provider: PreferenceStore) {

    /** Delegate for `var` preferences. */
    interface PropertyDelegate<T> {
        /** Reads the current preference value. */
        fun getValue(thisRef: Any?, property: KProperty<*>): T

        /** Writes a new value to the store. */
        fun setValue(thisRef: Any?, property: KProperty<*>, value: T)

    }


    /**
     * defaultValue is handed to the store on every read, so what counts as missing is decided by
     * the store.
     */
    fun booleanPref(key: String, defaultValue: Boolean): PropertyDelegate<Boolean> {
        return object : PropertyDelegate<Boolean> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
                return provider.getBoolean(key, defaultValue)
            }

            override fun setValue(
                thisRef: Any?, property: KProperty<*>, value: Boolean)
            {
                provider.putBoolean(key, value)
            }
        }
    }

    fun <T: Enum<T>> enumPref(key: String, defaultValue: T, values: Array<T>): PropertyDelegate<T> {
        return object : PropertyDelegate<T> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                // The fallback is the default's own name, so an absent key still resolves to
                // defaultValue through the lookup below.
                val stored = provider.getString(key, defaultValue.name)
                // A stored name that matches no constant in values, for example after a rename,
                // gives defaultValue instead of failing.
                return values.firstOrNull {
                    it.name == stored
                } ?: defaultValue
            }

            override fun setValue(
                thisRef: Any?, property: KProperty<*>, value: T)
            {
                // Saves the name rather than the ordinal, so reordering the constants keeps stored
                // values valid.
                provider.putString(key, value.name)
            }
        }
    }

    fun stringPref(key: String, defaultValue: String): PropertyDelegate<String> {
        return object : PropertyDelegate<String> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): String {
                return provider.getString(key, defaultValue)
            }

            override fun setValue(
                thisRef: Any?, property: KProperty<*>, value: String)
            {
                provider.putString(key, value)
            }
        }
    }


    /**
     * There is no separate default: write(null) supplies the fallback string, and read must map it
     * back. For example, read = { it?.toInt() ?: 0 } and write = { it?.toString() } pass null as
     * the fallback, and read(null) then yields 0.
     */
    fun <T> mappedPref(
        key: String,
        read: (String?) -> T,
        write: (T?) -> String?
        ): PropertyDelegate<T> {
        return object : PropertyDelegate<T> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                return read(provider.getString(key, write(null)))
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                provider.putString(key, write(value))
            }
        }
    }

    /**
     * Works like stringPref, but for a whole set of strings stored under one key.
     */
    fun stringSetPref(
        key: String,
        defaultValue: Set<String>
    ): PropertyDelegate<Set<String>> {
        return object : PropertyDelegate<Set<String>> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String> {
                return provider.getStringSet(key, defaultValue)
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>) {
                provider.putStringSet(key, value)
            }
        }
    }

}
