/*
 * Fragment counterpart of the web activity. onCreateView inflates getLayoutId, and onViewCreated
 * binds the three views, wires the same kind of loading listener and forwards page events to
 * protected hooks. Only the url and header arguments are read. loadUrl normalizes the url and
 * keeps it, so the refresh and error listeners can load it again. The views are lateinit, so they
 * exist only from onViewCreated on.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.ralvovio.common.widget.plus.PlusFrameLayout
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.R
import com.ralvovio.demo.widget.webview.CustomWebView

open class ParentPlusWebFragment : ParentFragment() {

    /** 加载开始 */
    protected fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {}

    /** 加载完成 */
    protected open fun onPageFinished(view: WebView, pageUrl: String) {}

    protected open fun onLoadSuccess() {}

    /** 进入全屏 */
    protected fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}

    /** 退出全屏 */
    protected fun onHideCustomView() {}

    /**
     * Assigned in onViewCreated; reading any of these three views before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshView: PlusFrameLayout

    private lateinit var contentView: CustomWebView

    private lateinit var progressBar: ProgressBar

    private var shouldShowProgress = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        refreshView = view.findViewById(R.id.plus_refresh_view)
        contentView = view.findViewById(R.id.plus_content_view)
        progressBar = view.findViewById(R.id.web_progress)

        // The error view is inflated without a parent and starts hidden. Its retry button reloads
        // the WebView's current page rather than the stored url.
        refreshView.errorView = LayoutInflater.from(context).inflate(R.layout.plus_page_error, null)
        refreshView.errorView.visibility = View.GONE
        refreshView.errorView.findViewById<View>(R.id.btnRefresh).setOnClickListener { onRetryClick(it) }

        contentView.setOnSafeSslError(true)
        contentView.addWebInterface(this)
        contentView.setOnLoadingListener(object : CustomWebView.EmptyLoadingListener() {
            private var pageFinished = false

            override fun onPageStart() {
                if(shouldShowProgress) {
                    progressBar.visibility = View.VISIBLE
                }

                // Each page start resets the loading type and makes the WebView visible again.
                refreshView.setLoadingType(LoadType.Refresh)
                contentView.visibility = View.VISIBLE
            }

            override fun onLoadEnd() {
                progressBar.visibility = View.GONE
            }

            override fun onPageFinished2(view: WebView, url: String) {
                super.onPageFinished2(view, url)
                onPageFinished(view, url)
                pageFinished = true
            }

            override fun onShowCustomView2(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView2(view, callback)
                onShowCustomView(view, callback)
            }

            override fun onHideCustomView2() {
                super.onHideCustomView2()
                onHideCustomView()
            }

            override fun onProgress(progress: Int) {
                progressBar?.progress = progress
            }

            override fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted2(view, url, favicon)
                onPageStarted(view, url, favicon)
                pageFinished = false
            }

            override fun onSuccess() {
                // Content is shown first, then the subclass hook runs.
                refreshView.showContent()
                onLoadSuccess()
            }

            override fun onError(errorCode: Int) {

            }
        })

        refreshView.setLoadMoreEnabled(false)
        refreshView.setRefreshEnabled(false)
        refreshView.setOnRefreshListener { reloadOnRefresh() }
        refreshView.setOnErrorListener { reloadOnError() }

        arguments?.run {
            if (containsKey("url")) {
                url = getString("url")
                val headerBundle = getBundle("header")
                // Each header Bundle key becomes a map entry; a value that is not a String maps to
                // an empty value, because getString returns null for it.
                val header = headerBundle?.let {
                    val hashMap = HashMap<String, String>()
                    for (key in it.keySet()) {
                        hashMap[key] = it.getString(key) ?: ""
                    }
                    hashMap
                }
                loadUrl(url, header)
            }
        }
    }

    /**
     * An override must still provide the plus_refresh_view, plus_content_view and web_progress ids
     * that onViewCreated looks up.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.fragment_web_view
    }

    private fun reloadOnRefresh() {
        loadUrl(url)
    }

    private fun reloadOnError() {
        loadUrl(url)
    }

    private fun onRetryClick(view: View) {
        contentView.reload()
    }

    private var url: String? = null

    fun loadUrl(url: String?, header: Map<String, String>? = null) {
        if (url.isNullOrEmpty()) return
        this.url = if (!url.startsWith("http://") && !url.startsWith("https://")) {
            "http://$url"
        } else {
            url
        }
        contentView.loadUrl(this.url ?: "", header ?: HashMap())
    }

    override fun onDestroy() {
        super.onDestroy()
        contentView.destroy()
    }

    /**
     * Reading this property has a side effect. When the WebView has history, it goes back one page
     * and reports true. With no history, it changes nothing and returns false.
     */
    override val isImmersionEnabled: Boolean get() {
        if (contentView.canGoBack()) {
            contentView.goBack()
            return true
        }
        return false
    }
}
