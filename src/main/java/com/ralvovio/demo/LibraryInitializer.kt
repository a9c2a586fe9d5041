package com.ralvovio.demo

import android.app.Application
import android.content.pm.ApplicationInfo

/** Sets the libraries up at start: the app's log is on in a debuggable build. */
object LibraryInitializer {

    @JvmStatic
    fun initialize(application: Application) {
        Logger.enabled = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
