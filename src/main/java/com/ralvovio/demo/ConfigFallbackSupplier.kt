package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config

object ConfigFallbackSupplier : Function1<Throwable, xy1<out Config>> {
    override fun invoke(throwable: Throwable): xy1<out Config> =
        RemoteConfigManager.parseConfigFallback(RemoteConfigManager.cachedConfigString())
}
