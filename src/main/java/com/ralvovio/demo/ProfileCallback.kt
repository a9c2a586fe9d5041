package com.ralvovio.demo

import android.os.IBinder

/** A client's callback for a profile's progress, sent over Binder as its own binder. */
interface ProfileCallback {
    fun toBinder(): IBinder
}
