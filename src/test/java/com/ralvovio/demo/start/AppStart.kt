package com.ralvovio.demo.start

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvovio.demo.NotificationHelper
import com.ralvovio.demo.R
import com.ralvovio.demo.ui.SignInActivity
import com.ralvovio.demo.AppSettings
import com.ralvovio.server.PanelServer
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService

/**
 * The start class (README, "Start"): the host's part only. Starts the panel stand-in (PanelServer's
 * main, all route groups) on 127.0.0.1, points the app at it, lets Robolectric start the app from the
 * manifest (its Application), opens the manifest's launcher activity, runs the main looper, follows
 * the activities and services that the app starts, saves a PNG of each screen under target/screens/
 * and prints the chain. Run: mvn -q -o test -Dtest=AppStart
 * Signed in: add -Dstart.email=E -Dstart.password=P; the stand-in then has that account, and the
 * sign-in screen is filled in and sent as a user would; the main screen is shot on each tab, then the
 * connect page is tapped (VPN consent granted), shot connected, tapped again and shot disconnected.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val port = ServerSocket(0).use { it.localPort }
        val email = System.getProperty("start.email")
        val password = System.getProperty("start.password")
        PanelServer.main(listOfNotNull(port.toString(), email, password).toTypedArray())
        System.setProperty(AppSettings.PANEL_HOSTS, "http://127.0.0.1:$port")

        val application = RuntimeEnvironment.getApplication()
        println("application: ${application.javaClass.name}")
        var intent: Intent? = application.packageManager.getLaunchIntentForPackage(application.packageName)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 1
        while (intent != null) {
            val name = intent.component!!.className
            val type = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("$step. $name: started with $intent (no such class in the build)")
                return
            }
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
            val png = File(screens, "$step-${type.simpleName}.png")
            shoot(activity, png)
            println("$step. $name -> $png")
            if (type.simpleName == "MainNewActivity") {
                shootTabs(activity, screens, step)
                if (email != null) shootConnect(activity, screens, step)
            }
            if (activity is SignInActivity && email != null && password != null) {
                activity.findViewById<EditText>(R.id.inputUsername).setText(email)
                activity.findViewById<EditText>(R.id.inputPassword).setText(password)
                activity.findViewById<View>(R.id.btnSubmit).performClick()
                println("   signed in as $email")
            }
            intent = follow(activity)
            step++
        }
    }

    /** Runs the main looper until the activity starts another one; prints the services it starts. */
    private fun follow(activity: Activity): Intent? {
        val shadow = shadowOf(activity)
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { shadow.nextStartedService }.forEach { println("   service: $it") }
            shadow.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        println("   (stays on ${activity.javaClass.simpleName})")
        return null
    }

    private fun shootTabs(activity: Activity, screens: File, step: Int) {
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigate)
        for (item in listOf(R.id.actionDiscover, R.id.actionAbout)) {
            tabs.selectedItemId = item
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            val png = File(screens, "$step-MainNewActivity-${tabs.menu.findItem(item).title}.png")
            shoot(activity, png)
            println("   tab ${tabs.menu.findItem(item).title} -> $png")
        }
    }

    /** Taps connect with VPN consent granted, runs the VPN service that the app starts, then taps again. */
    private fun shootConnect(activity: Activity, screens: File, step: Int) {
        val looper = shadowOf(Looper.getMainLooper())
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigate).selectedItemId = R.id.actionConnect
        ShadowVpnService.setPrepareResult(null)
        val connected = activity.findViewById<View>(R.id.layoutConnected)
        waitFor { activity.findViewById<View>(R.id.imageLineIcon).isShown }
        activity.findViewById<View>(R.id.btnConnect).performClick()
        var started: Intent? = null
        waitFor { shadowOf(activity.application).nextStartedService?.let { started = it }; started != null }
        println("   connect -> service: $started")
        val type = Class.forName(started!!.component!!.className).asSubclass(Service::class.java)
        val service = Robolectric.buildService(type, started).create().startCommand(0, 1)
        waitFor { connected.isShown }
        looper.idleFor(Duration.ofSeconds(3))
        waitFor { !activity.findViewById<android.widget.TextView>(R.id.textDuration).text.endsWith("00") }
        shoot(activity, File(screens, "$step-MainNewActivity-connected.png"))
        val manager = activity.getSystemService(android.app.NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID).extras
        println("   connected -> $step-MainNewActivity-connected.png; notification: " +
            listOf("android.title", "android.text", "android.subText").joinToString(" | ") { "${notification.getCharSequence(it)}" })
        activity.findViewById<View>(R.id.btnConnect).performClick()
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        waitFor { !connected.isShown }
        shoot(activity, File(screens, "$step-MainNewActivity-disconnected.png"))
        println("   disconnected -> $step-MainNewActivity-disconnected.png")
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun shoot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
