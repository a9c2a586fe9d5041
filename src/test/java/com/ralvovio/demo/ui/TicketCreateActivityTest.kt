package com.ralvovio.demo.ui

import android.os.Looper
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.UserRepository
import com.ralvovio.presentation.bean.UserEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketCreateActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun ticketCreatedOnTheScreenIsListed() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", standIn.server.url())
        shadowOf(Looper.getMainLooper()).idle()
        val editor = UserEditor().apply { email = "ann@mail.test"; password = "password1" }
        UserRepository.sendEmailCode(editor.email).toBlocking().first()
        UserRepository.updateUser(editor.apply { code = standIn.panel.emailCode(email) }).toBlocking().first()
        UserRepository.registerUser(editor.apply { code = null }).toBlocking().first()

        val create = Robolectric.buildActivity(TicketCreateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        create.findViewById<TextView>(R.id.inputTitle).text = "No lines"
        create.findViewById<TextView>(R.id.inputContent).text = "The list is empty"
        create.findViewById<TextView>(R.id.btnConfirm).performClick()
        standIn.waitFor { create.isFinishing }

        val tickets = UserRepository.getPlanList().toBlocking().first()
        assertEquals(listOf("No lines"), tickets.map { it.title })
        assertTrue(!tickets[0].isClosed)
    }
}
