/*
 * Converts a possibly null list of ticket entities into Tickets in the same order. Each subject
 * becomes a title, and the created_at seconds become a Date. Null input gives an empty list.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.entity.TicketEntity
import java.util.Date

internal object TicketListMapper : Function1<List<TicketEntity>?, List<Ticket>> {
    override fun invoke(ticketEntities: List<TicketEntity>?): List<Ticket> {
        return mutableListOf<Ticket>().apply {
            ticketEntities?.forEach {
                add(Ticket().apply {
                    id = it.id
                    title = it.subject
                    createDate = Date((it.created_at ?: 0L) * 1000)
                    level = it.level
                    // Status 1 gives Closed, even for a replied ticket. Otherwise reply_status 1
                    // gives Replied, and anything else gives Open.
                    status = when {
                        it.status == 1 -> Ticket.State.Closed
                        it.reply_status == 1 -> Ticket.State.Replied
                        else -> Ticket.State.Open
                    }
                })
            }
        }
    }
}
