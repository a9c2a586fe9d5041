package com.ralvovio.demo

import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkUtils {
    /** The device's first IPv4 address on a network that is up, other than loopback ("" when none). */
    @JvmStatic
    fun getLocalIpAddress(): String {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
            }
        }
        return ""
    }
}
