package com.ralvovio.demo.ui

import android.widget.TextView
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TicketCreateActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun ticketCreatedOnTheScreenIsListed() {
        standIn.signUp()
        val create = standIn.open(TicketCreateActivity::class.java)
        standIn.idle()
        create.findViewById<TextView>(R.id.inputTitle).text = "No lines"
        create.findViewById<TextView>(R.id.inputContent).text = "The list is empty"
        create.findViewById<TextView>(R.id.btnConfirm).performClick()
        standIn.waitFor { create.isFinishing }

        val tickets = UserRepository.getPlanList().toBlocking().first()
        assertEquals(listOf("No lines"), tickets.map { it.title })
        assertTrue(!tickets[0].isClosed)
    }
}
