package com.ralvovio.demo

fun <T> ResumableContinuation<T>.resumeWithValue(value: T) {
    val dispatcher = context[Dispatcher.Key]
    
    if (dispatcher != null) {
        resumeUndispatched(dispatcher, value)
    } else {
        resumeWith(Result.success(value))
    }
}

fun <T> ResumableContinuation<T>.resumeWithException(exception: Throwable) {
    val dispatcher = context[Dispatcher.Key]

    if (dispatcher != null) {
        resumeUndispatchedWithException(dispatcher, exception)
    } else {
        resumeWith(Result.failure(exception))
    }
}
