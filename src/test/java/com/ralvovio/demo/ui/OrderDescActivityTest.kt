package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.UserRepository
import com.ralvovio.presentation.bean.UserEditor
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderDescActivityTest {
    @get:Rule
    val panel = PanelStandIn()

    @Before
    fun signIn() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", panel.server.url())
        shadowOf(Looper.getMainLooper()).idle()
        val editor = UserEditor().apply { email = "ann@mail.test"; password = "password1" }
        UserRepository.sendEmailCode(editor.email).toBlocking().first()
        editor.code = panel.panel.emailCode(editor.email)
        UserRepository.updateUser(editor).toBlocking().first()
        editor.code = null
        UserRepository.registerUser(editor).toBlocking().first()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun open(tradeNo: String): ActivityController<OrderDescActivity> {
        val intent = Intent().putExtra("id", tradeNo)
        val controller = Robolectric.buildActivity(OrderDescActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.findViewById<View>(ResourceIds.textNo).let { it != null && (it as android.widget.TextView).text.isNotEmpty() } }
        return controller
    }

    @Test
    fun payingOpensThePayPageAndReturningSeesThePaidOrder() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val controller = open(tradeNo)
        val activity = controller.get()
        waitFor { activity.findViewById<View>(ResourceIds.recyclerCycle).let { (it as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount > 0 } }
        activity.findViewById<View>(ResourceIds.btnPay).performClick()
        var payPage: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { payPage = it } != null }
        assertEquals(ParentPlusWebPayActivity::class.java.name, payPage!!.component!!.className)
        URL(payPage!!.getStringExtra("url")).readText()
        controller.pause().stop().restart().start().resume()
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(com.ralvovio.demo.StringIds2.pay_status_success), ShadowToast.getTextOfLatestToast())
        assertEquals(3, UserRepository.getOrder(tradeNo).toBlocking().first().status)
    }

    @Test
    fun closingCancelsTheOrder() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val activity = open(tradeNo).get()
        activity.findViewById<View>(ResourceIds.btnClose).performClick()
        waitFor { activity.isFinishing }
        assertEquals(2, UserRepository.getOrder(tradeNo).toBlocking().first().status)
    }
}
