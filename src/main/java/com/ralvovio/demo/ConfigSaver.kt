/*
 * Works as an identity map with a side effect: it applies the Config through
 * RemoteConfigRepository, then passes the same instance downstream.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config

object ConfigSaver : Function1<Config, Config> {
    override fun invoke(config: Config): Config {
        RemoteConfigRepository.applyConfig(config)
        return config
    }
}
