package com.ralvovio.demo.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralvovio.common.widget.plus.PlusFrameLayout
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
    fun payPageShowsOnlyAFailedPageAsFailedAndRefusesAnUntrustedPanelCertificate() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        val url = RemoteConfigRepository.getHostUrl().trimEnd('/') + "/pay?trade_no=1"
        val activity = panel.open(ParentPlusWebPayActivity::class.java, Intent().putExtra("url", url))
        val webView = activity.findViewById<WebView>(ResourceIds.plus_content_view)
        val errorView = activity.findViewById<PlusFrameLayout>(ResourceIds.plus_refresh_view).errorView
        val client = shadowOf(webView).webViewClient
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        val refused = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "refused"
        }
        fun load(failing: String?, mainFrame: Boolean) {
            client.onPageStarted(webView, url, null)
            if (failing != null) client.onReceivedError(webView, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(failing)
                override fun isForMainFrame() = mainFrame
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }, refused)
            client.onPageFinished(webView, url)
        }
        load("$url/logo.png", mainFrame = false)
        assertEquals(View.GONE, errorView.visibility)
        load(url, mainFrame = true)
        assertEquals(View.VISIBLE, errorView.visibility)
        load(null, mainFrame = true)
        assertEquals(View.GONE, errorView.visibility)

        val answers = mutableListOf<String>()
        client.onReceivedSslError(webView, object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, url))
        assertEquals(listOf("cancel"), answers)
        assertEquals(View.VISIBLE, errorView.visibility)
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
