package com.ralvovio.demo

import android.content.Context
import com.ralvovio.connect.Line
import rx.Observable

/** The VPN service side that UnifiedVpnManager drives (set through UnifiedVpnManager.setTunnelService). */
interface TunnelService {
    val isConnected: Boolean
    fun prepareConnect(): Observable<Boolean>
    fun start()
    fun disconnect()
    fun measure(line: Line): Observable<Long>?
    fun onDestroy()
    fun send(context: Context, args: Array<out Any>)
    fun fetchLines(pre: Subscription?, post: Subscription?): Observable<List<Line>>?
}
