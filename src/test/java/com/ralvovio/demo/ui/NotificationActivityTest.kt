package com.ralvovio.demo.ui

import android.widget.TextView
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Notification
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun listsTheStandInNotices() {
        standIn.signUp()
        val activity = standIn.open(NotificationActivity::class.java)
        val list = activity.findViewById<PlusDefaultRecyclerView>(R.id.loadingView)
        val titles = { list.adapter?.items.orEmpty().map { (it as Notification).title } }
        standIn.waitFor { titles().isNotEmpty() }
        assertEquals(listOf("Welcome"), titles())
    }

    @Test
    fun aNoticeWithoutContentShowsAnEmptyBody() {
        standIn.signUp()
        val activity = standIn.open(NotificationActivity::class.java)
        val list = activity.findViewById<PlusDefaultRecyclerView>(R.id.loadingView)
        standIn.waitFor { list.adapter?.items.orEmpty().isNotEmpty() }
        list.adapter.prependItems(listOf(Notification().apply { title = "Maintenance" }))
        standIn.idle()
        val row = list.recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("", row.findViewById<TextView>(R.id.content).text.toString())
    }
}
