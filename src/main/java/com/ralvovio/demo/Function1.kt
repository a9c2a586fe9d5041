package com.ralvovio.demo

/** A one-argument function; Kotlin objects of this type also pass as rx Func1/Action1. */
typealias Function1<P, R> = (P) -> R
