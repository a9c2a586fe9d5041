/*
 * Converts a possibly null notice list into Notifications in the same order. Each one copies id,
 * title and content and gets a formatted time. Null input gives an empty list.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.entity.NoticeEntity
import java.util.Date

internal object NoticeListMapper : Function1<List<NoticeEntity>?, List<Notification>> {
    override fun invoke(notices: List<NoticeEntity>?): List<Notification> {
        val list: MutableList<Notification> = mutableListOf()
        notices?.forEach { entity ->
            val notification = Notification()
            notification.id = entity.id
            notification.title = entity.title
            notification.content = entity.content
            // Seconds are scaled to milliseconds, and a null time formats as zero.
            notification.time =
                UserRepository.dateFormat.format(Date((entity.created_at ?: 0L) * 1000))
            list.add(notification)
        }
        return list
    }
}
