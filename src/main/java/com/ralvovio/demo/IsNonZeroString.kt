/*
 * Returns true for any string that is neither empty nor exactly "0".
 */
package com.ralvovio.demo

internal object IsNonZeroString : Function1<String, Boolean> {
    override fun invoke(s: String): Boolean {
        return s.isNotEmpty() && s != "0"
    }
}
