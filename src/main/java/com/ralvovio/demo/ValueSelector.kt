package com.ralvovio.demo

/**
 * Selection of a value taken from a [ValueSource].
 */
interface ValueSelector<in R> {
    /**
     * Registers [block] to be run with the value taken from [source].
     */
    public fun <Q : Any?> select(source: ValueSource<Q>, block: suspend (Q) -> R)
}
