package com.ralvovio.demo.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.UserRepository
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.UserEditor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainNewActivityTest {
    @get:Rule
    val standIn = PanelStandIn()
    private val email = "main@mail.test"

    /** Signs up and in, buys the first plan and uses 500 MB of it. */
    @Before
    fun signIn() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", standIn.server.url())
        idle()
        val editor = UserEditor().apply { this.email = this@MainNewActivityTest.email; password = "password1" }
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.signUp(editor.apply { code = standIn.panel.emailCode(email) }).toBlocking().first()
        UserRepository.signIn(editor).toBlocking().first()
        standIn.buyPlan()
        standIn.panel.addTraffic(email, 300L shl 20, 200L shl 20)
        UserRepository.info().toBlocking().first()
    }

    private fun idle() = standIn.idle()

    private fun open(): MainNewActivity =
        standIn.open(MainNewActivity::class.java).also { idle() }

    private fun MainNewActivity.select(itemId: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigate).selectedItemId = itemId
        idle()
    }

    @Test
    fun opensOnTheConnectTabAndSwitchesTabsFromTheBottomNavigation() {
        val activity = open()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        activity.select(ResourceIds.actionAbout)
        assertEquals(2, pager.currentItem)
        activity.select(ResourceIds.actionDiscover)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun storeTabListsThePlansAndATapOrdersOne() {
        val activity = open()
        activity.select(ResourceIds.actionDiscover)
        val recycler = activity.findViewById<PlusDefaultRecyclerView>(R.id.loadingView).recycler
        standIn.waitFor { recycler.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, recycler.adapter!!.itemCount)
        val item = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Basic", item.findViewById<TextView>(R.id.name).text.toString())
        item.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component!!.className)
        assertEquals("Basic", next.getParcelableExtra<Plan>("data")!!.name)
        assertEquals("1", next.getStringExtra("id"))
    }

    @Test
    fun accountTabShowsTheUsersEmailAndTraffic() {
        val activity = open()
        activity.select(ResourceIds.actionAbout)
        val name = activity.findViewById<TextView>(ResourceIds.textName)
        standIn.waitFor { name.text.toString() == email }
        assertEquals("500.00MB", activity.findViewById<TextView>(ResourceIds.textTrafficUsed).text.toString())
        assertEquals("Basic", activity.findViewById<TextView>(ResourceIds.textVIP).text.toString())
        val header = activity.findViewById<View>(ResourceIds.btnSign)
        assertTrue(header.findViewById<View>(ResourceIds.textName) === name)
        val signInRows = ArrayList<View>().also { (header.parent as View).findViewsWithText(it, "Sign in", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(emptyList<View>(), signInRows)
    }

    @Test
    fun signingOutOnTheAccountTabHidesSignOutAndCheckIn() {
        val activity = open()
        activity.select(ResourceIds.actionAbout)
        val signOut = activity.findViewById<View>(ResourceIds.btnSignOut)
        assertEquals(View.VISIBLE, signOut.visibility)
        signOut.performClick()
        idle()
        assertEquals(View.GONE, signOut.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(ResourceIds.btnCheckin).visibility)
    }

    @Test
    fun theTopUpRowOpensTheTopUpScreen() {
        val controller = standIn.build(MainNewActivity::class.java).setup()
        controller.get().select(ResourceIds.actionAbout)
        val row = controller.get().findViewById<TextView>(ResourceIds.btnExcharge)
        assertEquals("Top up balance", row.text.toString())
        row.performClick()
        assertEquals(PayRechargeActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun checkInToastsWhatItAddedAndOnlyOnceADay() {
        val controller = standIn.build(MainNewActivity::class.java).setup()
        controller.get().select(ResourceIds.actionAbout)
        val checkIn = controller.get().findViewById<View>(ResourceIds.btnCheckin)
        assertEquals(View.VISIBLE, checkIn.visibility)
        checkIn.performClick()
        standIn.waitFor { ShadowToast.getTextOfLatestToast() == "Checked in: 100 MB added" }
        checkIn.performClick()
        standIn.waitFor { ShadowToast.getTextOfLatestToast() == "Already checked in today" }
    }

    @Test
    fun theNewestNoticeShowsOnce() {
        val first = open()
        standIn.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.textTitle)
        assertEquals("Welcome", title.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIds.btnClose).performClick()
        first.finish()
        ShadowDialog.reset()
        open()
        repeat(50) { idle(); Thread.sleep(20) }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun twoBackPressesWithinTwoSecondsExit() {
        val activity = open()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(activity.isFinishing)
    }
}
