package com.ralvovio.demo

// Holds a suspend block that runs with a [TransformScope] receiver
@SinceKotlin("1.7")
@WasExperimental(ExperimentalStdlibApi::class)
class TransformBlock<T, R>(
    val block: suspend TransformScope<T, R>.(T) -> R
)
