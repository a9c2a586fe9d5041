package com.ralvovio.demo.ui

import android.os.Looper
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.UserRepository
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.bean.UserEditor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun listsTheStandInNotices() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", standIn.server.url())
        shadowOf(Looper.getMainLooper()).idle()
        val editor = UserEditor().apply { email = "ann@mail.test"; password = "password1" }
        UserRepository.sendEmailCode(editor.email).toBlocking().first()
        UserRepository.updateUser(editor.apply { code = standIn.panel.emailCode(email) }).toBlocking().first()
        UserRepository.registerUser(editor.apply { code = null }).toBlocking().first()

        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<PlusDefaultRecyclerView>(R.id.loadingView)
        var titles = listOf<String?>()
        for (attempt in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            titles = list.adapter?.items.orEmpty().map { (it as Notification).title }
            if (titles.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("Welcome"), titles)
    }
}
