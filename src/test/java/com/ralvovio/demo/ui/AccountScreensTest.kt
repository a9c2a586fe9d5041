package com.ralvovio.demo.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SavedCredentials
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.UserManager
import com.ralvovio.demo.UserRepository
import com.ralvovio.presentation.bean.UserEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule
    val standIn = PanelStandIn()
    private val email = "bo@mail.test"
    private val main = "com.ralvovio.demo.ui.MainNewActivity"

    @Before
    fun start() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", standIn.server.url())
        idle()
    }

    private fun idle() = standIn.idle()

    /** Runs the main looper until the condition holds: the requests run off it. */
    private fun await(condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("the screen did not get there")
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        standIn.open(type, intent).also { idle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Asks for a code on a screen with a send-code button and types the code that the stand-in mailed. */
    private fun Activity.typeMailedCode() {
        click(ResourceIds.btnSendCode)
        await { !findViewById<View>(ResourceIds.btnSendCode).isEnabled }
        type(ResourceIds.inputCode, standIn.panel.emailCode(email))
    }

    private fun signInOnScreen(password: String): Activity {
        val signIn = open(SignInActivity::class.java)
        signIn.type(ResourceIds.inputUsername, email)
        signIn.type(ResourceIds.inputPassword, password)
        signIn.click(ResourceIds.btnSubmit)
        await { signIn.isFinishing }
        assertEquals(main, shadowOf(signIn).nextStartedActivity.component!!.className)
        return signIn
    }

    private fun makeAccount() {
        UserRepository.sendEmailCode(email).toBlocking().first()
        UserRepository.signUp(UserEditor().apply {
            email = this@AccountScreensTest.email
            password = "password1"
            code = standIn.panel.emailCode(this@AccountScreensTest.email)
        }).toBlocking().first()
        UserManager.getInstance().signOut()
        idle()
    }

    @Test
    fun signsUpWithTheMailedCodeAndLandsOnTheMainScreen() {
        val signIn = open(SignInActivity::class.java)
        shadowOf(signIn).clickMenuItem(ResourceIds.actionRegister)
        val request = shadowOf(signIn).nextStartedActivityForResult.intent
        val signUp = open(SignUpActivity::class.java, request)
        signUp.type(ResourceIds.inputUsername, email)
        signUp.typeMailedCode()
        signUp.type(ResourceIds.inputPassword, "password1")
        signUp.click(ResourceIds.btnSubmit)
        await { signUp.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)

        shadowOf(signIn).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(main, shadowOf(signIn).nextStartedActivity.component!!.className)
        assertTrue(UserManager.getInstance().isSignedIn())
    }

    @Test
    fun wrongPasswordShowsThePanelsMessageAndStays() {
        makeAccount()
        val signIn = open(SignInActivity::class.java)
        assertEquals(email, signIn.findViewById<EditText>(ResourceIds.inputUsername).text.toString())
        signIn.type(ResourceIds.inputPassword, "wrong-password")
        signIn.click(ResourceIds.btnSubmit)
        await { ShadowToast.getTextOfLatestToast() == "Incorrect email or password" }
        assertFalse(signIn.isFinishing)
        assertNull(shadowOf(signIn).nextStartedActivity)
        assertFalse(UserManager.getInstance().isSignedIn())
    }

    @Test
    fun emptyEmailGetsNoCodeAndShowsWhy() {
        val forget = open(ForgetActivity::class.java)
        forget.click(ResourceIds.btnSendCode)
        await { ShadowToast.getTextOfLatestToast() == "The field email is required" }
        assertTrue(forget.findViewById<View>(ResourceIds.btnSendCode).isEnabled)
    }

    @Test
    fun resetsAndChangesThePasswordThenSignsInWithTheNewOne() {
        makeAccount()
        val forget = open(ForgetActivity::class.java)
        forget.type(ResourceIds.inputUsername, email)
        forget.typeMailedCode()
        forget.type(ResourceIds.inputPassword, "password2")
        forget.click(ResourceIds.btnSubmit)
        await { forget.isFinishing }
        assertEquals("password2", SavedCredentials.instance.password)
        signInOnScreen("password2")

        val update = open(UpdatePasswordActivity::class.java)
        update.type(ResourceIds.inputUsername, "password2")
        update.type(ResourceIds.inputPassword, "password3")
        update.click(ResourceIds.btnSubmit)
        await { update.isFinishing }
        assertFalse(UserManager.getInstance().isSignedIn())
        assertEquals(SignInActivity::class.java.name, shadowOf(update).nextStartedActivity.component!!.className)
        signInOnScreen("password3")
    }

    @Test
    fun signOutClearsTheSession() {
        makeAccount()
        signInOnScreen("password1")
        CookieManager.getInstance().setCookie(standIn.server.url(), "session=1")
        val events = mutableListOf<SignStatusEvent>()
        val listener = object {
            @Subscribe(tags = [Tag("sign_in_status_changed")])
            fun onChanged(event: SignStatusEvent) {
                events.add(event)
            }
        }
        RxBus.get().register(listener)
        UserManager.getInstance().signOut()
        idle()
        RxBus.get().unregister(listener)
        assertFalse(UserManager.getInstance().isSignedIn())
        assertNull(UserManager.getInstance().cookie)
        assertNull(CookieManager.getInstance().getCookie(standIn.server.url()))
        assertEquals(listOf(SignStatusEvent.None), events)
    }
}
