package com.ralvovio.demo.ui

import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Traffic
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrafficLogsActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun listsTheStandInDays() {
        standIn.signUp()
        standIn.panel.addTraffic("ann@mail.test", 1024L * 1024, 2048L * 1024)
        val screen = Robolectric.buildActivity(TrafficLogsActivity::class.java).setup()
        val activity = screen.get()
        val list = activity.findViewById<PlusDefaultRecyclerView>(R.id.recyclerView)
        val days = { list.adapter?.items.orEmpty().map { it as Traffic } }
        standIn.waitFor { days().isNotEmpty() }
        assertEquals(listOf(3L * 1024 * 1024), days().map { it.u + it.d })
        assertTitleAndUp(screen, "Traffic log")
    }
}
