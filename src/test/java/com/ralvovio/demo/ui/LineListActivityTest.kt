package com.ralvovio.demo.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView
import com.ralvovio.connect.ConnectManager
import com.ralvovio.connect.Line
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.R
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.Screens
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.clash.Clash
import com.ralvovio.server.PanelServer
import com.ralvovio.server.SubscriptionRoutes
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LineListActivityTest {
    @get:Rule
    val screens = Screens()

    @Test
    fun speedTestWaitsForDisconnectThenShowsEachLinesDelayAndTapPicksTheLine() {
        val app = RuntimeEnvironment.getApplication()
        ResourceHelper.init(app)
        KeyValueStore.init(app)
        Clash.init(app)
        UnifiedVpnManager.setService(null)
        val listening = ServerSocket(0)
        val closed = ServerSocket(0).use { it.localPort }
        val routes = SubscriptionRoutes { true }
        routes.lines.clear()
        routes.lines.add(SubscriptionRoutes.Line("a", "ss", "a-secret", false).apply { port = listening.localPort })
        routes.lines.add(SubscriptionRoutes.Line("b", "ss", "b-secret", false).apply { port = closed })
        val server = routes.register(PanelServer(0)).start()
        UnifiedVpnManager.fetchLines(Subscription(server.url() + "/api/v1/client/subscribe?token=t&flag=clash", null), null).toBlocking().single()
        ConnectManager.onStateChanged(app, ConnectStatus.Connected, "")

        val activity = screens.open(LineListActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(ResourceIds.actionSpeed)
        assertEquals(app.getString(R.string.connect_line_delay_connected), ShadowToast.getTextOfLatestToast())

        ConnectManager.onStateChanged(app, ConnectStatus.Stopped, "")
        shadowOf(activity).clickMenuItem(ResourceIds.actionSpeed)
        val recycler = activity.findViewById<PlusDefaultRecyclerView>(R.id.loading_view).recycler
        fun row(name: String) = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { (it.tag as? Line)?.name == name }
        fun speed(name: String) = row(name).findViewById<TextView>(R.id.textSpeed).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        screens.waitFor { speed("a") != null && speed("b") != null }
        assertTrue(speed("a")!!.matches(Regex("\\d+ms")))
        assertEquals("-1ms", speed("b"))
        listening.close()
        server.stop()

        val posted = mutableListOf<String>()
        val listener = object {
            @Subscribe(tags = [Tag("line_changed")])
            fun onChanged(value: String) {
                posted.add("line_changed")
            }
        }
        RxBus.get().register(listener)
        row("b").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        RxBus.get().unregister(listener)
        assertEquals("b", ConnectManager.line?.name)
        assertEquals(listOf("line_changed"), posted)
        assertTrue(activity.isFinishing)
    }
}
