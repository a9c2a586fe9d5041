package com.ralvovio.demo

import android.os.Looper
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PingUtilsTest {
    @get:Rule
    val screens = Screens()

    /** The delay as delivered on the main thread, where the line list's PingCallback needs it. */
    private fun delay(port: Int): Int {
        var delay: Int? = null
        var looper: Looper? = null
        PingUtils.measureDelay("127.0.0.1", port).subscribe { delay = it; looper = Looper.myLooper() }
        screens.waitFor { delay != null }
        assertEquals(Looper.getMainLooper(), looper)
        return delay!!
    }

    @Test
    fun pingGivesTheConnectTimeToAListeningPortAndMinusOneToAClosedOne() {
        ServerSocket(0).use { listening ->
            assertTrue(delay(listening.localPort) >= 0)
        }
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(-1, delay(closed))
    }
}
