/*
 * Parses JSON into a HostEntity list. A null result from parseList becomes an empty list.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object StringToHostListParser : Function1<String?, List<HostEntity>> {
    override fun invoke(str: String?): List<HostEntity> = JsonUtils.parseList(str, HostEntity::class.java) ?: emptyList()
}
