/*
 * Shows a settings screen whose nested preference fragment reads and edits VPN and app options.
 * When created, the fragment inflates the preference XML, seeds each control from
 * UnifiedVpnManager or AppStore, and attaches a listener that writes the user's choice back. The
 * version entry starts a remote version check that either starts an update install or shows a
 * toast. Changes to the pref_per_app_proxy key reach UnifiedVpnManager through a
 * shared-preferences listener that is registered only between onStart and onStop.
 */
package com.ralvovio.demo.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import androidx.appcompat.app.AppCompatDelegate
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.ErrorConsumer
import com.ralvovio.demo.IntentExtra
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.RouteMode
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.UpdateInstaller
import com.ralvovio.demo.XmlRes
import com.ralvovio.presentation.bean.Version

class SettingActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_setting)
    }

    class SettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * These lazy lookups resolve on first use, so they must not be read before
         * addPreferencesFromResource has run in onCreate, or findPreference finds nothing and the
         * casts fail.
         */
        private val perAppProxyPref: Preference by lazy { findPreference("pref_per_app_proxy") }
        private val dayNightPref: SwitchPreference by lazy { findPreference("pref_day_night") as SwitchPreference }
        private val routingModePref: ListPreference by lazy { findPreference("pref_routing_mode") as ListPreference }
        private val forwardIpv6Pref: CheckBoxPreference by lazy { findPreference("pref_forward_ipv6") as CheckBoxPreference }
        private val forwardUdpPref: CheckBoxPreference by lazy { findPreference("pref_forward_udp") as CheckBoxPreference }
        private val versionPref: Preference by lazy { findPreference("pref_version") }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(XmlRes.pref_settings_)
            run {
                perAppProxyPref.setOnPreferenceClickListener { openPerAppProxy(it) }
            }
            run {
                dayNightPref.setSummaryOn(StringIds2.setting_day_night_enable)
                dayNightPref.setSummaryOff(StringIds2.setting_day_night_disabled)
                // The switch shows on only when the stored mode is exactly MODE_NIGHT_YES; any
                // other stored value shows it off.
                dayNightPref.isChecked = AppStore.getInstance().nightMode ==
                        AppCompatDelegate.MODE_NIGHT_YES
                dayNightPref.setOnPreferenceClickListener { setDayNightMode(it) }
            }
            // ALL maps to index 0 and BYPASS_LAN_CHN to index 1; onRoutingModeChanged turns the
            // chosen index back into a mode with an array of the same order, so both arrays must
            // stay in step.
            run {
                // The list entries are indexed in the same order as this array
                routingModePref.setValueIndex(
                    arrayOf(RouteMode.ALL, RouteMode.BYPASS_LAN_CHN).indexOf(
                        UnifiedVpnManager.proxyMode
                    )
                )
                routingModePref.setOnPreferenceChangeListener { pref, newValue ->
                    onRoutingModeChanged(pref, newValue)
                }
            }
            run {
                forwardIpv6Pref.isChecked = UnifiedVpnManager.isIpv6Enabled
                forwardIpv6Pref.setOnPreferenceClickListener { toggleForwardIpv6(it) }
            }
            run {
                forwardUdpPref.isChecked = UnifiedVpnManager.isUdpEnabled
                forwardUdpPref.setOnPreferenceClickListener { toggleForwardUdp(it) }
            }
            run {
                versionPref.summary = PackageUtils.versionName()
                val parentActivity = activity as ParentActivity
                versionPref.setOnPreferenceClickListener { checkUpdate(parentActivity, it) }
            }
        }

        /**
         * Preference runs its own click handling before this listener, so the checkbox has already
         * toggled and isChecked holds the new value; returning true marks the click as handled.
         */
        private fun toggleForwardUdp(it: Preference): Boolean {
            UnifiedVpnManager.setUdpEnabled(forwardUdpPref.isChecked)
            return true
        }

        private fun toggleForwardIpv6(it: Preference): Boolean {
            UnifiedVpnManager.setIpv6Enabled(forwardIpv6Pref.isChecked)
            return true
        }

        /**
         * Returning true lets the ListPreference store the new value.
         */
        private fun onRoutingModeChanged(
            preference: Preference,
            newValue: Any
        ): Boolean {
            // The new value is the chosen entry's value as text, e.g. "1" becomes index 1 and
            // selects BYPASS_LAN_CHN; text that is not a number throws NumberFormatException.
            val index = newValue.toString().toInt()
            val routes = arrayOf(RouteMode.ALL, RouteMode.BYPASS_LAN_CHN)
            UnifiedVpnManager.setProxyMode(routes[index])
            return true
        }

        private fun setDayNightMode(it: Preference): Boolean {
            val nightEnable = dayNightPref.isChecked
            // Only the value kept in AppStore changes here.
            AppStore.getInstance().nightMode = if (nightEnable) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            return true
        }

        private fun openPerAppProxy(it: Preference): Boolean {
            // ProxyAppActivity is opened with no extras.
            val intentArgs = emptyArray<IntentExtra>()
            ActivityNavigator.startActivity(activity, ProxyAppActivity::class.java, *intentArgs)
            return true
        }

        private fun checkUpdate(activity: ParentActivity, it: Preference): Boolean {
            // The loading indicator is dismissed in VersionCheckCallback when a version arrives.
            activity.showLoading()
            // Inside the ErrorConsumer lambda, it is the Throwable from the stream, not the
            // clicked Preference.
            RemoteConfigRepository.getVersionObservable().subscribe(VersionCheckCallback(activity)::invoke, ErrorConsumer { onCheckUpdateError(activity, it) })
            return true
        }

        private fun onCheckUpdateError(activity: ParentActivity, it: Throwable) {
            activity.showErrorMessage(it.message)
        }

        override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
            // Only this key is acted on; a missing value reads as false.
            if ("pref_per_app_proxy" == key) {
                UnifiedVpnManager.setPerAppProxyEnabled(sp.getBoolean(key, false))
            }
        }

        /**
         * Compares the remote version code with the installed one: remote 12 against installed 11
         * starts the install, while an equal or lower code shows the up-to-date toast.
         */
        private class VersionCheckCallback(val activity: ParentActivity) : (Version) -> Unit {
            override fun invoke(version: Version) {
                activity.dismissLoading()
                if (version.code > PackageUtils.versionCode()) {
                    UpdateInstaller.install(activity)
                } else {
                    activity.showToast(StringIds2.version_newest)
                }
            }
        }

        override fun onStart() {
            super.onStart()
            // Registering here and unregistering in onStop means shared-preference changes are
            // handled only while the fragment is started.
            PreferenceManager.getDefaultSharedPreferences(activity)
                .registerOnSharedPreferenceChangeListener(this)
        }

        override fun onStop() {
            super.onStop()
            PreferenceManager.getDefaultSharedPreferences(activity)
                .unregisterOnSharedPreferenceChangeListener(this)
        }
    }
}
