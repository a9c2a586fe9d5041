package com.ralvovio.connect.clash

import com.ralvovio.connect.Line
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.clash.Clash
import com.ralvovio.server.PanelServer
import com.ralvovio.server.SubscriptionRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LineSubscriptionTest {
    private val server = SubscriptionRoutes { token -> if (token == "paid") true else null }.register(PanelServer(0)).start()
    private val provider = ConnectProviderClashImpl()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ResourceHelper.init(app)
        KeyValueStore.init(app)
        Clash.init(app)
        provider.bindService(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun requestLinesGivesTheSubscriptionsLinesWithThePaidOnesMarked() {
        val url = server.url() + "/api/v1/client/subscribe?token=paid"
        val lines = provider.requestLines(Subscription("$url&flag=clash", null), Subscription(url, null))
            .toBlocking().single()

        assertEquals(
            listOf("美国 VIP 01" to Line.TYPE_LOGINLESS_TROJAN, "新加坡 VIP 01" to Line.TYPE_LOGINLESS_SS,
                "香港 01" to Line.TYPE_SS, "日本 01" to Line.TYPE_V2RAY),
            lines.map { it.name to it.type }
        )
        assertTrue(lines.all { it.host == "127.0.0.1" })
        // The core measures a line by a TCP connect to its server and port: here the stand-in's port
        assertTrue(provider.measureDelay(lines[2]).toBlocking().single() >= 0)
    }

    @Test
    fun requestLinesTakesTheFirstMirrorThatAnswersPastOneThatFails() {
        val url = server.url() + "/api/v1/client/subscribe?token=paid&flag=clash"
        val closed = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
        // The closed mirror fails, then the other mirror and the main URL both answer: one line list
        val lines = provider.requestLines(Subscription(url, listOf(closed, url)), null).toBlocking().single()

        assertEquals(listOf("香港 01", "日本 01"), lines.map { it.name })
    }
}
