/*
 * Stand-in for the Clash core's proxy sort order (com.github.kr328.clash.core.model.ProxySort of
 * Clash for Android, not served). The stand-in core lists a group in the profile's order.
 */
package com.github.kr328.clash.core.model

enum class ProxySort { Default, Title, Delay }
