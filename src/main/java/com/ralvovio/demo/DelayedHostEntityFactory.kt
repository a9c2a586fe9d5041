/*
 * Builds a HostEntity from a measured delay for the host fixed at construction, and logs each
 * result. HostDelayProbe maps its probe output through this, so a -1 failure delay also becomes an
 * entity.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

class DelayedHostEntityFactory(private val host: String) : Function1<Long, HostEntity> {
    override fun invoke(delay: Long): HostEntity {
        val hostEntity = HostEntity()
        hostEntity.delay = delay
        hostEntity.host = host
        Logger.log("ch $host $delay")
        return hostEntity
    }
}
