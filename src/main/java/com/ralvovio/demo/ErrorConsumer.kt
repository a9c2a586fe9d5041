package com.ralvovio.demo

import rx.functions.Action1

/** An rx Action1 written as a Kotlin lambda. */
fun interface ErrorConsumer<T> : Action1<T>
