package com.ralvovio.demo

import android.app.Application
import android.content.Context

/** The Application, set by Clash.init before anything of the VPN part runs. */
class AppContextHolder private constructor() {

    private var application: Application? = null

    fun setApplication(application: Application) {
        this.application = application
    }

    fun get(): Context = application ?: throw IllegalStateException("AppContextHolder has no application")

    companion object {
        @JvmField
        val instance = AppContextHolder()

        @JvmStatic
        val context: Context
            get() = instance.get()
    }
}
