/*
 * Stand-in for the Clash service's settings store (com.github.kr328.clash.service.store.ServiceStore
 * of Clash for Android, not served): the active profile and the per-app access policy, kept in the
 * app's shared preferences as the service keeps them.
 */
package com.github.kr328.clash.service.store

import android.content.Context
import com.github.kr328.clash.service.model.AccessControlMode
import java.util.UUID

class ServiceStore(context: Context) {
    private val store = context.getSharedPreferences("service", Context.MODE_PRIVATE)

    var activeUuid: UUID?
        get() = store.getString("active_profile", null)?.let(UUID::fromString)
        set(value) = store.edit().putString("active_profile", value?.toString()).apply()

    var accessControlMode: AccessControlMode
        get() = AccessControlMode.valueOf(store.getString("access_control_mode", null) ?: AccessControlMode.AcceptAll.name)
        set(value) = store.edit().putString("access_control_mode", value.name).apply()

    var selectedPackages: Set<String>
        get() = store.getStringSet("access_control_packages", null) ?: emptySet()
        set(value) = store.edit().putStringSet("access_control_packages", value).apply()
}
