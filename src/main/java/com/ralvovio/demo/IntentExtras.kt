package com.ralvovio.demo

/** Builds the extras that ActivityNavigator puts into an Intent. */
object IntentExtras {
    @JvmStatic
    fun create(key: String, value: Any?): IntentExtra = key to value
}
