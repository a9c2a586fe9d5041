package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version

object VersionResultMapper : Function1<xy1<String>, xy1<Version>> {
    override fun invoke(source: xy1<String>): xy1<Version> = RemoteConfigManager.parseVersion(source)
}
