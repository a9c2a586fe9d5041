/*
 * Closes this web page once navigation reaches one of the finish urls from RemoteConfigRepository,
 * checked on each page start.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.webkit.WebView
import com.ralvovio.demo.RemoteConfigRepository

/**
 * Web 支付页面
 */
open class ParentPlusWebPayActivity : ParentPlusWebActivity() {

    override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
        super.onPageStarted(view, pageUrl, favicon)

        RemoteConfigRepository.getFinishUrls()
            ?.map {
                it.replace("https://", "")
                    .replace("http://", "").trimEnd('/')
            }
            ?.forEach {
                val urlAfter = pageUrl?.replaceFirst("https://", "")
                    ?.replaceFirst("http://", "")
                if (urlAfter?.startsWith(it) == true) {
                    finish()
                }
            }
    }
}
