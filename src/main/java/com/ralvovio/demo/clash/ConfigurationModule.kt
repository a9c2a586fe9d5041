/*
 * Keeps the clash core loaded with the store's active profile, loading it once on start and again
 * on profile broadcasts. Each loop pass waits on the broadcast receiver or the reload channel,
 * loads the active profile's directory into the core, syncs selection names and publishes the
 * profile; loaded remembers the last success so redundant selections are skipped. The first
 * failure is queued as a LoadException and ends the loop.
 */
package com.ralvovio.demo.clash

import android.app.Service
import com.github.kr328.clash.service.StatusProvider
import com.github.kr328.clash.service.clash.module.Module
import com.github.kr328.clash.service.store.ServiceStore
import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.ContextHelper
import com.ralvovio.demo.FileUtils
import com.ralvovio.demo.Intents
import com.ralvovio.demo.Logger
import com.ralvovio.demo.ProfileRepository
import com.ralvovio.demo.ProxySelection
import com.ralvovio.demo.ServiceController
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select

class ConfigurationModule(service: Service) : Module<ConfigurationModule.LoadException>(service) {
    data class LoadException(
        val message: String,
    )

    private val store = ServiceStore(service)
    /**
     * Conflated, so it holds at most one pending signal and trySend never has to suspend.
     */
    private val reload = Channel<Unit>(Channel.CONFLATED)

    override suspend fun run() {
        val broadcasts = receiveBroadcast {
            addAction(Intents.ACTION_PROFILE_SELECTED)
            addAction(Intents.ACTION_PROFILE_UPDATED)
        }

        /**
         * Queues one signal so the first pass loads the active profile without waiting for a
         * broadcast.
         */
        reload.trySend(Unit)

        var loaded: UUID? = null

        while (true) {
            val event = select<UUID?> {
                broadcasts.onReceive { intent ->
                    when (intent.action) {
                        // An update broadcast or a reload signal yields null, which never takes
                        // the skip below.
                        Intents.ACTION_PROFILE_SELECTED -> UUID.fromString(intent.getStringExtra("uuid"))
                        else -> null
                    }
                }

                reload.onReceive {
                    null
                }
            }

            try {
                Logger.log("ConfigurationModule event Start ${store.activeUuid} $event")
                val currentProfile = store.activeUuid ?: throw NullPointerException("No profile selected")

                // A change to another profile while the active one is already loaded needs no reload
                if (currentProfile == loaded && event != null && event != loaded)
                    // Example: with A loaded and active, a selection event for B skips, while an
                    // event for A again or a null event reloads A.
                    continue

                Logger.log("ConfigurationModule event query Active ${ProfileRepository.dao().findRecord(currentProfile)}")
                val profile = ProfileRepository.dao().findRecord(currentProfile)
                    ?: throw NullPointerException("No profile selected")

                ClashCoreBridge.instance.loadConfig(
                    FileUtils.resolve(ContextHelper.profilesDir(service), profile.uuid.toString())
                ).await()

                // Selections naming a proxy the just-loaded core does not report are collected by
                // name and handed to syncSelections for this profile.
                ProfileRepository.remote().fetchSelections(profile.uuid)
                    .filter { !ClashCoreBridge.instance.hasProxy(it.name, it.group) }
                    .map(ProxySelection::name)
                    .also { ProfileRepository.remote().syncSelections(profile.uuid, it) }

                StatusProvider.status.currentProfile = profile.name
                ServiceController.notifyProfileLoaded(service, currentProfile)
                Logger.log("Profile ${profile.name} loaded")

                loaded = currentProfile
            } catch (e: Exception) {
                enqueueEvent(LoadException(e.message ?: "Unknown"))
                // Any failure ends the loop, so this run handles no further broadcasts.
                break
            }
        }
    }
}
