/*
 * Stand-in for the Clash core's configuration override (com.github.kr328.clash.core.model
 * .ConfigurationOverride of Clash for Android, not served): the settings the app lays over the
 * loaded profile. A null field leaves the profile's value.
 */
package com.github.kr328.clash.core.model

data class ConfigurationOverride(
    var tun: Boolean? = null,
    var mixedPort: Int? = null,
    var mode: TunnelState.Mode? = null,
    var ipv6: Boolean? = null,
)
