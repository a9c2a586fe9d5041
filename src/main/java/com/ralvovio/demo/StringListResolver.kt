package com.ralvovio.demo

object StringListResolver : Function1<List<String>, xy1<out String>> {
    override fun invoke(list: List<String>): xy1<out String> = RemoteConfigManager.resolveFirstString(list)
}
