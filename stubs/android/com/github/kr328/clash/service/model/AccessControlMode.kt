/*
 * Stand-in for the Clash service's per-app access mode (com.github.kr328.clash.service.model
 * .AccessControlMode of Clash for Android, not served).
 */
package com.ralvovio.demo

enum class SelectionPolicy { AcceptAll, AcceptSelected, DenySelected }
