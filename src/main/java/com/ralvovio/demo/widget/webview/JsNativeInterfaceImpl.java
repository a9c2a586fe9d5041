package com.ralvovio.demo.widget.webview;

import android.content.Context;

/**
 * The native side of the "androidEvent" bridge that CustomWebView gives its pages.
 */
public class JsNativeInterfaceImpl {

    public JsNativeInterfaceImpl(Context context) {
    }
}
