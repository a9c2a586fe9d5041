package com.ralvovio.demo

import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PingUtilsTest {
    @Test
    fun pingGivesTheConnectTimeToAListeningPortAndMinusOneToAClosedOne() {
        ServerSocket(0).use { listening ->
            assertTrue(PingUtils.measureDelay("127.0.0.1", listening.localPort).toBlocking().single() >= 0)
        }
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(-1, PingUtils.measureDelay("127.0.0.1", closed).toBlocking().single())
    }
}
