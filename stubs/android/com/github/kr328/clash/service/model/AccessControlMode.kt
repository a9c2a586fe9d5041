/*
 * Stand-in for the Clash service's per-app access mode (com.github.kr328.clash.service.model
 * .AccessControlMode of Clash for Android, not served).
 */
package com.github.kr328.clash.service.model

enum class AccessControlMode { AcceptAll, AcceptSelected, DenySelected }
