package com.ralvovio.demo

/** Build-time switches of the line list. */
object AppConfig {
    /** Above 0, a subscription is fetched from its mirrors and its URL at once, the first answer wins. */
    const val MIRROR_FETCH = 1

    /** Adds the "Auto" (url-test) and "Fallback" groups to the profile and their lines to the list. */
    const val AUTO_GROUPS = false
}
