/*
 * True for any non-null, non-empty string, including whitespace-only ones.
 */
package com.ralvovio.connect.clash

internal object NonEmptyStringCheck : (String?) -> Boolean {
    override fun invoke(s: String?): Boolean {
        return !s.isNullOrEmpty()
    }
}
