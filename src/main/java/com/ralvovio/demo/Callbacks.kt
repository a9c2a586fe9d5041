package com.ralvovio.demo

import android.content.res.Configuration

/** The configuration-change callback that ResourceHelper holds; DEFAULT ignores the change. */
fun interface Callbacks {
    fun onConfigurationChanged(configuration: Configuration)

    companion object {
        @JvmField
        val DEFAULT = Callbacks { }
    }
}
