package com.ralvovio.demo

import kotlinx.coroutines.selects.SelectClause1

/**
 * Selection of a value taken from a [SelectClause1].
 */
interface ValueSelector<in R> {
    /**
     * Registers [block] to be run with the value taken from [source].
     */
    public fun <Q : Any?> select(source: SelectClause1<Q>, block: suspend (Q) -> R)
}
