/*
 * Converts one ticket entity into a Ticket with its replies. Each message becomes a Reply, and its
 * created_at seconds become a Date, with null counting as zero.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.entity.TicketEntity
import java.util.Date

internal object TicketMapper : Function1<TicketEntity, Ticket> {
    override fun invoke(ticketEntity: TicketEntity): Ticket {
        return Ticket().apply {
            id = ticketEntity.id
            title = ticketEntity.subject
            createDate = Date((ticketEntity.created_at ?: 0L) * 1000)
            level = ticketEntity.level
            // A null message list leaves replies null; otherwise the mapped replies pass through
            // CollectionUtils.prepareList.
            replies = ticketEntity.message?.map {
                Reply().apply {
                    id = it.id
                    content = it.message
                    userId = it.user_id
                    createDate = Date((it.created_at ?: 0L) * 1000)
                }
            }?.let { CollectionUtils.prepareList(it) }
            // Replied when the last message exists and was not sent by the user
            status = when {
                ticketEntity.status == 1 -> Ticket.State.Closed
                // Status 1 takes precedence. A null message list or a null is_me on the last
                // message falls through to Open.
                ticketEntity.message?.let { CollectionUtils.lastOrNull(it) }?.is_me == false -> Ticket.State.Replied
                else -> Ticket.State.Open
            }
        }
    }
}
