package com.ralvovio.demo

object Authorities {
    /** The status provider's authority, as the manifest declares it. */
    fun statusAuthority(): String = AppContextHolder.context.packageName + ".status"
}
