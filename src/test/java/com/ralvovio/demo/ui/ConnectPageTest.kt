package com.ralvovio.demo.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.NetworkUtils
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.UserRepository
import com.ralvovio.demo.clash.TunService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/** The connect page (MainNewActivity's first tab): its connect button through the VPN service and its checks. */
@RunWith(RobolectricTestRunner::class)
class ConnectPageTest {
    @get:Rule
    val standIn = PanelStandIn()
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): MainNewActivity =
        standIn.open(MainNewActivity::class.java).also { standIn.idle() }

    private fun MainNewActivity.tapConnect() {
        findViewById<View>(R.id.btnConnect).performClick()
        standIn.idle()
    }

    private fun MainNewActivity.snackbarText() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** A signed-in account with a plan whose lines come from its subscription; VPN consent granted. */
    private fun signInWithConsent() {
        standIn.signUp()
        standIn.buyPlan()
        UserRepository.info().toBlocking().first()
        UnifiedVpnManager.clearLines() // the lines come from this account's subscription
        ShadowVpnService.setPrepareResult(null) // the user has granted VPN consent
    }

    /** Runs the VPN service that the app started, as the host would. */
    private fun runStartedService(): ServiceController<TunService> {
        standIn.waitFor { shadowOf(app).peekNextStartedService() != null }
        return Robolectric.buildService(TunService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    /** A tap on the connected page: the service stops and the page shows disconnected. */
    private fun MainNewActivity.tapToDisconnect(service: ServiceController<TunService>) {
        tapConnect()
        standIn.waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        standIn.waitFor { findViewById<View>(R.id.layoutConnected).visibility == View.GONE }
    }

    @Test
    fun connectWithConsentShowsConnectedWithARunningClockAndASecondTapDisconnects() {
        signInWithConsent()
        val activity = open()
        standIn.waitFor { UnifiedVpnManager.hasCurrentLine }
        activity.tapConnect()
        val service = runStartedService()
        val connected = activity.findViewById<View>(R.id.layoutConnected)
        val clock = activity.findViewById<TextView>(R.id.textDuration)
        standIn.waitFor { connected.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        standIn.waitFor { clock.text.toString() == "00:00:02" }

        activity.tapToDisconnect(service)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textShimmer).visibility)
    }

    @Test
    fun aMainScreenMadeAgainWhileConnectedShowsTheVpnAndStillStopsAndStartsIt() {
        signInWithConsent()
        var main = standIn.build(MainNewActivity::class.java).setup()
        standIn.waitFor { UnifiedVpnManager.hasCurrentLine }
        main.get().tapConnect()
        var service = runStartedService()
        val connected = { main.get().findViewById<View>(R.id.layoutConnected).visibility == View.VISIBLE }
        val clock = { main.get().findViewById<TextView>(R.id.textDuration).text.toString() }
        standIn.waitFor(connected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Made again as Night mode from the settings makes it: its clock runs on
        main.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.waitFor { connected() && clock() == "00:00:03" }
        main.get().tapToDisconnect(service)
        main.get().tapConnect()
        service = runStartedService()
        standIn.waitFor(connected)

        // Back twice, then open the app again
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        repeat(2) { main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        main.pause().stop().destroy()
        main = standIn.build(MainNewActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        standIn.waitFor { connected() && clock() == "00:00:01" }
        main.get().tapToDisconnect(service)
    }

    @Test
    fun connectWithNoLineChosenSaysSo() {
        UnifiedVpnManager.setCurrentLine(null)
        val activity = open()
        activity.tapConnect()
        assertEquals("Choose a line first", activity.snackbarText())
    }

    @Test
    fun connectWithTheTrafficUsedUpSaysSo() {
        val email = "ann@mail.test"
        standIn.signUp(email)
        standIn.buyPlan()
        standIn.panel.addTraffic(email, 100L shl 30, 0)
        UserRepository.info().toBlocking().first()
        val activity = open()
        standIn.waitFor { UnifiedVpnManager.hasCurrentLine }
        activity.tapConnect()
        assertEquals("Your traffic is used up", activity.snackbarText())
    }

    @Test
    fun anAnimationPlacedInPercentTakesItsMarginsFromThePagesSize() {
        // Its file is on a closed port of this machine: it loads nothing
        standIn.routes.config["animator"] = """[{"url":"http://127.0.0.1:1/a.json","width":90,"height":90,"ot":1,"x":50,"y":25}]"""
        RemoteConfigRepository.loadConfig().toBlocking().single()
        val group = open().findViewById<FrameLayout>(R.id.layoutLottie)
        val params = group.getChildAt(0).layoutParams as FrameLayout.LayoutParams
        assertTrue(group.width > 0)
        assertEquals(listOf(group.width / 2, group.height / 4), listOf(params.marginStart, params.topMargin))
    }

    @Test
    fun proxyShareShowsTheLocalAddressAndPort() {
        open().findViewById<View>(R.id.btnProxyShare).performClick()
        standIn.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(NetworkUtils.getLocalIpAddress(), dialog.findViewById<TextView>(R.id.textHost).text.toString())
        assertEquals("17890", dialog.findViewById<TextView>(R.id.textPort).text.toString())
    }
}
