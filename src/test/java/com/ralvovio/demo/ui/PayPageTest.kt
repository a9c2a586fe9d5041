package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayPageTest {
    @get:Rule
    val panel = PanelStandIn()

    @Test
    fun payPageLoadsThePanelPageAndClosesItselfOnAFinishUrl() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        val host = RemoteConfigRepository.getHostUrl().trimEnd('/')
        val app = RuntimeEnvironment.getApplication()
        Navigator.openWebView(app, "Pay", "$host/pay?trade_no=1")
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = panel.open(ParentPlusWebPayActivity::class.java, intent)
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(ResourceIds.plus_content_view)
        assertEquals("$host/pay?trade_no=1", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, "$host/pay?trade_no=1", null)
        assertFalse(activity.isFinishing)
        client.onPageStarted(webView, "$host/#/order/1", null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWebPageFragmentLoadsItsPageAgainInTheViewItGetsBackFromTheBackStack() {
        val fragments = panel.open(FragmentActivity::class.java).supportFragmentManager
        val url = panel.server.url() + "/"
        val page = ParentPlusWebFragment().apply { arguments = Bundle().apply { putString("url", url) } }
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        fragments.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fragments.executePendingTransactions()
        fragments.popBackStackImmediate()
        assertEquals(url, shadowOf(page.requireView().findViewById<WebView>(ResourceIds.plus_content_view)).lastLoadedUrl)
    }
}
