/*
 * Registers the clash config file as a file-type profile record and copies the file into a freshly
 * recreated folder named by the profile UUID under the app's imported directory. It then marks
 * that UUID active in the service store and loads the copied folder through the core bridge. The
 * emitter is signalled once with Unit and then completed.
 */
package com.ralvovio.demo.clash

import android.net.Uri
import com.github.kr328.clash.service.model.Profile
import com.ralvovio.demo.ProfileRecord
import com.ralvovio.demo.ProfileRepository
import com.ralvovio.demo.AppContextHolder
import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import rx.Subscriber

internal class ClashLoadProfileTask(
    private val clash: Clash,
    private val emitter: Subscriber<in Unit>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        clash.clearProfile()

        val profileUuid = Clash.PROFILE_UUID
        val profileFile = File(clash.clashConfigPath)
        val profileSource = Uri.fromFile(profileFile).toString()
        val profile = ProfileRecord(profileUuid, Clash.NAME, Profile.Type.File, profileSource, 0L, System.currentTimeMillis())
        // The record is inserted only when no record has this UUID, so an existing record keeps
        // its stored fields and timestamp.
        if (!ProfileRepository.dao().exists(profileUuid)) {
            ProfileRepository.dao().insert(profile)
        }

        val baseDir = FileUtils.resolve(AppContextHolder.context.filesDir, "imported")
        baseDir.mkdir()

        // Recreate the profile directory from scratch before copying the config into it
        val outputDir = FileUtils.resolve(baseDir, Clash.PROFILE_UUID.toString())
        FileUtils.clean(outputDir)
        outputDir.mkdir()

        val config = FileUtils.resolve(outputDir, "config.yaml")
        config.createNewFile()

        val content = FileUtils.read(profileFile)
        FileUtils.write(config, content)

        // The store is written only on change, so an already-active UUID leaves it untouched.
        if (clash.serviceStore.activeUuid != profileUuid) {
            clash.serviceStore.activeUuid = profileUuid
        }

        // The emitter is signalled only after the load completes; an exception from await leaves
        // invoke before either call.
        ClashCoreBridge.instance.loadConfig(outputDir).await()
        emitter.onNext(Unit)
        emitter.onCompleted()
    }
}
