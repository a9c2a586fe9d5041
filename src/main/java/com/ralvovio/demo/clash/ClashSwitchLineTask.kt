/*
 * Callback that, given true, saves the proxy name as the selection for the clash's current group
 * under the given profile UUID, and given false, deletes that group's saved selection.
 */
package com.ralvovio.demo.clash

import com.ralvovio.demo.ProfileRepository
import com.ralvovio.demo.ProxySelection
import java.util.UUID

internal class ClashSwitchLineTask(
    private val current: UUID,
    private val clash: Clash,
    private val name: String,
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        if (selected) {
            ProfileRepository.selectionDao().save(
                ProxySelection(current, clash.currentGroup, name),
            )
        } else {
            ProfileRepository.selectionDao().remove(current, clash.currentGroup)
        }
    }
}
