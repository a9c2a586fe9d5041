package com.ralvovio.demo

import android.os.Looper
import com.hwangjr.rxbus.RxBus
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.server.ConfigRoutes
import com.ralvovio.server.PanelApi
import com.ralvovio.server.PanelServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the panel stand-in on 127.0.0.1, points the app at it and readies the app's holders. */
class PanelStandIn : ExternalResource() {
    val routes = ConfigRoutes()
    val panel = PanelApi()
    lateinit var server: PanelServer

    override fun before() {
        server = panel.register(routes.register(PanelServer(0))).start()
        System.setProperty(AppSettings.PANEL_HOSTS, server.url())
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        KeyValueStore.init(RuntimeEnvironment.getApplication())
    }

    override fun after() {
        server.stop()
        System.clearProperty(AppSettings.PANEL_HOSTS)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds: the requests run off it. */
    fun await(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** Loads the config, lets the host change reach the repository, then signs a new account up (and so in). */
    fun signUp(email: String = "ann@mail.test") {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", server.url())
        idle()
        val editor = UserEditor().apply { this.email = email; password = "password1" }
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.updateUser(editor.apply { code = panel.emailCode(email) }).toBlocking().first()
        UserRepository.registerUser(editor.apply { code = null }).toBlocking().first()
    }
}
