package com.ralvovio.demo

/** Build-time switches of the screens. */
object BuildConfigFlags {
    /** Whether the account page offers the panel's website. */
    const val isWebsiteEnabled = true

    /** The store page leaves room for the status bar unless these two are equal. */
    const val FLAG_A = 0
    const val FLAG_B = 1

    /** The connect page's top buttons: a drawer and user button, or a settings button. */
    const val UI_MODE_DRAWER = 1
    const val UI_MODE_SETTINGS = 2
    const val UI_MODE = UI_MODE_SETTINGS

    /** Whether the connect page offers sharing the proxy on the local network. */
    val PROXY_SHARE_ENABLED: Boolean? = true
}
