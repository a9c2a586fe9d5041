/*
 * Stand-in for the Clash service's remote connection (the bound service that hands out its profile
 * manager over Binder in Clash for Android, not served). Here the service runs in the app's process:
 * a holder's profile manager reads the profile database and the service store directly.
 */
package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.store.ServiceStore

object RemoteServices {
    class Holder {
        fun profileManager(): ProfileManager2 = object : ProfileManager2 {
            override suspend fun getSelectedProfile(): Profile? {
                val uuid = ServiceStore(AppContextHolder.context).activeUuid ?: return null
                val record = ProfileRepository.dao().findRecord(uuid) ?: return null
                return Profile(record.uuid, record.name, record.type, record.source, true)
            }
        }
    }

    object Connector {
        fun acquire(): Holder = Holder()
        fun release(holder: Holder) = Unit
    }

    fun current() = this

    fun connector() = Connector
}
