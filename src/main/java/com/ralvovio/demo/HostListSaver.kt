/*
 * Serializes the whole host list to JSON and stores it in RemoteConfigRepository under the "_rhl"
 * key. An empty list is stored as well.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object HostListSaver : Function1<List<HostEntity>, Unit> {

    override fun invoke(value: List<HostEntity>) = saveHostList(value)

    fun saveHostList(list: List<HostEntity>) {
        RemoteConfigRepository.setStringValue("_rhl", JsonUtils.toJson(list))
    }
}
