/*
 * Stand-in for the Clash service's remote connection (the bound service that hands out its profile
 * manager over Binder in Clash for Android, not served). Here the service runs in the app's process:
 * a holder's profile manager is the client proxy on the Binder stub of the service's manager, which
 * reads and writes the profile database and the service store.
 */
package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.store.ServiceStore
import java.util.UUID

object RemoteServices {
    /** The service's profile manager over the profile database. */
    class ServiceProfileManager : ProfileManager {
        private val callbacks = HashMap<UUID, ProfileCallback>()
        private val store get() = ServiceStore(AppContextHolder.context)

        private fun ProfileRecord.toProfile() = Profile(uuid, name, type, source, uuid == store.activeUuid)

        override suspend fun getProfiles(): List<Profile> =
            ProfileRepository.dao().getAllUuids().mapNotNull { ProfileRepository.dao().findRecord(it)?.toProfile() }

        override suspend fun getProfile(uuid: UUID): Profile? = ProfileRepository.dao().findRecord(uuid)?.toProfile()

        override suspend fun createProfile(type: Profile.Type, name: String, source: String): UUID {
            val uuid = UUID.randomUUID()
            ProfileRepository.dao().insert(ProfileRecord(uuid, name, type, source, 0, System.currentTimeMillis()))
            return uuid
        }

        override suspend fun getActiveProfile(): Profile? = store.activeUuid?.let { getProfile(it) }

        override suspend fun deleteProfile(uuid: UUID) {
            ProfileRepository.dao().delete(uuid)
        }

        override suspend fun saveProfile(profile: Profile) {
            val interval = ProfileRepository.dao().findRecord(profile.uuid)?.interval ?: 0
            ProfileRepository.dao().insert(
                ProfileRecord(profile.uuid, profile.name, profile.type, profile.source, interval, System.currentTimeMillis())
            )
            if (profile.active) store.activeUuid = profile.uuid
        }

        override suspend fun editProfile(uuid: UUID, name: String, source: String, interval: Long) {
            val record = ProfileRepository.dao().findRecord(uuid) ?: throw IllegalArgumentException("No profile $uuid")
            ProfileRepository.dao().insert(ProfileRecord(uuid, name, record.type, source, interval, record.updatedAt))
        }

        override suspend fun setProfileCallback(uuid: UUID, callback: ProfileCallback?) {
            if (callback == null) callbacks.remove(uuid) else callbacks[uuid] = callback
        }

        override suspend fun updateProfile(uuid: UUID) {
            val record = ProfileRepository.dao().findRecord(uuid) ?: throw IllegalArgumentException("No profile $uuid")
            ProfileRepository.dao().insert(
                ProfileRecord(uuid, record.name, record.type, record.source, record.interval, System.currentTimeMillis())
            )
        }

        override suspend fun duplicateProfile(uuid: UUID): UUID {
            val record = ProfileRepository.dao().findRecord(uuid) ?: throw IllegalArgumentException("No profile $uuid")
            return createProfile(record.type, record.name, record.source)
        }

        /** Makes the profile the active one. */
        override suspend fun commitProfile(uuid: UUID) {
            ProfileRepository.dao().findRecord(uuid) ?: throw IllegalArgumentException("No profile $uuid")
            store.activeUuid = uuid
        }
    }

    private val service by lazy { ProfileManagerStub(ServiceProfileManager()) }

    class Holder {
        fun profileManager(): ProfileManager = ProfileManagerProxy(service)
    }

    object Connector {
        fun acquire(): Holder = Holder()
        fun release(holder: Holder) = Unit
    }

    fun current() = this

    fun connector() = Connector
}
