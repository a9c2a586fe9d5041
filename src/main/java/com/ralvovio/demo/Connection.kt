package com.ralvovio.demo

/** A VPN connection that a connector can stop. */
interface Connection {
    fun disconnect()
    fun stopConnection()
}
