package com.ralvovio.demo.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.demo.ApiRoutes
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.UserManager
import com.ralvovio.demo.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ralvovio.server.PanelServer

@RunWith(RobolectricTestRunner::class)
class InviteBackScreensTest {
    @get:Rule
    val standIn = PanelStandIn()

    private lateinit var invitePage: ActivityController<InviteActivity>
    private lateinit var page: InviteFragment
    private val header get() = (page.requireView() as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView

    /** Ann's invitee pays the Pro plan (5.00): Ann earns 0.50 commission; her invite page's button opens the screen. */
    private fun <T : Activity> openWithCommission(screen: Class<T>, button: Int): T {
        standIn.signUp("ann@mail.test")
        standIn.panel.addInvitee("ann@mail.test", "bob@mail.test", "password1")
        standIn.panel.addPlan("bob@mail.test", 2)
        invitePage = standIn.build(InviteActivity::class.java).setup()
        page = invitePage.get().supportFragmentManager.findFragmentById(R.id.inviteFragment) as InviteFragment
        standIn.waitFor { page.invite != null && header != null }
        header!!.findViewById<View>(button).performClick()
        val intent = shadowOf(invitePage.get()).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return standIn.open(screen, intent).also { standIn.idle() }
    }

    @Test
    fun aTransferMovesCommissionIntoTheBalanceAndAnEmptyAmountIsRefused() {
        val activity = openWithCommission(InviteBackTransferActivity::class.java, R.id.btnTransfer)
        assertEquals("0.5", activity.findViewById<TextView>(R.id.textTotal).text.toString())

        activity.findViewById<View>(R.id.btnConfirm).performClick()
        standIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The amount is not valid", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.btnAll).performClick()
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        standIn.waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.success_operate), ShadowToast.getTextOfLatestToast())
        UserRepository.info().toBlocking().first()
        assertEquals("0.50", UserManager.getInstance().getMoney())
        invitePage.pause().resume()
        standIn.waitFor { page.invite?.backCurr == "0.0" }
    }

    @Test
    fun aWithdrawRequestReachesThePanelWithTheChosenMethod() {
        val activity = openWithCommission(InviteBackWithdrawActivity::class.java, R.id.btnWithdraw)
        val methods = activity.findViewById<RecyclerView>(R.id.groupWithdrawMethod)
        val row = { position: Int -> methods.findViewHolderForAdapterPosition(position)?.itemView }
        standIn.waitFor { row(1) != null }
        assertEquals("USDT", row(1)!!.findViewById<TextView>(R.id.textName).text.toString())
        row(1)!!.findViewById<View>(R.id.layout).performClick()
        activity.findViewById<EditText>(R.id.input).setText("0.3")
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        standIn.waitFor { activity.isFinishing }
        assertEquals("Withdraw request: USDT", UserRepository.getTicketList().toBlocking().first().single().title)
    }

    @Test
    fun aWithdrawWhenThePanelNamesNoMethodIsRefusedByThePanel() {
        standIn.server.route("GET", "/" + ApiRoutes.COMM_CONFIG) { PanelServer.Reply.json(mapOf("withdraw_close" to 0)) }
        val activity = openWithCommission(InviteBackWithdrawActivity::class.java, R.id.btnWithdraw)
        standIn.waitFor { !ShadowDialog.getLatestDialog().isShowing }
        activity.findViewById<EditText>(R.id.input).setText("0.3")
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        standIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(activity.isFinishing)
        assertEquals(0, UserRepository.getTicketList().toBlocking().first().size)
    }
}
