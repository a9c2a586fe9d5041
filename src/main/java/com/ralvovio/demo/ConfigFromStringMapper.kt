package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config

object ConfigFromStringMapper : Function1<xy1<String>, xy1<Config>> {
    override fun invoke(source: xy1<String>): xy1<Config> = RemoteConfigManager.parseConfig(source)
}
