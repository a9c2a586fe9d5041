/*
 * Stand-in for the Clash core's proxy model (com.github.kr328.clash.core.model.Proxy of Clash for
 * Android, not served): one proxy or group as the core lists it, with its protocol and last delay.
 */
package com.github.kr328.clash.core.model

class Proxy(val name: String, val type: Type, val delay: Int) {
    enum class Type {
        Direct, Reject, Shadowsocks, ShadowsocksR, Snell, Socks5, Http, Vmess, Trojan,
        Relay, Selector, Fallback, URLTest, LoadBalance, Unknown
    }
}

/** A group of the loaded profile and the proxies it holds, in the profile's order. */
class ProxyGroup(val proxies: List<Proxy>)
