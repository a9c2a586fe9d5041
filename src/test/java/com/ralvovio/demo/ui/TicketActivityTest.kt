package com.ralvovio.demo.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.UserRepository
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.TicketEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The screen's toolbar shows [title] and its up arrow closes the screen, which is then destroyed. */
fun assertTitleAndUp(screen: ActivityController<out AppCompatActivity>, title: String) {
    val toolbar = screen.get().findViewById<Toolbar>(R.id.toolbar)
    assertEquals(title, toolbar.title.toString())
    (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
    assertTrue(screen.get().isFinishing)
}

@RunWith(RobolectricTestRunner::class)
class TicketActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun ticketOpenedFromTheListTakesAReplyAndCloses() {
        standIn.signUp()
        UserRepository.createTicket(TicketEditor().apply { title = "No lines"; content = "The list is empty" }).toBlocking().first()
        val listScreen = standIn.build(TicketListActivity::class.java).setup()
        val list = listScreen.get()
        val recycler = list.findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler
        standIn.waitFor { recycler.findViewHolderForAdapterPosition(0) != null }
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ticketCard).performClick()

        val ticketScreen = standIn.build(TicketActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val ticket = ticketScreen.get()
        val conversation = { ticket.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler) }
        val replies = { (conversation().adapter as TicketActivity.ReplyAdapter).items.map(Reply::content) }
        standIn.waitFor { replies().isNotEmpty() && conversation().findViewHolderForAdapterPosition(0) != null }
        conversation().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnReply).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.input).text = "Still empty"
        dialog.findViewById<View>(R.id.btnSend).performClick()
        standIn.waitFor { replies().size == 2 }
        assertEquals(listOf("Still empty", "The list is empty"), replies())

        conversation().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnClose).performClick()
        standIn.waitFor { ticket.ticket?.isClosed == true }
        assertTrue(UserRepository.getTicketList().toBlocking().first()[0].isClosed)
        assertEquals(2, UserRepository.getTicket(ticket.ticketId).toBlocking().first().replies?.size)
        assertTitleAndUp(ticketScreen, "Ticket")
    }

    @Test
    fun anOpenTicketsRowButtonSaysCloseAndClosesIt() {
        standIn.signUp()
        UserRepository.createTicket(TicketEditor().apply { title = "No lines"; content = "The list is empty" }).toBlocking().first()
        val screen = standIn.build(TicketListActivity::class.java).setup()
        val recycler = screen.get().findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler
        val row = { recycler.findViewHolderForAdapterPosition(0)?.itemView }
        standIn.waitFor { row() != null }
        val button = row()!!.findViewById<TextView>(R.id.closeButton)
        assertEquals("Close", button.text.toString())
        button.performClick()
        standIn.waitFor { row()?.findViewById<TextView>(R.id.statusText)?.text.toString() == "Closed" }
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.closeButton).visibility)
        assertTrue(UserRepository.getTicketList().toBlocking().first()[0].isClosed)
    }
}
