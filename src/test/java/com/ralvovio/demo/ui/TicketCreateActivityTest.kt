package com.ralvovio.demo.ui

import android.view.View
import android.widget.TextView
import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketCreateActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun theListsCreateActionOpensTheScreenAndTheTicketSentIsListed() {
        standIn.signUp()
        val listScreen = Robolectric.buildActivity(TicketListActivity::class.java).setup()
        val list = listScreen.get()
        standIn.idle()
        list.findViewById<View>(R.id.ticketCreate).performClick()
        val createScreen = Robolectric.buildActivity(TicketCreateActivity::class.java, shadowOf(list).nextStartedActivity)
        listScreen.pause().stop()
        val create = createScreen.setup().get()
        standIn.idle()
        create.findViewById<TextView>(R.id.inputTitle).text = "No lines"
        create.findViewById<TextView>(R.id.inputContent).text = "The list is empty"
        create.findViewById<TextView>(R.id.btnConfirm).performClick()
        standIn.waitFor { create.isFinishing }
        createScreen.pause().stop().destroy()

        listScreen.restart().start().resume()
        val recycler = list.findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler
        val title = { recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.titleText)?.text.toString() }
        standIn.waitFor { title().endsWith(" - No lines") }
        assertTitleAndUp(listScreen, "Tickets")
        assertTitleAndUp(Robolectric.buildActivity(TicketCreateActivity::class.java).setup(), "New ticket")
    }
}
