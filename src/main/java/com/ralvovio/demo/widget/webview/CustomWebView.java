/*
 * Configures a SafeWebView subclass for in-app pages and reports load state to one
 * LoadingListener. Both constructors run configureZoom and then setupWebSettings, which enables
 * JavaScript, registers the androidEvent bridge and installs the WebViewClient and
 * WebChromeClient. The client routes navigations: certain app schemes go to an outside activity,
 * other non-http links are dropped, and signed-in users get their session cookie on pages under
 * the configured base URL. Page start, progress, errors and finish pass through the notify
 * methods. The loadFailed flag, cleared on each page start and set by notifyError, decides whether
 * onSuccess fires when the page finishes.
 */
package com.ralvovio.demo.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.safe.SafeWebView;
import android.widget.ZoomButtonsController;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralvovio.common.widget.dialog.MessageDialog;
import com.ralvovio.demo.AppInitializer;
import com.ralvovio.demo.Logger;
import com.ralvovio.demo.RemoteConfigRepository;
import com.ralvovio.demo.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomWebView extends SafeWebView {
    private ZoomButtonsController zoomController = null;
    /**
     * Optional. When set, it handles every request-object interception and its return value is
     * used as is.
     */
    private RequestInterceptor interceptor;
    /**
     * Only one listener is held, and setting another replaces it; every notify method does nothing
     * while it is null.
     */
    private LoadingListener loadingListener;
    private JsNativeInterfaceImpl jsInterface;
    /**
     * When true, an untrusted-certificate error on the configured base URL is cancelled without
     * asking the user; see onReceivedSslError.
     */
    private boolean safeSslError = false;
    /**
     * Set by notifyError and cleared in onPageStarted, so onPageFinished reports success only if
     * no error arrived since the page started.
     */
    private boolean loadFailed = false;
    /**
     * The context passed to the constructor, not the wrapped one, is used both to start outside
     * activities and to build the SSL dialog.
     */
    private Context appContext;

    /**
     * Gives empty bodies to four pass-through callbacks, leaving the load-state callbacks abstract
     * for subclasses.
     */
    public static abstract class EmptyLoadingListener implements LoadingListener {
        @Override
        public void onPageFinished2(WebView view, String url) {

        }

        @Override
        public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onHideCustomView2() {

        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {

        }
    }

    /**
     * 可以拦截所有Request
     */
    public interface RequestInterceptor {
        WebResourceResponse interceptRequest(WebResourceRequest request);
    }

    /**
     * For a clean load the order is: onPageStarted2 then onPageStart, repeated onProgress, then
     * onPageFinished2, onLoadEnd and onSuccess. An error calls onError and then onLoadEnd. If the
     * page still finishes afterwards, onLoadEnd comes again but onSuccess does not.
     */
    public interface LoadingListener {

        void onPageStart();

        void onLoadEnd();

        void onPageFinished2(WebView view, String url);

        void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView2();

        void onProgress(int progress);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        /**
         * errorType is the WebView error code for network failures, or -1 for HTTP and SSL
         * failures.
         */
        void onError(int errorType);

        void onSuccess();

    }

    public CustomWebView(Context context) {
        super(context);
        appContext = context;
        configureZoom();
        setupWebSettings();
    }

    public CustomWebView(final Context context, @Nullable AttributeSet attrs) {
        // Only this constructor wraps the context with withDefaultConfiguration; the one-argument
        // constructor passes its context through unchanged.
        super(withDefaultConfiguration(context), attrs);
        appContext = context;
        configureZoom();
        setupWebSettings();
    }

    /**
     * 使用默认配置创建Context
     */
    private static Context withDefaultConfiguration(Context context) {
        final Configuration defaultConfig = new Configuration();
        return context.createConfigurationContext(defaultConfig);
    }

    private void configureZoom() {
        // Turns on pinch zoom while hiding the on-screen zoom buttons; setupWebSettings repeats
        // these two settings, and destroy calls this method again.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    @SuppressLint("JavascriptInterface")
    public void addWebInterface(Object javascriptInterfaceObject) {
        // Page scripts reach the object as the global androidWeb, which is separate from the
        // androidEvent bridge registered in setupWebSettings.
        addJavascriptInterface(javascriptInterfaceObject, "androidWeb");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // getDatabasePath returns a file inside the app's databases directory, so its parent is
        // that directory, and geolocation data is stored there.
        settings.setGeolocationDatabasePath(getContext().getApplicationContext().getDatabasePath(" ").getParent());
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString("");//使用默认UA
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // https页面不加载http内容
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 是否显示滚动条
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // 绘制整个文档
        WebView.enableSlowWholeDocumentDraw();

        // The androidEvent bridge is registered for every instance, whereas androidWeb is added
        // only through addWebInterface.
        jsInterface = new JsNativeInterfaceImpl(getContext());
        addJavascriptInterface(jsInterface, "androidEvent");
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                try {
                    // For this payment host, the URL is reloaded with a Referer holding only the
                    // host name of its redirect_url parameter. If parsing throws, control falls
                    // through to the checks below.
                    if (url.startsWith("https://wx.tenpay.com")) {
                        try {
                            String redirectUrl = Uri.parse(url).getQueryParameter("redirect_url");
                            String h5Host = Uri.parse(redirectUrl).getHost();
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", h5Host);
                            loadUrl(url, extraHeaders);
                            return true;
                        } catch (Exception ignored) {

                        }
                    }
                    // These app schemes are opened by an outside activity in a new task. If no app
                    // can take them, the error is ignored and the link is still consumed.
                    if (url.startsWith("alipay:") || url.startsWith("alipays:")) {
                        try {
                            appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                    if (url.startsWith("weixin:") || url.startsWith("wechat:")) {
                        try {
                            appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                    // Any other non-http scheme reaches no handler and is discarded.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        return true;
                    }
                    // Signed-in users get their session cookie only on base-URL pages shown in a
                    // CustomWebView; every other URL is loaded without extra headers.
                    if(UserManager.getInstance().isSignedIn()){
                        // load h5 设置cookie
                        if (!isBaseUrl(url) || !(view instanceof CustomWebView)) {
                            view.loadUrl(url);
                            return true;
                        }

                        CustomWebView webView = (CustomWebView) view;
                        String cookie = sessionCookie();
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("cookie", cookie);
                        extraHeaders.put("Cookie", cookie);

                        // Every existing cookie is removed first, and then the session cookie is
                        // both written to the store for this URL and sent as a request header.
                        webView.clearCookies();
                        webView.syncCookie(url, cookie);
                        webView.loadUrl(url, extraHeaders);
                    }else{
                        view.loadUrl(url);
                    }
                } catch (Exception e) {

                }
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count, so a failing image or script does not mark the
                // page as failed.
                if (request.isForMainFrame()) {
                    notifyError(error.getErrorCode());
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Called by older platform versions that use only the URL variant; the custom
                // interceptor is not consulted on this path.
                return interceptUri(Uri.parse(url));
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When an interceptor is set, its response, including null, decides the outcome.
                // interceptUri always returns null, which lets the WebView load the request
                // normally.
                if (interceptor != null) {
                    return interceptor.interceptRequest(request);
                }
                return interceptUri(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            private WebResourceResponse interceptUri(Uri uri) {
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingListener != null) {
                    loadingListener.onPageFinished2(view, url);
                }
                // Listener callbacks run before the app-wide hook, and onSuccess is skipped for a
                // page that reported an error.
                notifyPageFinished();
                // 通知 加载成功 (加载失败的页面不算)
                if (!loadFailed) {
                    notifySuccess();
                }

                AppInitializer.INSTANCE.onPageFinished(CustomWebView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingListener != null) {
                    loadingListener.onPageStarted2(view, url, favicon);
                }
                // The flag is cleared after onPageStarted2 and before onPageStart, so the new page
                // begins as not failed.
                loadFailed = false;
                notifyPageStarted();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                notifyError(errorCode);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On M and later, only an HTTP error for the URL currently shown counts, and
                    // sub-resource errors are ignored. Below M, every HTTP error marks the page as
                    // failed.
                    if (getUrl().equals(request.getUrl().toString())) {
                        notifyError(-1);
                    }
                } else {
                    notifyError(-1);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // In safe mode, an untrusted certificate on the base URL is cancelled at once and
                // reported as -1; every other SSL error asks the user through a dialog.
                if (safeSslError
                        && (SslError.SSL_UNTRUSTED == error.getPrimaryError())
                        && error.getUrl() != null
                        && isBaseUrl(error.getUrl())) {
                    handler.cancel();
                    notifyError(-1);
                } else {
                    if (appContext == null) {
                        return;
                    }
                    MessageDialog.Builder builder = new MessageDialog.Builder(appContext);
                    builder.setMessage("ssl证书验证失败");
                    builder.setPositiveButton("继续", (dialog, which) -> handler.proceed());
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        handler.cancel();
                        notifyError(-1);
                    });
                    // Back on key-up cancels the handler like the negative button and then closes
                    // the dialog; other keys are left to the dialog.
                    builder.setOnKeyListener((dialog, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            notifyError(-1);
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    });
                    builder.create().show();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards the 0–100 progress value to the listener after the default handling.
                notifyProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The listener receives the fullscreen view and its callback only after the
                // default handling has run.
                super.onShowCustomView(view, callback);
                if (loadingListener != null) {
                    loadingListener.onShowCustomView2(view, callback);
                }
            }

            // 全屏播放退出
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // 通知全屏播放结束
                if (loadingListener != null) {
                    loadingListener.onHideCustomView2();
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }
        });

    }

    private static boolean isBaseUrl(String url) {
        String baseUrl = RemoteConfigRepository.INSTANCE.getHostUrl();
        if (url == null || baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        if (baseHost == null) {
            return baseUrl.equalsIgnoreCase(host);
        }
        return baseHost.equalsIgnoreCase(host) && url.startsWith(baseUrl);
    }

    /**
     * The session cookies that sign-in stored, as one Cookie header value ("a=1; b=2").
     */
    private static String sessionCookie() {
        List<String> pairs = new ArrayList<>();
        List<String> cookies = UserManager.getInstance().getCookie();
        if (cookies != null) {
            for (String cookie : cookies) {
                // Only the text before each cookie's first semicolon is kept. For example, ["a=1;
                // Path=/", "b=2"] becomes "a=1; b=2", and a null list gives an empty result.
                pairs.add(cookie.split(";", 2)[0].trim());
            }
        }
        return TextUtils.join("; ", pairs);
    }

    // 加载html
    public void loadHtml(String html) {
        // Relative references in the HTML resolve against the fixed localhost base, and the
        // content is declared as UTF-8 HTML with no history URL.
        loadDataWithBaseURL("http://localhost", html, "text/html", "UTF-8", null);
    }

    protected void notifyPageFinished() {
        if (loadingListener != null) {
            loadingListener.onLoadEnd();
        }
    }

    public void notifyError(int errorType) {
        // Public so that callers can report a failure themselves; setting the flag makes the next
        // onPageFinished skip onSuccess until a new page starts.
        loadFailed = true;
        if (loadingListener != null) {
            loadingListener.onError(errorType);
            loadingListener.onLoadEnd();
        }
    }

    protected void notifyProgress(int newProgress) {
        if (loadingListener != null) {
            loadingListener.onProgress(newProgress);
        }
    }

    protected void notifySuccess() {
        if (loadingListener != null) {
            loadingListener.onSuccess();
        }
    }

    protected void notifyPageStarted() {
        if (loadingListener != null) {
            loadingListener.onPageStart();
        }
    }

    /**
     * 清除会话cookie和全部cookie
     */
    public void clearCookies() {
        final CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is turned on first, including file-scheme cookies and third-party
        // cookies for this view. Both removals finish asynchronously and only log their result.
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        cookieManager.removeSessionCookies((Boolean b) -> {
            Logger.log("clear sc ---> " + b);
        });
        cookieManager.removeAllCookies(b -> {
            Logger.log("clear ac ---> " + b);
        });

    }

    /**
     * 给h5 web-view赋值cookie
     */
    public void syncCookie(String url, String cookieValue) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookieValue, (Boolean value) -> {
            Logger.log("cookie ---> " + value);
        });
        // flush writes the cookie store to persistent storage, so the session cookie survives the
        // process.
        cookieManager.flush();
    }

    @Override
    public void destroy() {
        // Detaches and hides the view before the WebView is destroyed. Any exception on the way is
        // printed, and super.destroy still runs.
        try {
            configureZoom();
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            CustomWebView.this.setVisibility(View.GONE);
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    public void setInterceptRequest(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setOnSafeSslError(boolean use) {
        // Read each time onReceivedSslError runs, so it must be set before the error occurs to
        // have any effect.
        safeSslError = use;
    }
}
