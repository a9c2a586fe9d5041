package com.ralvovio.demo

/**
 * The VPN preferences: per-app proxy on/off and its app list, IPv6 and UDP forwarding, the routing
 * mode and the apps kept out of the VPN.
 */
class Settings private constructor() {

    private val store: KeyValueStore by lazy { KeyValueStore("_vpn_settings") }

    /** Per-app proxy. */
    val isSecondaryFlagEnabled: Boolean
        get() = store.getBoolean("per_app", false)

    /** IPv6 forwarding. */
    val isFlagEnabled: Boolean
        get() = store.getBoolean("ipv6", false)

    /** UDP forwarding. */
    val isSettingEnabled: Boolean
        get() = store.getBoolean("udp", true)

    val settingsObject: RouteMode
        get() = RouteMode.values().firstOrNull { it.name == store.getString("route_mode", null) } ?: RouteMode.ALL

    /** The per-app proxy's packages, one a line. */
    val rawSetting: String
        get() = store.getString("apps", null) ?: ""

    fun setOptionEnabled(value: Boolean) = store.putBoolean("per_app", value)

    fun setFeatureEnabled(value: Boolean) = store.putBoolean("ipv6", value)

    fun setAutoFlag(value: Boolean) = store.putBoolean("udp", value)

    fun setSettingsObject(value: RouteMode) = store.putString("route_mode", value.name)

    fun setRawSetting(value: String) = store.putString("apps", value)

    fun setExcludedApps(value: Array<String?>?) = store.putString("excluded", value?.filterNotNull()?.joinToString("\n"))

    companion object {
        @JvmField
        val instance = Settings()
    }
}
