/*
 * Stand-in for the Clash service's remote service (com.github.kr328.clash.service.RemoteService of
 * Clash for Android, not served): bound by RemoteServiceConnector, it hands out the service's
 * profile manager, here in the app's own process.
 */
package com.github.kr328.clash.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.ralvovio.demo.IRemoteService
import com.ralvovio.demo.ProfileManager
import com.ralvovio.demo.RemoteServices

class RemoteService : Service() {
    private val binder = object : Binder(), IRemoteService {
        override fun profile(): ProfileManager = RemoteServices.current().connector().acquire().profileManager()
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
