package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object HostEntityToStatusResult : Function1<HostEntity, xy1<String>> {
    override fun invoke(entity: HostEntity): xy1<String> = RemoteConfigManager.statusFor(entity)
}
