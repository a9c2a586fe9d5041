package com.ralvovio.demo

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hwangjr.rxbus.RxBus
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.remote.RemoteException
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketListViewModel
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    @get:Rule
    val standIn = PanelStandIn()
    private val email = "ann@mail.test"

    @Before
    fun start() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", standIn.server.url())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun editor(password: String = "password1", code: String? = null) =
        UserEditor().apply { this.email = this@UserRepositoryTest.email; this.password = password; this.code = code }

    private fun signUpAndIn() {
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.signUp(editor(code = standIn.panel.emailCode(email))).toBlocking().first()
        UserRepository.signIn(editor()).toBlocking().first()
    }

    @Test
    fun signsUpWithCodeThenSignsInAndReadsUserInfo() {
        signUpAndIn()
        assertFalse(UserRepository.checkEmailAvailable(email).toBlocking().first())
        UserRepository.info().toBlocking().first()
        assertTrue(UserManager.getInstance().isSignedIn())
        assertEquals(email, UserManager.getInstance().getEmail())
    }

    @Test
    fun paysAnOrderThroughThePayPage() {
        signUpAndIn()
        val tradeNo = UserRepository.createOrder("month_price", "1", "WELCOME10").toBlocking().first()
        val payment = UserRepository.createPayment(PayRequestEditor().apply {
            orderNo = tradeNo
            payType = PayType().apply { method = "alipay"; id = "1" }
        }).toBlocking().first()
        assertFalse(payment.finished)
        assertFalse(UserRepository.checkOrderStatus(tradeNo).toBlocking().first())
        URL(payment.url).readText()
        assertTrue(UserRepository.checkOrderStatus(tradeNo).toBlocking().first())
        val order = UserRepository.getOrder(tradeNo).toBlocking().first()
        assertEquals(3, order.status)
        assertEquals(90, order.totalAmount)
    }

    @Test
    fun rechargesTheBalanceThroughADepositOrder() {
        signUpAndIn()
        val tradeNo = UserRepository.createDeposit("1250").toBlocking().first()
        val payment = UserRepository.createPayment(PayRequestEditor().apply {
            orderNo = tradeNo
            payType = PayType().apply { id = "2" }
        }).toBlocking().first()
        URL(payment.url).readText()
        UserRepository.info().toBlocking().first()
        assertEquals("12.50", UserManager.getInstance().getMoney())
    }

    @Test
    fun createsRepliesToAndClosesATicket() {
        signUpAndIn()
        UserRepository.createTicket(TicketEditor().apply { title = "Slow"; content = "Lines are slow" }).toBlocking().first()
        val id = UserRepository.getTicketList().toBlocking().first().single().id
        UserRepository.replyTicket(TicketEditor().apply { this.id = id; content = "Still slow" }).toBlocking().first()
        UserRepository.closeTicket(id).toBlocking().first()
        val ticket = UserRepository.getTicket(id).toBlocking().first()
        assertEquals(Ticket.State.Closed, ticket.status)
        assertEquals(listOf("Still slow", "Lines are slow"), ticket.replies!!.map { it.content })
    }

    @Test
    fun aReplyKeepsItsOwnTime() {
        signUpAndIn()
        UserRepository.createTicket(TicketEditor().apply { title = "Slow"; content = "Lines are slow" }).toBlocking().first()
        val id = UserRepository.getTicketList().toBlocking().first().single().id
        Thread.sleep(1100)
        UserRepository.replyTicket(TicketEditor().apply { this.id = id; content = "Still slow" }).toBlocking().first()
        val ticket = UserRepository.getTicket(id).toBlocking().first()
        assertTrue(ticket.replies!!.first().createDate!!.after(ticket.createDate))
    }

    @Test
    fun viewModelHandsItsScreenLoadingThenTheStandInsData() {
        signUpAndIn()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val states = mutableListOf<Resource<List<Ticket>>>()
        val model = TicketListViewModel()
        model.observerData(owner) { states.add(it) }
        UserRepository.createTicket(TicketEditor().apply { title = "Slow"; content = "Lines are slow" }).toBlocking().first()
        model.list()
        val deadline = System.currentTimeMillis() + 10_000
        while (states.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(states[0] is Resource.Loading)
        assertEquals("Slow", (states[1] as Resource.Success).data!!.single().title)
    }

    @Test
    fun wrongPasswordIsARemoteException() {
        signUpAndIn()
        try {
            UserRepository.signIn(editor(password = "wrong-password")).toBlocking().first()
            fail()
        } catch (e: RuntimeException) {
            val cause = e.cause as RemoteException
            assertEquals("Incorrect email or password", cause.message)
        }
    }
}
