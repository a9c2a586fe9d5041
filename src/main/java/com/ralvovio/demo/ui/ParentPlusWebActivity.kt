/*
 * Hosts a CustomWebView inside a PlusFrameLayout with a progress bar, for subclasses that show a
 * web page. onCreate sets the layout, after which the lazily found views can be used. initView
 * wires a loading listener that toggles the progress bar, switches the frame layout between
 * content and error views, and forwards page events to protected hooks that subclasses override.
 * It then reads the title, url, header and data extras from the intent and loads them. The url
 * field keeps the last normalized address, which the refresh and error listeners load again.
 */
package com.ralvovio.demo.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.ralvovio.common.widget.plus.PlusFrameLayout
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.R
import com.ralvovio.demo.widget.webview.CustomWebView

open class ParentPlusWebActivity : ParentActivity() {

    /**
     * Looked up on first use, so it needs the layout set in onCreate; the same holds for the two
     * views below.
     */
    private val contentView: CustomWebView by lazy {
        findViewById(R.id.plus_content_view)
    }

    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.web_progress)
    }

    private val refreshView: PlusFrameLayout by lazy {
        findViewById(R.id.plus_refresh_view)
    }

    private var shouldShowProgress = true

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        // The error view is inflated without a parent and starts hidden. Its retry button reloads
        // the WebView's current page, while the refresh and error listeners call loadUrl with the
        // stored url and no header map.
        refreshView.errorView = LayoutInflater.from(self()).inflate(R.layout.plus_page_error, null)
        refreshView.errorView.visibility = View.GONE
        refreshView.errorView.findViewById<View>(R.id.btnRefresh).setOnClickListener { onRetryClick(it) }

        contentView.setOnSafeSslError(true)
        contentView.addWebInterface(this)
        contentView.setOnLoadingListener(object : CustomWebView.EmptyLoadingListener() {
            override fun onPageStart() {
                if(shouldShowProgress) {
                    progressBar.visibility = View.VISIBLE
                }

                // Each page start resets the loading type and makes the WebView visible again,
                // undoing the INVISIBLE state that onError sets.
                refreshView.setLoadingType(LoadType.Refresh)
                contentView.visibility = View.VISIBLE
            }

            override fun onLoadEnd() {
                progressBar.visibility = View.GONE
            }

            override fun onPageFinished2(view: WebView, url: String) {
                super.onPageFinished2(view, url)
                onPageFinished(view, url)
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
                progressBar.progress = progress
            }

            override fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted2(view, url, favicon)
                onPageStarted(view, url, favicon)
            }

            override fun onError(errorCode: Int) {
                progressBar.visibility = View.GONE
                // INVISIBLE keeps the WebView's space in the layout while the error view is shown.
                contentView.visibility = View.INVISIBLE
                refreshView.showError()
            }

            // Content is shown before the subclass hook runs, so onLoadSuccess sees the page
            // already visible.
            override fun onSuccess() {
                refreshView.showContent()
                onLoadSuccess()
            }
        })

        refreshView.setLoadMoreEnabled(false)
        refreshView.setRefreshEnabled(false)
        refreshView.setOnRefreshListener { reloadOnRefresh() }
        refreshView.setOnErrorListener { reloadOnError() }

        if (intent.hasExtra("title")) {
            setToolbarTitle(intent.getStringExtra("title"))
        }
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url")
            val headerBundle = intent.getBundleExtra("header")
            // Each header Bundle key becomes a map entry; a key whose value is not a String maps
            // to an empty value, because getString returns null for it.
            val header = headerBundle?.let {
                val hashMap = HashMap<String, String>()
                for (key in it.keySet()) {
                    hashMap[key] = it.getString(key) ?: ""
                }
                hashMap
            }
            loadUrl(url, header)
        }
        if(intent.hasExtra("data")) {
            loadData(intent.getStringExtra("data"))
        }
    }

    /** 加载完成 */
    protected fun onPageFinished(view: WebView, pageUrl: String) {}

    /** 加载开始 */
    protected open fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {}

    protected open fun onLoadSuccess() {}

    /** 进入全屏 */
    protected fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}

    /** 退出全屏 */
    protected fun onHideCustomView() {}

    /**
     * A subclass may supply another layout, but it must contain the plus_content_view,
     * web_progress and plus_refresh_view ids that the lazy lookups use.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.activity_web_view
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

    fun loadData(data: String?) {
        contentView.loadHtml(data ?: "")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // getLayoutId is called here, after super.onCreate, and the lazy view lookups depend on
        // this layout.
        setContentView(getLayoutId())
    }

    override fun onDestroy() {
        super.onDestroy()
        contentView.destroy()
    }

    /**
     * Back first walks the WebView history and consumes the key while there is a page to return
     * to; otherwise the default back handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(contentView.canGoBack()) {
                contentView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
