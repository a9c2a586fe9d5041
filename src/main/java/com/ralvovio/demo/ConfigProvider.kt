package com.ralvovio.demo

/**
 * The settings of the ads: whether they are on, and how long to wait for them.
 */
class ConfigProvider private constructor() {

    val adEnabled: Boolean = true

    /** Milliseconds before a scheduled ad load starts. */
    val adDelay: Long = 1000L

    /** Seconds before an ad is shown; an ad that takes longer to load is not shown. */
    val delay: Long = 3L

    private val timeoutSeconds: Long = 10L

    fun getDelaySeconds(): Int = delay.toInt()

    fun getTimeoutSeconds(): Long = timeoutSeconds

    companion object {
        @JvmField
        val instance = ConfigProvider()

        @JvmStatic
        fun getCurrent(): ConfigProvider = instance
    }
}
