/*
 * Returns true only when s is non-empty and equals expected. Null and "" never match, even when
 * expected is empty.
 */
package com.ralvovio.demo

import android.text.TextUtils

class NonEmptyStringMatcher(private val expected: String) : Function1<String?, Boolean> {
    override fun invoke(s: String?): Boolean {
        if (TextUtils.isEmpty(s)) {
            return false
        }
        return s == expected
    }
}
