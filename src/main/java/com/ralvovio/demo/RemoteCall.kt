/*
 * Runs the block on the remote ProfileManager in the given context. On DeadObjectException it
 * logs, releases the dead holder, acquires a new one and retries. The loop has no limit and ends
 * only when the block returns or throws another exception.
 */
package com.ralvovio.demo

import android.os.DeadObjectException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun <T> invokeWithRetry(
    context: CoroutineContext = Dispatchers.Default,
    crossinline block: suspend ProfileManager.() -> T
): T {
    var holder = RemoteServices.current().connector().acquire()
    while (true) {
        val manager = holder.profileManager()
        try {
            return withContext(context) {
                manager.block()
            }
        } catch (e: DeadObjectException) {
            Logger.log("Remote services panic")
            RemoteServices.current().connector().release(holder)
            holder = RemoteServices.current().connector().acquire()
        }
    }
}
