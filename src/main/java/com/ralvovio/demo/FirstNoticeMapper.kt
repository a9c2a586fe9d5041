/*
 * Maps only the first notice of a list to a Notification, copying its id, title and content and
 * formatting its time. An empty list gives a Notification with none of these fields set here.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.entity.NoticeEntity
import java.util.Date

internal object FirstNoticeMapper : Function1<List<NoticeEntity>, Notification> {
    override fun invoke(notices: List<NoticeEntity>): Notification {
        val notification = Notification()
        if (notices.isNotEmpty()) {
            val entity = notices[0]
            notification.id = entity.id
            notification.title = entity.title
            notification.content = entity.content
            // created_at is read as seconds and scaled to Date's milliseconds, so 1700000000
            // becomes 1700000000000. A null time becomes zero.
            notification.time =
                UserRepository.dateFormat.format(Date((entity.created_at ?: 0L) * 1000))
        }
        return notification
    }
}
