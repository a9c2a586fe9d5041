package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version

object VersionFallbackSupplier : Function1<Throwable, xy1<out Version>> {
    override fun invoke(throwable: Throwable): xy1<out Version> =
        RemoteConfigManager.parseVersionFallback(RemoteConfigManager.cachedConfigString())
}
