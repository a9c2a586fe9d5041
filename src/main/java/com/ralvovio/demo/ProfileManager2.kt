package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import java.util.UUID

/**
 * The Clash service's profile manager as its client sees it (ProfileManagerProxy). The names differ
 * from the service's (ProfileManager); the transaction code decides what runs.
 */
interface ProfileManager2 {
    suspend fun getProfiles(): List<Profile>
    suspend fun getProfile(uuid: UUID): Profile?
    suspend fun createProfile(type: Profile.Type, name: String, source: String): UUID
    suspend fun getSelectedProfile(): Profile?
    suspend fun deleteProfile(uuid: UUID)
    suspend fun updateProfile(profile: Profile)
    suspend fun scheduleAutoUpdate(uuid: UUID, name: String, source: String, interval: Long)
    suspend fun fetchProfile(uuid: UUID, callback: ProfileCallback?)
    suspend fun commitProfile(uuid: UUID)
    suspend fun duplicateProfile(uuid: UUID): UUID
    suspend fun releaseProfile(uuid: UUID)
}
