/*
 * Accepts strings that are neither null nor empty; whitespace-only strings pass.
 */
package com.ralvovio.demo

object NonEmptyStringPredicate : Function1<String?, Boolean> {
    override fun invoke(value: String?): Boolean = !(value == null || value.isEmpty())
}
