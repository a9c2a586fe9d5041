@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

// Holds a suspend block that runs with a [DeepRecursiveScope] receiver
@SinceKotlin("1.7")
@WasExperimental(ExperimentalStdlibApi::class)
class TransformBlock<T, R>(
    val block: suspend DeepRecursiveScope<T, R>.(T) -> R
)
