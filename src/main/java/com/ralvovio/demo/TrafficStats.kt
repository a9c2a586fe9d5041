package com.ralvovio.demo

/** The VPN's traffic: speeds and totals in bytes. */
class TrafficStats {
    private val values = LongArray(4)

    val upSpeed: Long get() = values[0]
    val downSpeed: Long get() = values[1]
    val upTotal: Long get() = values[2]
    val downTotal: Long get() = values[3]

    fun setUpSpeed(value: Long) { values[0] = value }
    fun setDownSpeed(value: Long) { values[1] = value }
    fun setUpTotal(value: Long) { values[2] = value }
    fun setDownTotal(value: Long) { values[3] = value }
}
