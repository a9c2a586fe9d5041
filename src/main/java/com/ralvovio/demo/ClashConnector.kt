/*
 * Adapts a Clash provider to BaseConnector. initialize sets the listener and binds the provider's
 * service, and the overrides then forward to the provider or to activeConnection, doing nothing
 * while these are null. Status callbacks from the inner ClashProvider pass through updateStatus.
 * It forwards those from activeConnection, or adopts a sender reporting Connected when none is
 * active. queryAlive sets activeConnection and onDestroy clears it.
 */
package com.ralvovio.demo

import android.app.Application
import android.content.Context
import com.ralvovio.connect.Line
import com.ralvovio.connect.clash.ConnectProviderClashImpl
import rx.Observable

/**
 * Clash 代理核心
 */
class ClashConnector : BaseConnector() {
    private var clashProvider: ClashProvider? = null
    private var activeConnection: Connection? = null

    override fun startProvider(context: Context, vararg args: Any) {
        clashProvider?.startProvider(context, args)
    }

    override fun disconnect() {
        // Disconnects the active connection when one is set, otherwise the provider directly.
        activeConnection?.disconnect() ?: run { clashProvider?.disconnect() }
    }

    override fun stopConnection() {
        activeConnection?.stopConnection()
    }


    override fun queryLines(lineSub: Subscription?, ruleSub: Subscription?): Observable<MutableList<Line>>? {
        return clashProvider?.queryLines(lineSub, ruleSub)
    }

    override fun queryDelay(line: Line?): Observable<Long>? {
        return clashProvider?.measureDelay(line)
    }

    override fun start() {
        clashProvider?.connect()
    }

    override fun queryAlive(): Observable<Boolean>? {
        val result = clashProvider?.applyConfig()
        // The provider becomes active as soon as queryAlive is called, before the returned
        // Observable is subscribed, so its later status callbacks are forwarded.
        activeConnection = clashProvider
        return result
    }

    fun initialize(application: Application, callback: Listener<*>) {
        setListener(callback)
        // initialize must run before the other calls; until then clashProvider is null and every
        // forwarding call does nothing.
        clashProvider = ClashProvider().also { it.bindService(application) }
    }
    fun setConfig(config: NotificationConfig) {
        clashProvider?.setNotification(config)
    }

    private fun updateStatus(
        connection: Connection,
        status: ConnectStatus,
        message: String
    ) {
        when {
            //状态同步
            connection == activeConnection ->  onStatusChange(status, message)
            // With no active connection, only a Connected status adopts the sender; other statuses
            // from a non-active provider are dropped.
            activeConnection == null && status == ConnectStatus.Connected -> {
                activeConnection = connection
                onStatusChange(status, message)
            }
        }
    }

    override fun onDestroy() {
        clashProvider?.onDestroy()
        activeConnection = null
    }

    //Clash 代理服务商
    inner class ClashProvider : ConnectProviderClashImpl() {
        override fun onStatusChange(status: ConnectStatus, message: String) {
            this@ClashConnector.updateStatus(this, status, message)
        }
    }
}
