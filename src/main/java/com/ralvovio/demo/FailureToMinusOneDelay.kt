/*
 * Replaces any probe error with the delay -1, so the stream emits a value instead of terminating.
 */
package com.ralvovio.demo

object FailureToMinusOneDelay : Function1<Throwable, Long> {
    override fun invoke(throwable: Throwable): Long = -1L
}
