package com.ralvovio.demo

import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import kotlin.reflect.KClass

object ServiceUnbinder {
    /** Unbinds, ignoring a connection that is not bound. */
    fun unbind(application: Application, connection: ServiceConnection) {
        try {
            application.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            Logger.log("unbind: $e")
        }
    }
}

/** An intent for one of the app's services. */
fun KClass<out Service>.createIntent(): Intent = Intent(AppContextHolder.context, this.java)
