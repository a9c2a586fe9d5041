package com.ralvovio.demo

/**
 * Says whether ads may be loaded and whether one may be shown now.
 */
object AdGate {

    fun isAdsEnabled(): Boolean = ConfigProvider.instance.adEnabled

    // One full-screen ad at a time
    fun isDisplayAllowed(): Boolean = isAdsEnabled() && !AdManager.instance.isShowing()
}
