/*
 * Stand-in for the Clash core (com.github.kr328.clash.core.Clash of Clash for Android: a native proxy
 * engine reached through JNI, not served). It loads the config.yaml that the app wrote (SnakeYAML),
 * lists its proxies and groups (GLOBAL first, as the core does), checks a selection, records the
 * overrides, and measures a proxy's delay by a TCP connect to its server and port. It carries and
 * counts no traffic.
 */
package com.ralvovio.demo

import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.yaml.snakeyaml.Yaml

class ClashCoreBridge private constructor() {
    enum class OverrideTarget { Persist, Session }

    private class Endpoint(val type: Proxy.Type, val server: String, val port: Int)
    private class Group(val type: Proxy.Type, val members: List<String>)

    private var endpoints = LinkedHashMap<String, Endpoint>()
    private var groups = LinkedHashMap<String, Group>()
    private val delays = HashMap<String, Int>()
    private val overrides = HashMap<OverrideTarget, ConfigurationOverride>()

    /** Loads dir/config.yaml; the result fails when the file is missing or is no Clash profile. */
    @Synchronized
    fun loadConfig(dir: File): Deferred<Unit> {
        val result = CompletableDeferred<Unit>()
        try {
            val profile = Yaml().load<Any>(File(dir, "config.yaml").readText()) as? Map<*, *>
                ?: throw IllegalArgumentException("Not a profile")
            val loadedEndpoints = LinkedHashMap<String, Endpoint>()
            (profile["proxies"] as? List<*>)?.forEach {
                val proxy = it as Map<*, *>
                loadedEndpoints[proxy["name"].toString()] = Endpoint(
                    typeOf(proxy["type"]), proxy["server"].toString(), proxy["port"].toString().toInt()
                )
            }
            val loadedGroups = LinkedHashMap<String, Group>()
            (profile["proxy-groups"] as? List<*>)?.forEach {
                val group = it as Map<*, *>
                loadedGroups[group["name"].toString()] =
                    Group(typeOf(group["type"]), (group["proxies"] as? List<*>)?.map(Any?::toString) ?: emptyList())
            }
            loadedGroups["GLOBAL"] = Group(Proxy.Type.Selector, listOf("DIRECT", "REJECT") + loadedGroups.keys + loadedEndpoints.keys)
            endpoints = loadedEndpoints
            groups = loadedGroups
            result.complete(Unit)
        } catch (e: Exception) {
            result.completeExceptionally(e)
        }
        return result
    }

    fun tunnelState(): TunnelState =
        TunnelState(overrides[OverrideTarget.Session]?.mode ?: overrides[OverrideTarget.Persist]?.mode ?: TunnelState.Mode.Rule)

    /** GLOBAL and the profile's groups; with excludeNotSelectable only the select groups. */
    @Synchronized
    fun proxyGroupNames(excludeNotSelectable: Boolean): List<String> =
        groups.filterValues { !excludeNotSelectable || it.type == Proxy.Type.Selector }.keys.toList().let {
            listOf("GLOBAL") + (it - "GLOBAL")
        }

    @Synchronized
    fun queryGroup(name: String, sort: ProxySort): ProxyGroup {
        val group = groups[name] ?: return ProxyGroup(emptyList())
        val proxies = group.members.map { member ->
            val type = when (member) {
                "DIRECT" -> Proxy.Type.Direct
                "REJECT" -> Proxy.Type.Reject
                else -> endpoints[member]?.type ?: groups[member]?.type ?: Proxy.Type.Unknown
            }
            Proxy(member, type, delays[member] ?: 0)
        }
        return ProxyGroup(proxies)
    }

    /** A member of a select group can be selected; false when the group can't select or lacks the name. */
    @Synchronized
    fun selectProxy(group: String, name: String): Boolean {
        val target = groups[group] ?: return false
        if (target.type != Proxy.Type.Selector || !target.members.contains(name)) return false
        return true
    }

    /** Whether the loaded profile's group holds the named proxy. */
    @Synchronized
    fun hasProxy(name: String, group: String): Boolean = groups[group]?.members?.contains(name) == true

    fun uploadTotal(): Long = 0

    fun downloadTotal(): Long = 0

    @Synchronized
    fun patchOverride(target: OverrideTarget, override: ConfigurationOverride) {
        overrides[target] = override.copy()
    }

    /** Measures every server proxy of the group by a TCP connect; a failed one gets -1. */
    fun healthCheck(group: String): Deferred<Unit> {
        val result = CompletableDeferred<Unit>()
        val targets = synchronized(this) {
            groups[group]?.members?.mapNotNull { name -> endpoints[name]?.let { name to it } } ?: emptyList()
        }
        for ((name, endpoint) in targets) {
            val delay = connectTime(endpoint.server, endpoint.port)
            synchronized(this) { delays[name] = delay }
        }
        result.complete(Unit)
        return result
    }

    private fun connectTime(server: String, port: Int): Int = try {
        Socket().use { socket ->
            val start = System.nanoTime()
            socket.connect(InetSocketAddress(server, port), 3000)
            ((System.nanoTime() - start) / 1_000_000).toInt()
        }
    } catch (e: Exception) {
        -1
    }

    private fun typeOf(type: Any?): Proxy.Type = when (type?.toString()) {
        "ss" -> Proxy.Type.Shadowsocks
        "ssr" -> Proxy.Type.ShadowsocksR
        "snell" -> Proxy.Type.Snell
        "socks5" -> Proxy.Type.Socks5
        "http" -> Proxy.Type.Http
        "vmess" -> Proxy.Type.Vmess
        "trojan" -> Proxy.Type.Trojan
        "relay" -> Proxy.Type.Relay
        "select" -> Proxy.Type.Selector
        "fallback" -> Proxy.Type.Fallback
        "url-test" -> Proxy.Type.URLTest
        "load-balance" -> Proxy.Type.LoadBalance
        else -> Proxy.Type.Unknown
    }

    companion object {
        val instance = ClashCoreBridge()
    }
}
