package com.ralvovio.demo.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.preference.PreferenceFragment
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.concurrent.TimeUnit
import com.ralvovio.connect.clash.ConnectProviderClashImpl
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.RouteMode
import com.ralvovio.demo.R
import com.ralvovio.server.PanelServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val standIn = PanelStandIn()

    private fun openSettings(screen: ActivityController<SettingActivity> = standIn.build(SettingActivity::class.java).setup()): Pair<SettingActivity, (String) -> Unit> {
        val activity = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragmentManager.findFragmentById(R.id.settingsFragment) as PreferenceFragment
        val list = fragment.view!!.findViewById<ListView>(android.R.id.list)
        val tap = { key: String ->
            val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.preference.Preference).key == key }
            list.performItemClick(null, position, 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity to tap
    }

    @Test
    fun settingsChangedOnTheScreenAreWhatTheVpnReads() {
        val (_, tap) = openSettings()
        tap("pref_forward_ipv6")
        tap("pref_forward_udp")
        tap("pref_routing_mode")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val provider = ConnectProviderClashImpl()
        assertTrue(provider.isIpv6Enabled)
        assertEquals(false, provider.isUdpEnabled)
        assertEquals(RouteMode.BYPASS_LAN_CHN, provider.proxyMode)
        assertTrue(UnifiedVpnManager.consumeChangedFlag())
    }

    private fun installWithInternet(packageName: String) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            requestedPermissions = arrayOf(Manifest.permission.INTERNET)
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = packageName }
        })
    }

    @Test
    fun appsChosenForTheProxyAreSaved() {
        installWithInternet("org.example.browser")
        installWithInternet("org.example.chat")
        UnifiedVpnManager.setPerAppProxyEnabled(true)
        val activity = standIn.open(ProxyAppActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        standIn.waitFor { recycler.adapter!!.itemCount == 2 }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 800, 1600)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val own = activity.packageName
        standIn.waitFor { UnifiedVpnManager.proxyApps == "org.example.chat\n$own" }

        fun menu(id: Int) {
            activity.findViewById<View>(R.id.actionMore).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        }
        menu(R.id.actionReset)
        assertTrue(!UnifiedVpnManager.isPerAppProxyEnabled)
        standIn.routes.proxyApps.add("org.example.browser")
        menu(R.id.actionAuto)
        standIn.waitFor { UnifiedVpnManager.proxyApps == "org.example.browser\n$own" }
        assertTrue(UnifiedVpnManager.isPerAppProxyEnabled)
    }

    @Test
    fun versionRowFindsTheNewestAndDownloadsTheUpdate() {
        val (activity, tap) = openSettings()
        val fragment = activity.fragmentManager.findFragmentById(R.id.settingsFragment) as PreferenceFragment
        assertEquals("1.0", fragment.findPreference("pref_version").summary)
        standIn.routes.versionCode = PackageUtils.versionCode()
        tap("pref_version")
        standIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.version_newest), ShadowToast.getTextOfLatestToast())

        standIn.routes.versionCode = PackageUtils.versionCode() + 1
        tap("pref_version")
        var install: Intent? = null
        standIn.waitFor { install = shadowOf(activity).nextStartedActivity; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("${activity.packageName}.update", install!!.data!!.authority)
        assertArrayEquals(standIn.routes.apk, File(activity.cacheDir, install!!.data!!.path!!).readBytes())
    }

    @Test
    fun aVersionCheckThatNoHostAnswersEndingAfterTheSettingsAreLeftShowsItsError() {
        val clock = TestScheduler()
        RxJavaHooks.setOnComputationScheduler { clock }
        try {
            standIn.server.route("GET", "/client/api/v1/version") { PanelServer.Reply.text(500, "text/plain", "down") }
            val screen = standIn.build(SettingActivity::class.java).setup()
            openSettings(screen).second("pref_version")
            val toasts = ShadowToast.shownToastCount()
            screen.pause().stop().destroy()
            // the check gives up on the hosts after 15 s
            standIn.waitFor { clock.advanceTimeBy(15, TimeUnit.SECONDS); ShadowToast.shownToastCount() > toasts }
        } finally {
            RxJavaHooks.setOnComputationScheduler(null)
        }
    }
}
