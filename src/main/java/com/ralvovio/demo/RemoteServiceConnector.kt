/*
 * Binds to the remote service and publishes its interface through serviceState, which is cleared
 * on disconnect or unbind. If the service disconnects twice within ten seconds, or binding throws,
 * it unbinds and runs fallbackAction.
 */
package com.ralvovio.demo

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.github.kr328.clash.service.RemoteService
import java.util.concurrent.TimeUnit

class RemoteServiceConnector(private val application: Application, val fallbackAction: (() -> Unit)) {

    val serviceState = ServiceStateHolder<IRemoteService>()

    private val connection: ServiceConnection = object : ServiceConnection {
        // Starts at -1, so a first disconnect never falls inside the window; every disconnect
        // records its time.
        private var lastCrashTime: Long = -1
        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder) {
            serviceState.value = BinderInterfaceHelper.unwrap(binder, IRemoteService::class)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            serviceState.value = null
            // Example: disconnects at 5000 ms and 12000 ms are 7000 ms apart, under the 10000 ms
            // window, so the service is unbound and the fallback runs.
            if (System.currentTimeMillis() - lastCrashTime < crashWindowMillis) unbindRemoteService().also { fallbackAction.invoke() }
            lastCrashTime = System.currentTimeMillis()
            Logger.log("RemoteManager crashed")
        }
    }

    fun bindRemoteService() {
        try {
            val intent = RemoteService::class.createIntent()
            application.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: java.lang.Exception) {
            unbindRemoteService()
            fallbackAction.invoke()
        }
    }

    fun unbindRemoteService() {
        ServiceUnbinder.unbind(application, connection)
        serviceState.value = null
    }

    companion object {
        private val crashWindowMillis = TimeUnit.SECONDS.toMillis(10)
    }
}
