package com.ralvovio.demo

/**
 * The VPN preferences: per-app proxy on/off and its app list, IPv6 and UDP forwarding, the routing
 * mode and the apps kept out of the VPN.
 */
class Settings private constructor() {

    private val store: KeyValueStore by lazy { KeyValueStore("_vpn_settings") }

    /** Per-app proxy. */
    val isPerAppProxyEnabled: Boolean
        get() = store.getBoolean("per_app", false)

    /** IPv6 forwarding. */
    val isIpv6Enabled: Boolean
        get() = store.getBoolean("ipv6", false)

    /** UDP forwarding. */
    val isUdpEnabled: Boolean
        get() = store.getBoolean("udp", true)

    val routeMode: RouteMode
        get() = RouteMode.values().firstOrNull { it.name == store.getString("route_mode", null) } ?: RouteMode.ALL

    /** The per-app proxy's packages, one a line. */
    val proxyApps: String
        get() = store.getString("apps", null) ?: ""

    fun setPerAppProxyEnabled(value: Boolean) = store.putBoolean("per_app", value)

    fun setIpv6Enabled(value: Boolean) = store.putBoolean("ipv6", value)

    fun setUdpEnabled(value: Boolean) = store.putBoolean("udp", value)

    fun setRouteMode(value: RouteMode) = store.putString("route_mode", value.name)

    fun setProxyApps(value: String) = store.putString("apps", value)

    fun setExcludedApps(value: Array<String?>?) = store.putString("excluded", value?.filterNotNull()?.joinToString("\n"))

    companion object {
        @JvmField
        val instance = Settings()
    }
}
