package com.ralvovio.demo

/** The VPN's traffic: speeds and totals in bytes. */
class TrafficStats {
    private val values = LongArray(4)

    fun setUpSpeed(value: Long) { values[0] = value }
    fun setDownSpeed(value: Long) { values[1] = value }
    fun setUpTotal(value: Long) { values[2] = value }
    fun setDownTotal(value: Long) { values[3] = value }
}
