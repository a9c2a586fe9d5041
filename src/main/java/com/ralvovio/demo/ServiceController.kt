package com.ralvovio.demo

import android.app.Service
import android.content.Intent
import java.util.UUID

object ServiceController {
    /** Tells the app that the VPN service has loaded the profile. */
    fun notifyProfileLoaded(service: Service, uuid: UUID) {
        service.sendBroadcast(
            Intent(BroadcastActions.actionProfileLoaded()).setPackage(service.packageName).putExtra("uuid", uuid.toString()),
            BroadcastPermission.permission
        )
    }
}
