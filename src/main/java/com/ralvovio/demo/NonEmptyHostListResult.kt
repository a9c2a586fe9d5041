package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object NonEmptyHostListResult : Function1<List<HostEntity>, xy1<out List<HostEntity>>> {
    override fun invoke(list: List<HostEntity>): xy1<out List<HostEntity>> =
        if (!ListUtils.isEmpty(list)) xy1.OooOOOo(list) else xy1.OooO0oO(NullPointerException())
}
