package com.ralvovio.demo.clash

import com.ralvovio.demo.ProfileRepository
import com.ralvovio.demo.ProxySelection
import java.util.UUID

internal class ClashSwitchLineClosure1x1(
    private val current: UUID,
    private val clash: Clash,
    private val name: String,
) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        if (enable) {
            ProfileRepository.selectionDao().save(
                ProxySelection(current, clash.currentGroup, name),
            )
        } else {
            ProfileRepository.selectionDao().remove(current, clash.currentGroup)
        }
    }
}
