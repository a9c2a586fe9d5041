/*
 * Stand-in for the KAIDL runtime (com.github.kr328.kaidl of Clash for Android, not served): suspend
 * Binder calls. Here both ends run in the app's process, so the server side runs the call's block at
 * once and writes its reply, and the client side transacts and waits for that reply.
 */
package com.github.kr328.kaidl

import android.os.IBinder
import android.os.Parcel
import kotlinx.coroutines.runBlocking

suspend fun IBinder.suspendTransact(code: Int, data: Parcel, reply: Parcel): Boolean =
    transact(code, data, reply, 0)

/** Runs a received call; a failure goes back to the caller as the reply's exception. */
fun suspendTransaction(data: Parcel, reply: Parcel, block: suspend Parcel.() -> Unit) {
    runBlocking {
        try {
            reply.block()
        } catch (e: RuntimeException) {
            reply.setDataSize(0)
            reply.writeException(e)
        }
    }
}
