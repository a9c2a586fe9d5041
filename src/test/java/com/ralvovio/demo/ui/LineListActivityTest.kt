package com.ralvovio.demo.ui

import android.os.Looper
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView
import com.ralvovio.connect.ConnectManager
import com.ralvovio.connect.Line
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.DomainRules
import com.ralvovio.demo.KeyValueStore
import com.ralvovio.demo.R
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.Screens
import com.ralvovio.demo.clash.Clash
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
    fun speedTestWaitsForDisconnectAndTapPicksTheLine() {
        val app = RuntimeEnvironment.getApplication()
        ResourceHelper.init(app)
        KeyValueStore.init(app)
        Clash.init(app)
        ConnectManager.clearLines()
        DomainRules.addLineIfAbsent(Line().apply { type = Line.TYPE_SS; name = "a"; host = "127.0.0.1"; port = 1080 })
        DomainRules.addLineIfAbsent(Line().apply { type = Line.TYPE_SS; name = "b"; host = "127.0.0.1"; port = 1081 })
        DomainRules.setService(null)
        ConnectManager.onStateChanged(app, ConnectStatus.Connected, "")

        val activity = screens.open(LineListActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(ResourceIds.actionSpeed)
        assertEquals(app.getString(R.string.connect_line_delay_connected), ShadowToast.getTextOfLatestToast())

        ConnectManager.onStateChanged(app, ConnectStatus.Stopped, "")
        val posted = mutableListOf<String>()
        val listener = object {
            @Subscribe(tags = [Tag("line_changed")])
            fun onChanged(value: String) {
                posted.add("line_changed")
            }
        }
        RxBus.get().register(listener)
        val recycler = activity.findViewById<PlusDefaultRecyclerView>(R.id.loading_view).recycler
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { (it.tag as? Line)?.name == "b" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        RxBus.get().unregister(listener)
        assertEquals("b", ConnectManager.line?.name)
        assertEquals(listOf("line_changed"), posted)
        assertTrue(activity.isFinishing)
    }
}
