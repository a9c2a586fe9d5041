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
import rx.OooO00o

internal class ClashLoadProfileClosure1x1(
    private val clash: Clash,
    private val emitter: OooO00o<in Unit?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        clash.clearProfile()

        val profileUuid = Clash.UUID_
        val profileFile = File(clash.clashConfigPath)
        val profileSource = Uri.fromFile(profileFile).toString()
        val profile = ProfileRecord(profileUuid, "Pluto", Profile.OooO0OO.File, profileSource, 0L, System.currentTimeMillis())
        if (!ProfileRepository.profileDao().exists(profileUuid)) {
            ProfileRepository.profileDao().insert(profile)
        }

        val baseDir = FileUtils.file(AppContextHolder.context.filesDir, "imported")
        baseDir.mkdir()

        // Recreate the profile directory from scratch before copying the config into it
        val outputDir = FileUtils.file(baseDir, Clash.UUID_.toString())
        FileUtils.clean(outputDir)
        outputDir.mkdir()

        val config = FileUtils.file(outputDir, "config.yaml")
        config.createNewFile()

        val content = FileUtils.read(profileFile)
        FileUtils.write(config, content)

        if (clash.serverStore.OooO0OO() != profileUuid) {
            clash.serverStore.OooOO0o(profileUuid)
        }

        val result = ClashCoreBridge.core.loadConfig(outputDir)
        result.await()
        emitter.onNext(null)
        emitter.onCompleted()
    }
}
