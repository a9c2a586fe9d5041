package com.ralvovio.demo.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun theStandInsInviteCodeShowsAndItsLinkIsCopied() {
        standIn.signUp()
        val screen = Robolectric.buildActivity(InviteActivity::class.java).setup()
        val activity = screen.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.inviteFragment) as InviteFragment
        val header = { (fragment.requireView() as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView }
        val codeRow = { header()?.findViewById<RecyclerView>(R.id.codeList)?.findViewHolderForAdapterPosition(0)?.itemView }
        standIn.waitFor { fragment.invite?.code?.isNotEmpty() == true && codeRow() != null }
        val code = fragment.invite!!.code!![0]!!
        assertEquals(code, codeRow()!!.findViewById<TextView>(R.id.textCode).text.toString())

        codeRow()!!.findViewById<View>(R.id.btnCopyLink).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link, link.startsWith(RemoteConfigRepository.getHostUrl().trimEnd('/')) && link.endsWith("register?code=$code"))
        assertTitleAndUp(screen, "Invite friends")
    }
}
