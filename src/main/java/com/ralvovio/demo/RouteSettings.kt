package com.ralvovio.demo

/** Routing settings for the VPN core that the remote config supplies: direct domains and the ACL url. */
object RouteSettings {

    private val store: KeyValueStore by lazy { KeyValueStore("_route") }

    fun setDomainRules(rules: Array<String>?) {
        store.putString("domains", rules?.joinToString("\n"))
    }

    fun setAclUrl(url: String?) {
        store.putString("acl", url)
    }
}
