package com.ralvovio.demo

/** Build-time switches of the screens. */
object BuildConfigFlags {
    /** Whether the account page offers the panel's website. */
    const val isWebsiteEnabled = true

    /** The store page leaves room for the status bar unless these two are equal. */
    const val FLAG_A = 0
    const val FLAG_B = 1
}
