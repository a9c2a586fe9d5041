/*
 * Ignores the string it receives and logs one fixed message.
 */
package com.ralvovio.connect.clash

import com.ralvovio.demo.Logger

internal object LogUrlTimeout : (String?) -> Unit {
    override fun invoke(s: String?) {
        Logger.log("ConnectProviderClashImpl url timeout")
    }
}
