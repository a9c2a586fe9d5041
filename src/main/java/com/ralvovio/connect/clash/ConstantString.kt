/*
 * Ignores its argument and always returns the string it was built with.
 */
package com.ralvovio.connect.clash

internal class ConstantString(private val value: String) : (Long?) -> String {
    override fun invoke(aLong: Long?): String {
        return value
    }
}
