package com.ralvovio.demo

import com.ralvovio.presentation.bean.Ticket

/** The status text of a ticket: open, replied or closed. */
object TicketStatusFormatter {
    fun format(ticket: Ticket): String = ResourceHelper.instance.getString(
        when (ticket.status) {
            Ticket.State.Open -> R.string.ticket_open
            Ticket.State.Replied -> R.string.ticket_replied
            Ticket.State.Closed -> R.string.ticket_closed
        }
    )
}
