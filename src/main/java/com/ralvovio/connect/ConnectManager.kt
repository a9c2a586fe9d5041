/*
 * Holds the app-wide connection state and the selected line, and keeps the last-connect timestamp
 * and the chosen line in a KeyValueStore. The list of lines lives in the Room database behind
 * LineDatabase. onStateChanged is where state updates come in: it stores the new state, broadcasts
 * it over RxBus, and then updates the timestamp, the connect counter and failure events according
 * to the new state.
 */
package com.ralvovio.connect

import android.content.Context
import android.os.SystemClock
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.JsonUtils
import com.ralvovio.demo.KeyEncoder
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.R
import com.ralvovio.demo.StringCipher

object ConnectManager {
    var state: ConnectStatus = ConnectStatus.Idle
        private set
    val connectCount get() = _count
    /**
     * Counts every report of Connected, repeated ones included, and is kept only in memory.
     */
    private var _count = 0
    private val keeper: KeyValueStore = KeyValueStore("_connect_keeper")

    // Keys are stored hashed; string values are stored encrypted.
    private fun getString(key: String) = StringCipher.decrypt(keeper.getString(hashKey(key), null))
    private fun getLong(key: String, defValue: Long) = keeper.getLong(hashKey(key), defValue)
    private fun hashKey(key: String) = KeyEncoder.encode(key)
    private fun putLong(key: String, value: Long?) = keeper.putLong(hashKey(key), value)
    private fun putString(key: String, value: String?) =
        keeper.putString(hashKey(key), StringCipher.encrypt(value))

    /**
     * Holds SystemClock.elapsedRealtime taken at connection, or -1 when not connected.
     * elapsedRealtime restarts at boot, so a stored value means nothing after a reboot.
     */
    var lastConnectTime: Long
        get() = getLong("last_conn", -1)
        set(value) = putLong("last_conn", value)

    fun setLastConnectTimeNow() {
        lastConnectTime = SystemClock.elapsedRealtime()
    }

    fun resetLastConnectTime() {
        lastConnectTime = -1
    }

    /**
     * The line is stored as JSON under the same key hashing and string encryption as the other
     * values.
     */
    var line: Line?
        get() = JsonUtils.fromJson(getString("_line"), Line::class.java)
        set(value) = putString("_line", JsonUtils.toJson(value))

    val lines: List<Line>?
        get() = LineDatabase.lineDao.getAll()
    val lineName: String?
        get() = line?.name

    fun clearLines() = LineDatabase.lineDao.clear()


    fun addLine(line: Line) {
        LineDatabase.lineDao.insert(line)
    }

    fun onStateChanged(context: Context, state: ConnectStatus, error: String) {
        // A running service reports Connected again to a new main screen: its clock runs on
        val wasConnected = this.state == ConnectStatus.Connected
        // The new state is stored before it is posted, so subscribers that read
        // ConnectManager.state see the new value.
        this.state = state
        RxBus.get().post("vpn_state_changed", state)
        when (state) {
            ConnectStatus.Stopped -> {
                resetLastConnectTime()
                // A non-empty error turns a stop into a failure event, and that event carries the
                // localized message rather than the error text.
                if (!ListUtils.isEmpty(error)) {
                    RxBus.get().post("vpn_connect_failed",
                        context.getString(R.string.error_connect_vpn)
                    )
                }
            }
            ConnectStatus.Connected -> {
                if (!wasConnected) setLastConnectTimeNow()
                _count++
                RxBus.get().post("vpn_connected","success")
            }
            // Idle clears the timestamp as Stopped does but posts no failure event; other states
            // only update state and send the broadcast.
            ConnectStatus.Idle -> resetLastConnectTime()
            else -> {}
        }
    }
}
