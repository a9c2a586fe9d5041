/*
 * Stand-in for the Clash service's profile database (the Room database of imported profiles and
 * proxy selections in Clash for Android's service, not served). It keeps the records in memory for
 * the life of the process.
 */
package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import java.util.UUID

class ProfileRecord(
    val uuid: UUID,
    val name: String,
    val type: Profile.Type,
    val source: String,
    val interval: Long,
    val updatedAt: Long,
)

class ProxySelection(val uuid: UUID, val group: String, val name: String)

object ProfileRepository {
    private val records = LinkedHashMap<UUID, ProfileRecord>()
    private val selections = LinkedHashMap<Pair<UUID, String>, ProxySelection>()

    object ProfileDao {
        fun getAllUuids(): List<UUID> = synchronized(records) { records.keys.toList() }
        fun exists(uuid: UUID): Boolean = synchronized(records) { records.containsKey(uuid) }
        fun findRecord(uuid: UUID): ProfileRecord? = synchronized(records) { records[uuid] }
        fun insert(record: ProfileRecord) = synchronized(records) { records[record.uuid] = record }
        fun delete(uuid: UUID) = synchronized(records) {
            records.remove(uuid)
            synchronized(selections) { selections.keys.removeAll { it.first == uuid } }
        }
    }

    object SelectionDao {
        fun save(selection: ProxySelection) =
            synchronized(selections) { selections[selection.uuid to selection.group] = selection }
        fun remove(uuid: UUID, group: String) = synchronized(selections) { selections.remove(uuid to group) }
    }

    /** The service's view of a profile's saved selections. */
    object RemoteDao {
        fun fetchSelections(uuid: UUID): List<ProxySelection> =
            synchronized(selections) { selections.values.filter { it.uuid == uuid } }

        /** Drops the profile's selections of the given proxy names (those the loaded config lacks). */
        fun syncSelections(uuid: UUID, staleNames: List<String>) = synchronized(selections) {
            selections.values.removeAll { it.uuid == uuid && it.name in staleNames }
        }
    }

    fun dao() = ProfileDao

    fun remote() = RemoteDao

    fun selectionDao() = SelectionDao
}
