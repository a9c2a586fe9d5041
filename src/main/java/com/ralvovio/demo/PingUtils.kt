package com.ralvovio.demo

import com.ralvovio.demo.ui.ErrorToNegativeOne
import java.net.InetSocketAddress
import java.net.Socket
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** A line's ping: the time a TCP connect to its host and port takes. */
object PingUtils {
    /** Milliseconds, or -1 when the connect fails or takes over 3 s, on the main thread (PingCallback posts with Handler()). */
    fun measureDelay(host: String, port: Int): Observable<Int> = Observable.fromCallable {
        Socket().use { socket ->
            val start = System.nanoTime()
            socket.connect(InetSocketAddress(host, port), 3000)
            ((System.nanoTime() - start) / 1_000_000).toInt()
        }
    }.subscribeOn(Schedulers.io()).onErrorResumeNext(ErrorToNegativeOne::invoke).observeOn(AndroidSchedulers.mainThread())
}
