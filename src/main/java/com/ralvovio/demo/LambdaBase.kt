package com.ralvovio.demo

/** The base of the app's function classes: Kotlin's own lambda base, with the function's arity. */
typealias LambdaBase<R> = kotlin.jvm.internal.Lambda<R>

/** A function without arguments. */
typealias Function0<R> = () -> R
