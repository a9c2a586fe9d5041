/*
 * Stand-in for the Clash core's tunnel state (com.github.kr328.clash.core.model.TunnelState of
 * Clash for Android, not served): the routing mode the core runs in.
 */
package com.github.kr328.clash.core.model

class TunnelState(val mode: Mode) {
    enum class Mode { Direct, Global, Rule, Script }
}
