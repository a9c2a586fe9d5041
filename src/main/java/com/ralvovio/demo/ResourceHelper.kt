package com.ralvovio.demo

import android.app.Application
import android.content.Context

/**
 * Holds the application, for code that has no context of its own.
 */
class ResourceHelper private constructor(private val application: Application) {
    companion object {
        @JvmStatic
        lateinit var instance: ResourceHelper
            private set

        @JvmStatic
        fun init(application: Application) {
            instance = ResourceHelper(application)
        }
    }

    val context: Context get() = application

    fun getApplication(): Application = application

    fun getString(id: Int): String = application.getString(id)
}
