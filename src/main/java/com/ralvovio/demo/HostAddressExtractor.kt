package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

/**
 * Projects a HostEntity to its host string.
 */
object HostAddressExtractor : Function1<HostEntity, String> {
    override fun invoke(entity: HostEntity): String = entity.host
}
