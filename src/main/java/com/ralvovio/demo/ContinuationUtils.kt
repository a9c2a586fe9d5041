/*
 * Resumes a cancellable continuation with a value or an exception. When its context holds a
 * dispatcher, it runs straight in the calling thread; otherwise it resumes through plain
 * resumeWith.
 */
@file:OptIn(ExperimentalCoroutinesApi::class, ExperimentalStdlibApi::class)

package com.ralvovio.demo

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

fun <T> CancellableContinuation<T>.resumeWithValue(value: T) {
    val dispatcher = context[CoroutineDispatcher.Key]
    
    if (dispatcher != null) {
        // This runs the coroutine in the current thread and skips the dispatcher's dispatch step.
        dispatcher.resumeUndispatched(value)
    } else {
        resumeWith(Result.success(value))
    }
}

fun <T> CancellableContinuation<T>.resumeWithException(exception: Throwable) {
    val dispatcher = context[CoroutineDispatcher.Key]

    if (dispatcher != null) {
        dispatcher.resumeUndispatchedWithException(exception)
    } else {
        resumeWith(Result.failure(exception))
    }
}
