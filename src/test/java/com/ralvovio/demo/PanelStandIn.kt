package com.ralvovio.demo

import com.hwangjr.rxbus.RxBus
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.UserEditor
import java.net.URL
import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelApi
import com.ralvovio.server.PanelServer
import com.ralvovio.server.SubscriptionRoutes
import org.robolectric.RuntimeEnvironment

/** Starts the panel stand-in on 127.0.0.1, points the app at it and readies the app's holders; ends the test's screens as [Screens] does. */
class PanelStandIn : Screens() {
    val routes = ConfigRoutes()
    val panel = PanelApi()
    lateinit var server: PanelServer

    override fun before() {
        server = SubscriptionRoutes(panel::paid).register(panel.register(routes.register(PanelServer(0)))).start()
        System.setProperty(AppSettings.PANEL_HOSTS, server.url())
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
    }

    /** Loads the config, lets the host change reach the repository, then signs a new account up (and so in). */
    fun signUp(email: String = "ann@mail.test") {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", server.url())
        idle()
        val editor = UserEditor().apply { this.email = email; password = "password1" }
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.signUp(editor.apply { code = panel.emailCode(email) }).toBlocking().first()
        UserRepository.signIn(editor.apply { code = null }).toBlocking().first()
    }

    /** The signed-in account buys the first plan for a month and pays it, as the pay page would. */
    fun buyPlan() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        URL(UserRepository.createPayment(PayRequestEditor().apply {
            orderNo = tradeNo
            payType = PayType().apply { method = "alipay"; id = "1" }
        }).toBlocking().first().url).readText()
    }

    override fun after() {
        // Screens idles the main looper: it delivers what is still queued for the main thread (a "host_changed"
        // of the host choice), as a dropped delivery would stall that RxBus subscriber for the tests that follow.
        try {
            super.after()
        } finally {
            server.stop()
            System.clearProperty(AppSettings.PANEL_HOSTS)
        }
    }
}
