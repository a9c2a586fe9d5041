/*
 * Sets each entity's testHost to its host plus the client/test path, adding a slash only when one
 * is missing. For example, "h" and "h/" both give "h/client/test". The same list is mutated and
 * returned.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object TestHostAppender : Function1<List<HostEntity>, List<HostEntity>> {
    override fun invoke(list: List<HostEntity>): List<HostEntity> {
        list.forEach { entity ->
            entity.testHost = entity.host + if (entity.host.endsWith("/")) "client/test" else "/client/test"
        }
        return list
    }
}
