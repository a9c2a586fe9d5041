/*
 * Stand-in for the Clash service's profile worker (com.github.kr328.clash.service.ProfileWorker of
 * Clash for Android, not served): the service that updates profiles in the background and posts
 * their notifications. The app never starts it here.
 */
package com.github.kr328.clash.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ProfileWorker : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
