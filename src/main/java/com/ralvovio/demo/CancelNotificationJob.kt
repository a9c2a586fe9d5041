/*
 * Cancels a posted notification by id, using the compat manager bound to the worker's application
 * context.
 */
package com.ralvovio.demo

import androidx.core.app.NotificationManagerCompat
import com.github.kr328.clash.service.ProfileWorker

internal suspend fun cancelNotification(worker: ProfileWorker, notificationId: Int) {
    val manager = NotificationManagerCompat.from(worker.applicationContext)
    manager.cancel(notificationId)
}
