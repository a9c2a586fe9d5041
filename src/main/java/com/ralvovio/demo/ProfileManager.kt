package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import java.util.UUID

/** The Clash service's profile manager: ProfileManagerStub serves it over Binder, ProfileManagerProxy calls it there. */
interface ProfileManager {
    suspend fun getProfiles(): List<Profile>
    suspend fun getProfile(uuid: UUID): Profile?
    suspend fun createProfile(type: Profile.Type, name: String, source: String): UUID
    suspend fun getActiveProfile(): Profile?
    suspend fun deleteProfile(uuid: UUID)
    suspend fun saveProfile(profile: Profile)
    suspend fun editProfile(uuid: UUID, name: String, source: String, interval: Long)
    suspend fun setProfileCallback(uuid: UUID, callback: ProfileCallback?)
    suspend fun updateProfile(uuid: UUID)
    suspend fun duplicateProfile(uuid: UUID): UUID
    suspend fun commitProfile(uuid: UUID)
}
